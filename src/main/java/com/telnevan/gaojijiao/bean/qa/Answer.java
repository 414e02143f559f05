package com.telnevan.gaojijiao.bean.qa;

import java.io.Serializable;

/**
 * An answer to a question. attachFileList is a JSON array text of the attached files; stuFile the
 * file the answer shows.
 */
public class Answer implements Serializable {
    public String id;
    public String content;
    public String createTime;
    public String creatorAlias;
    public String creatorId;
    public String attachFileList;
    public String stuFile;
    public boolean isGoodAnswer;
    public int answerType;
}
