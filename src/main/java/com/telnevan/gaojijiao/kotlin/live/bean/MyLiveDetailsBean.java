package com.telnevan.gaojijiao.kotlin.live.bean;

import java.io.Serializable;

/**
 * Details of one live lesson (DirectBroadcastListZK details, parsed with Gson): times learned live
 * and in replays against the lesson's total, the replay count and the lesson's memo. All display
 * text.
 */
public class MyLiveDetailsBean implements Serializable {
    private String DBName;
    private String DBTime;
    private String TeacherName;
    private String DBLearnTime;
    private String DBTotalTime;
    private String PlayLearnTime;
    private String PlayLearnCount;
    private String DBMemo;

    public String getDBName() {
        return DBName;
    }

    public void setDBName(String DBName) {
        this.DBName = DBName;
    }

    public String getDBTime() {
        return DBTime;
    }

    public void setDBTime(String DBTime) {
        this.DBTime = DBTime;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String TeacherName) {
        this.TeacherName = TeacherName;
    }

    public String getDBLearnTime() {
        return DBLearnTime;
    }

    public void setDBLearnTime(String DBLearnTime) {
        this.DBLearnTime = DBLearnTime;
    }

    public String getDBTotalTime() {
        return DBTotalTime;
    }

    public void setDBTotalTime(String DBTotalTime) {
        this.DBTotalTime = DBTotalTime;
    }

    public String getPlayLearnTime() {
        return PlayLearnTime;
    }

    public void setPlayLearnTime(String PlayLearnTime) {
        this.PlayLearnTime = PlayLearnTime;
    }

    public String getPlayLearnCount() {
        return PlayLearnCount;
    }

    public void setPlayLearnCount(String PlayLearnCount) {
        this.PlayLearnCount = PlayLearnCount;
    }

    public String getDBMemo() {
        return DBMemo;
    }

    public void setDBMemo(String DBMemo) {
        this.DBMemo = DBMemo;
    }
}
