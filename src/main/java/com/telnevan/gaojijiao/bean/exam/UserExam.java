package com.telnevan.gaojijiao.bean.exam;

import com.telnevan.gaojijiao.base.BaseBean;

/**
 * Maps only part of the keys listed in the sample above.
 */
public class UserExam extends BaseBean {

    /**
     * paperSuitId : 1
     * TotalLeafResCount : null
     * limitTime : 90
     * subjAnswerType : 0
     * clientJudge : false
     * username : null
     * paperTypeId : null
     * passSubjectiveQuestionRevise : true
     * scoreExamName : null
     * checked : false
     * serverId : w2
     * beginTime : 1505733583701
     * modulePasssScore : null
     * userId : 1
     * minScore : null
     * score : 12
     * semesterid : null
     * courseID : null
     * userExamId : 2304216
     * sequenceToken : null
     * startTime : 1505746256724
     * suspendContinue : false
     * isMaintain : null
     * confuseChoice : true
     * paperId : 3
     * examId : 20
     * submit : true
     * passScore : null
     * submitTime : 1505746268021
     * auditStatus : null
     * confuseOrder : true
     * techid : null
     * paperSuitName : null
     * keyFileId : null
     * examName : null
     * totalRevise : null
     * skillCode : null
     * sharePaperGroupId : null
     * routerUserId : null
     * CountdownSecond : null
     * examStartTime : null
     * subjectName : null
     * examEndTime : null
     * isHaveLearningCourse : null
     * classid : null
     * major : null
     * totalScore : null
     * orderCode : null
     * allowSeeResult : true
     * allowSeeAnswerOnContinue : true
     * subjectCode : null
     * domainName : null
     * backhandDomain : null
     * leftTime : 0
     * subjectid : null
     * bizType : 2
     * userFaceImgUrl : null
     * InvigilateAddress : null
     * allowSeeAnswer : true
     * scoreSecret : false
     * GroupCode : null
     * IsOnlineInvigilate : null
     * GetScoreType : false
     */
    public String userId;// 用户ID
    /**
     * Times are epoch milliseconds. In the sample, submitTime 1505746268021 minus startTime
     * 1505746256724 is 11297 ms, about 11.3 s.
     */
    public long beginTime;// 考试开始时间
    public long submitTime;// 提交试卷时间
    public int score;// 成绩
    public boolean checked;
    public long leftTime;// 考试剩余时间
    /**
     * A string id, "2304216" in the sample.
     */
    public String userExamId;// 考试ID
    public boolean submit;// 是否提交

    /**
     * A string such as "w2", while ExamRecord.serverId is an int.
     */
    public String serverId;// 服务器ID
    /**
     * An Object because the sample value is null.
     */
    public Object routerUserId;

    public int limitTime;// 考试结束时间
    public int examId;// 唯一标识ID
    public int paperSuitId;
    public int paperId;// 试卷ID

    public boolean allowSeeAnswer;
    public boolean allowSeeAnswerOnContinue;
    public boolean allowSeeResult;
    public boolean clientJudge;
    public boolean confuseChoice;
    public boolean confuseOrder;
    public boolean passSubjectiveQuestionRevise;
    public boolean scoreSecret;
    public long startTime;
    public int subjAnswerType;
    public boolean suspendContinue;
}
