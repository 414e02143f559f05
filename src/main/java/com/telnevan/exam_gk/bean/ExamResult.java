/*
 * Holds the server reply for a finished exam: the address prefix and URL of the paper, paperless
 * and answer-viewing flags, and a UserExamBean with submit state, score and ids.
 * ExamModel.loadResult delivers it through an Observable.
 */
package com.telnevan.exam_gk.bean;

import com.telnevan.gaojijiao.base.BaseBean;

/**
 * 考卷结果
 */
public class ExamResult extends BaseBean {
    public String context;//试卷地址前缀
    public String url;
    public String exam_main_server;
    private boolean tablet;//是否使用无纸化功能
    public UserExamBean userExam;//基本考试情况描述数据
    public boolean allowSeeAnswer;//是否允许查看答卷
    public boolean hasJoinErrorBook;//是否添加错题本

    /**
     * 考试基本情况描述
     */
    public class UserExamBean {
        public long submitTime;//提交时间
        public long beginTime;//开始时间
        public boolean synchronised;//是否已同步
        public boolean submited;//是否已提交
        public double score;//考试成绩
        public int paperId;//试卷id
        public int examId;//考试id
        public int paperSuitId;//试卷套餐id,场次
        public String id;//唯一考试场次标识
        public String userId;//考生id
        public String serverId;
    }

    public boolean isTablet() {
        return tablet;
    }

    public void setTablet(boolean tablet) {
        this.tablet = tablet;
    }
}
