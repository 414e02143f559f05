package com.telnevan.gaojijiao.bean.studies;

import java.io.Serializable;

/**
 * One course of a term's class schedule; all values are display text.
 */
public class ClassScheduleData implements Serializable {
    public String termCourseName;
    public String termName;
    public String isNetCourse;
    public String teacherName;
    public String firstClassTime;
    public String secondClassTime;
}
