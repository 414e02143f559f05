package com.telnevan.gaojijiao.bean;

import java.io.Serializable;

/**
 * A course's refreshed score (ten-thousand-point scale, like ClassData.totalScore).
 */
public class CourseScore implements Serializable {
    public int totalScore;
}
