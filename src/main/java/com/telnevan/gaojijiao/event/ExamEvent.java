/*
 * Holds an exam id, a title and an int type, each stored by the constructor as given.
 */
package com.telnevan.gaojijiao.event;

public class ExamEvent {
    public int examId;
    public String examTitle;
    public int type;

    public ExamEvent(int examId, String examTitle, int type) {
        this.examId = examId;
        this.examTitle = examTitle;
        this.type = type;
    }
}
