package com.telnevan.gaojijiao.bean.my_study.cws;

import com.telnevan.gaojijiao.base.BaseBean;

/**
 * Playing information of one video of a video courseware (cws play/video/info/{mediaId}).
 */
public class VideoInfo extends BaseBean {
}
