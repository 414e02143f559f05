package com.telnevan.gaojijiao.bean.qa;

import com.telnevan.gaojijiao.base.BaseBean;

/**
 * An answer to a question. attachFileList is a JSON array text of the attached files; stuFile the
 * file the answer shows.
 */
public class Answer extends BaseBean {
    public String content;
    public String createTime;
    public String creatorAlias;
    public String creatorId;
    public String attachFileList;
    public String stuFile;
    public boolean isGoodAnswer;
    public int answerType;
}
