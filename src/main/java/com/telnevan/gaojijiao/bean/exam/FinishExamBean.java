/*
 * Result of submitting an exam. It pairs the submitted UserExam record with the URLs and flags
 * that decide whether and where the score and the answer result can be viewed. It has no logic;
 * the sample in the class comment shows the shape of the data it holds.
 */
package com.telnevan.gaojijiao.bean.exam;

import com.telnevan.gaojijiao.base.BaseBean;

public class FinishExamBean extends BaseBean {

    /**
     * userExam : {"paperSuitId":1,"TotalLeafResCount":null,"limitTime":90,"subjAnswerType":0,"clientJudge":false,"username":null,"paperTypeId":null,"passSubjectiveQuestionRevise":true,"scoreExamName":null,"checked":false,"serverId":"w2","beginTime":1505733583701,"modulePasssScore":null,"userId":"1","minScore":null,"score":12,"semesterid":null,"courseID":null,"userExamId":"2304216","sequenceToken":null,"startTime":1505746256724,"suspendContinue":false,"isMaintain":null,"confuseChoice":true,"paperId":3,"examId":20,"submit":true,"passScore":null,"submitTime":1505746268021,"auditStatus":null,"confuseOrder":true,"techid":null,"paperSuitName":null,"keyFileId":null,"examName":null,"totalRevise":null,"skillCode":null,"sharePaperGroupId":null,"routerUserId":null,"CountdownSecond":null,"examStartTime":null,"subjectName":null,"examEndTime":null,"isHaveLearningCourse":null,"classid":null,"major":null,"totalScore":null,"orderCode":null,"allowSeeResult":true,"allowSeeAnswerOnContinue":true,"subjectCode":null,"domainName":null,"backhandDomain":null,"leftTime":0,"subjectid":null,"bizType":2,"userFaceImgUrl":null,"InvigilateAddress":null,"allowSeeAnswer":true,"scoreSecret":false,"GroupCode":null,"IsOnlineInvigilate":null,"GetScoreType":false}
     * resultUrl : /rs/view/886312
     * scoreUrl : null
     * scoreSecret : false
     * allowSeeResult : true
     * seeScoreUrl : null
     * seeResultUrl : null
     */

    public UserExam userExam;
    /**
     * A path such as /rs/view/886312 in the sample rather than a full address.
     */
    public String resultUrl;
    /**
     * scoreUrl, seeScoreUrl and seeResultUrl are null in the sample, so a caller has to check them
     * before use.
     */
    public String scoreUrl;
    /**
     * Both are primitives, so they read false whenever they are not set.
     */
    public boolean scoreSecret;
    public boolean allowSeeResult;
    public String seeScoreUrl;
    public String seeResultUrl;
}
