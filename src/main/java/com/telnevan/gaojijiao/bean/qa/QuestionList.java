package com.telnevan.gaojijiao.bean.qa;

import com.telnevan.gaojijiao.base.BaseBean;

import java.util.List;

/**
 * A list of questions and of follow-up (appended) questions.
 */
public class QuestionList extends BaseBean {
    public List<Question> questions;
    public List<Question> appendQuestions;
}
