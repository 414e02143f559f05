package com.telnevan.gaojijiao.bean.exam;

import java.io.Serializable;

/**
 * One exam of a module's exam list. beginTime/endTime are epoch milliseconds.
 */
public class ExamBean implements Serializable {
    public int examId;
    public String examTitle;
    public long beginTime;
    public long endTime;
    /**
     * attempts left and the maximum number of attempts
     */
    public int leftExamNum;
    public int maxExamNum;
    public boolean canExam;
}
