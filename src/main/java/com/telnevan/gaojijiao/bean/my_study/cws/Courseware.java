/*
 * Describes one courseware item in a user's study list. It holds its ids, names and category,
 * sharing status, HTML view URLs, the teacher, learning time and objective counts. It has no
 * logic; the commented sample shows the shape of the data.
 */
package com.telnevan.gaojijiao.bean.my_study.cws;

import com.telnevan.gaojijiao.base.BaseBean;

public class Courseware extends BaseBean {

    /* "bCoursewareRecommend": true,
            "tenantCoursewareId": "4019993",
            "coursewareCategoryName": "SCORM",
            "coursewareName": "401.js官方通用基础演示资源",
            "coursewareInnerHtmlUrl": "/repository/view/1008",
            "coursewareSharedStatus": "NotShared",
            "showLanguageButton": false,
            "coursewareType": 1,
            "coursewareId": "401",
            "coursewareSharedStatusName": "动力资源",
            "tenantCoursewareName": "动力资源?的副本",
            "learnDuration": 0,
            "teacherName": "",
            "completedObjectivesNum": 5,
            "TotalObjectivesCount": 5,
            "learnTime": "01:30:31",
            "coursewareHtmlUrl": "/repository/view/401",
            "lastAccessDate": 1469673824973,
            "moduleUserId": "2001531150",
            "TotalLeafResCount": 0*/

    public String coursewareSharedStatus;
    public boolean showLanguageButton;
    public int coursewareType;
    /**
     * Ids are ints here although the sample gives coursewareId and tenantCoursewareId as quoted
     * strings.
     */
    public int coursewareId;
    public String coursewareSharedStatusName;
    public String tenantCoursewareName;
    /**
     * learnDuration is an int, while learnTime holds a formatted value such as 01:30:31.
     */
    public int learnDuration;
    public String teacherName;
    /**
     * Read with TotalObjectivesCount below; the sample has 5 completed of 5.
     */
    public int completedObjectivesNum;
    public String learnTime;
    /**
     * Relative paths such as /repository/view/401, as is coursewareInnerHtmlUrl.
     */
    public String coursewareHtmlUrl;
    public int moduleUserId;
    public String coursewareCategoryName;
    public String coursewareName;
    public String coursewareInnerHtmlUrl;
    public int tenantCoursewareId;
    public int TotalLeafResCount;
    public int TotalObjectivesCount;
}
