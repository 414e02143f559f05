package com.telnevan.gaojijiao.bean.qa;

import com.telnevan.gaojijiao.base.BaseBean;

/**
 * A question of a Q&A room. createTime is epoch ms. targetQuestionId is the question a follow-up
 * question belongs to (-1 when it is no follow-up). isAdmin/isTeacher describe the viewer's rights in
 * the room.
 */
public class Question extends BaseBean {
    public String questionId;
    public String title;
    public String shortTitle;
    public String questionTitle;
    public String content;
    public String ownerUserid;
    public String creatorId;
    public String roomId;
    public String fileName;
    public String fileExtension;
    public long createTime;
    public boolean isAdmin;
    public boolean isTeacher;
    public boolean isClassic;
    public int type;
    public int questionAnswerNum;
    public int answerNum;
    public int targetQuestionId = -1;
}
