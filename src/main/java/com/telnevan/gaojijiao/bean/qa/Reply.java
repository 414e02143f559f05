package com.telnevan.gaojijiao.bean.qa;

import com.telnevan.gaojijiao.base.BaseBean;

/**
 * A reply to an answer, possibly addressed to another user (replyAccountId/Alias).
 */
public class Reply extends BaseBean {
    public String content;
    public String createTime;
    public String creatorAlias;
    public String creatorId;
    public String replyAccountAlias;
    public String replyAccountId;
}
