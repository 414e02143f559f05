package com.telnevan.gaojijiao.bean.studies;

import java.io.Serializable;

/**
 * One course's final score of a term; all values are display text.
 */
public class ScoreQueryData implements Serializable {
    public String termCourseName;
    public String termName;
    public String finalScore;
}
