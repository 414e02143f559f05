package com.telnevan.gaojijiao.bean.my_study.cws;

import com.telnevan.gaojijiao.base.BaseBean;

/**
 * Reply carrying a courseware exam's correct answers.
 */
public class ExamAnswer extends BaseBean {
}
