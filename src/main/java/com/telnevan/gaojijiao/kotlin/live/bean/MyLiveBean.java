package com.telnevan.gaojijiao.kotlin.live.bean;

import java.io.Serializable;

/**
 * A live course of the student (DirectBroadcastListZK/GetList, parsed with Gson, so the field names
 * are the reply's keys): the numbers of its live lessons in all, played and joined, and the time of
 * the next one. classId is set by the app.
 */
public class MyLiveBean implements Serializable {
    public int DBTotalNum;
    public int DBPlayNum;
    public int DBJoinNum;
    public String DBNextTime;

    private String classId;
    private String DBManageID;
    private String DBType;
    private String TermCourse_id;
    private String TermCourseName;
    private String Term;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getDBManageID() {
        return DBManageID;
    }

    public void setDBManageID(String DBManageID) {
        this.DBManageID = DBManageID;
    }

    public String getDBType() {
        return DBType;
    }

    public void setDBType(String DBType) {
        this.DBType = DBType;
    }

    public String getTermCourse_id() {
        return TermCourse_id;
    }

    public void setTermCourse_id(String termCourse_id) {
        TermCourse_id = termCourse_id;
    }

    public String getTermCourseName() {
        return TermCourseName;
    }

    public void setTermCourseName(String termCourseName) {
        TermCourseName = termCourseName;
    }

    public String getTerm() {
        return Term;
    }

    public void setTerm(String term) {
        Term = term;
    }
}
