package com.telnevan.gaojijiao.bean.qa;

import com.telnevan.gaojijiao.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * A question with its context: the question it follows up (parentQuestion), the viewer's user type,
 * the number of follow-ups, a teacher's remark and, for a vote question, its choices.
 */
public class CommonQuestion extends BaseBean {
    public Question question;
    public Question parentQuestion;
    public int userType;
    public int appendQuestionsCount;
    public String shortTitle;
    public List<QuestionChoice> questionChoice;
    public Remark remark;

    /**
     * A choice of a vote question and the number of votes it got.
     */
    public static class QuestionChoice implements Serializable {
        public String id;
        public String content;
        public int count;
    }

    public static class Remark implements Serializable {
        public String content;
    }
}
