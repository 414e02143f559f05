package com.telnevan.gaojijiao.bean.exam;

import java.io.Serializable;

/**
 * One saved answer of an exam attempt (userExamId). right and score stay null until judged. Kept
 * in the local answer table (ExamResultDetailDao) while it is not yet sent to the server.
 */
public class ExamResultDetail implements Serializable {
    private Long id;
    private String userExamId;
    private long questionId;
    private long paperSuitQuestionId;
    private String answer;
    private Boolean right;
    private Float score;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserExamId() {
        return userExamId;
    }

    public void setUserExamId(String userExamId) {
        this.userExamId = userExamId;
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public long getPaperSuitQuestionId() {
        return paperSuitQuestionId;
    }

    public void setPaperSuitQuestionId(long paperSuitQuestionId) {
        this.paperSuitQuestionId = paperSuitQuestionId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public Boolean getRight() {
        return right;
    }

    public void setRight(Boolean right) {
        this.right = right;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }
}
