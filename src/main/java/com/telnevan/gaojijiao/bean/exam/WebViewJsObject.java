/*
 * State handed to the exam page's script: context, answer, URL and type, tablet and online flags,
 * the UserExam, offline and last saved answers, total score, exam and question ids and a base
 * path.
 */
package com.telnevan.gaojijiao.bean.exam;

import com.telnevan.gaojijiao.base.BaseBean;

import java.util.List;

/**
 * 传递给试卷框架JS的对象
 */
public class WebViewJsObject extends BaseBean {

    public String context;
    public String answer;
    public String url;
    /**
     * Boxed so it can stay null when unset, as totalScore does.
     */
    public Integer type;
    /**
     * tablet and userExam are private and reached only through the accessors below.
     */
    private boolean tablet;
    private UserExam userExam;
    /**
     * Defaults to true, so only offline use has to clear it.
     */
    public boolean online = true;
    public boolean allowSeeAnswer;// 是否允许查看答案
    public List<ExamResultDetail> offlineAnswers = null;
    public ExamResultDetail lastUserSaveAnswer = null;
    public Float totalScore = null;
    public long psqId;// 当前考试ID
    public long qId;// 当前题目ID
    public String basePath;

    public WebViewJsObject() {
    }

    public boolean isTablet() {
        return tablet;
    }

    public void setTablet(boolean tablet) {
        this.tablet = tablet;
    }

    public UserExam getUserExam() {
        return userExam;
    }

    public void setUserExam(UserExam userExam) {
        this.userExam = userExam;
    }
}
