/*
 * Holds one exam paper parsed from a server JSON reply, plus client-side state kept during the
 * exam: offline answers, the last saved answer sheet and the total score to submit. The nested
 * UserExamBean carries the attempt's timing, ids and permission flags. ExamModel.finishExam builds
 * its submit and result URLs from context and userExam.userExamId, and it sends totalScore only
 * when it is not null.
 */
package com.telnevan.exam_gk.bean;

import com.telnevan.gaojijiao.base.BaseBean;
import com.telnevan.gaojijiao.bean.exam.ExamResultDetail;

import java.util.List;

/**
 * 考卷实体类
 */
public class ExamPaper extends BaseBean {
    //是否在线考试
    public boolean online = true;

    private boolean tablet;//是否使用了无纸化功能
    public Integer type;
    public String context;//服务地址前缀
    public String exam_main_server;
    public String answer;

    public long qId;//试题Id
    public long psqId;//子试题Id
    public UserExamBean userExam;//试题更多描述
    public List<ExamResultDetail> offlineAnswers = null;//离线试卷
    /**
     * Declared volatile, so a write from one thread is seen by reads on another thread without
     * further locking.
     */
    public volatile ExamResultDetail lastUserSaveAnswer = null;//最后一份学生保存的答卷文件
    public Float totalScore = null;//交卷时提交的总分

    public boolean isTablet() {
        return tablet;
    }

    public void setTablet(boolean tablet) {
        this.tablet = tablet;
    }

    public String url;//试卷

    /**
     * 考卷分析实体类
     */
    public static class UserExamBean {
        public long beginTime;
        public long startTime;//开始时间
        public long leftTime;//剩余时间
        /**
         * Holds minutes as parsed; ExamModel.loadExamPaper multiplies it in place by 60000, so 90
         * becomes 5400000.
         */
        public int limitTime;//考试总时长，单位：分钟，加载后换算为毫秒
        public String id;
        public String userExamId;
        public int examId;//考试id
        public int paperId;//试卷id
        public double score;//考卷成绩
        public String userId;//学员id
        public int paperSuitId;//试题套餐id，对应场次id
        public int submitTime;//提交时间
        public int subjAnswerType;
        public String serverId;//服务器id

        public boolean suspendContinue;//是否允许中断继续
        public boolean submit;//是否已提交
        public boolean scoreSecret;
        public boolean clientJudge;

        public boolean confuseChoice;
        public boolean allowSeeAnswer;//是否允许查看答案
        public boolean confuseOrder;
        public boolean allowSeeResult;//是否允许查看成绩
    }
}
