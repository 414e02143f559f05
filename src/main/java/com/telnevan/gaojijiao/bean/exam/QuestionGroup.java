package com.telnevan.gaojijiao.bean.exam;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A titled group of questions of an exam paper (e.g. "一、单选题").
 */
public class QuestionGroup implements Serializable {
    private String title;
    private ArrayList<QuestionInfo> questions;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<QuestionInfo> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<QuestionInfo> questions) {
        this.questions = questions;
    }
}
