/*
 * Holds one course's data for a class with no logic of its own. It carries per-module durations as
 * strings, module URLs and a boolean flag per module. It also holds display messages, names and
 * open-time texts for courseware, assignments, exams, exercises, past-year papers and answers,
 * plus score fields and the current semester id. ClassModuleInfo can keep a reference to an
 * instance.
 */
package com.telnevan.gaojijiao.bean;

import com.telnevan.gaojijiao.base.BaseBean;

public class ClassData extends BaseBean {

    /**
     * courseTime : 40
     * examTime : 90
     * jobTime : 10
     * exerciceTime : 10
     * pastYearTime : 20
     * imgURL : file/show/xxxx/xxxx
     * cUrl : /module/uc/syn/course?url=JSON_DATA_TICKET&sc=MO1
     * exam : true
     * assignment : true
     * courseware : true
     * exercise : true
     * pastYear : true
     */

    public String courseTime;
    /**
     * The durations are kept as strings even though the sample values are plain numbers such as
     * 90.
     */
    public String examTime;
    public String jobTime;
    public String exerciceTime;
    public String pastYearTime;
    public String imgURL;
    public String cUrl;
    public String aUrl;
    public String eUrl;
    public String sUrl;
    /**
     * Each module flag has its own message, show-name and open-message fields below, and unset
     * flags are false.
     */
    public boolean exam;
    public boolean assignment;
    public boolean courseware;
    public boolean exercise;
    public boolean pastYear;

    public String courseSource;
    public String courseMessage;//00:00:00；点击开始学习即开始记录学习时间
    public String coursewareOpenMessage;//当前时间：开始时间；结束时间；
    public String courseNameShowTip;
    public String coursewareShowName;
    /**
     * A long count that stays 0 when not set.
     */
    public long CountdownSecond;

    public String jobCodeSource;
    public String jobCodeMessage;//作业提交一个时间；结束时间；

    public String examMessage;//考试状态
    public String examShowName;
    public String examOpenMessage;//当前时间：开始时间；结束时间；

    public String exerciseMessage;//考试状态
    public String exerciseShowName;
    public String exerciseOpenMessage;//当前时间：开始时间；结束时间；

    public String pastYearMessage;//考试状态
    public String pastYearShowName;
    public String pastYearOpenMessage;//当前时间：开始时间；结束时间；

    /**
     * score and totalScore are ints, unlike the text form kept in scoreShow.
     */
    public int score;
    public int totalScore;//当前总分（万分制），如果为0，考试成绩就显示为""
    public String scoreShow;// 例如 当前成绩：28.3/100分 如果totalScore为0则只显示  当前成绩："" 顺序要对应

    public String ShowQMTime;//例：课程：00:00:00；点击开始学习即开始记录学习时间
    public String ShowTips;//例：课程：00:00:00；点击开始学习即开始记录学习时间
    /**
     * Starts as an empty string, while every other String field here starts as null.
     */
    public String ShowQMName = "";//例：课程：
    public String answerShowName;
    public boolean answer;
    public String answerOpenMessage;

    public String assignmentOpenMessage;
    public String assignmentShowName;
    public String ProceduralTypeURL;// 过程考核的打开地址
    public String ProceduralTypeID;// 如果是0就是原来的模块显示，如果是自己后台添加的模块的ID，就显示后台ShowName的字段
    public String CourseEndTime;//课程结束时间String类型

    /**
     * An int, so it reads 0 when no semester id is set.
     */
    public int semesterid;// 当前所在学期ID
}
