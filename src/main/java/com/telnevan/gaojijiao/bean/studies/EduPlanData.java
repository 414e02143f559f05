package com.telnevan.gaojijiao.bean.studies;

import java.io.Serializable;
import java.util.List;

/**
 * A course group of the education plan (e.g. compulsory courses): its courses and how many of
 * them are passed.
 */
public class EduPlanData implements Serializable {
    public String courseTypeName;
    public int passCount;
    public List<CourseListBean> courseList;

    /**
     * One course of the plan; all values are display text.
     */
    public static class CourseListBean implements Serializable {
        public String termCourseName;
        public String classHour;
        public String practiseHour;
        public String experimentHour;
        public String courseTotalHour;
        public String termName;
        public String isNetCourse;
        public String finalScore;
    }
}
