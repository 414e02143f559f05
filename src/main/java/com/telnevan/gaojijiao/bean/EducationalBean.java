package com.telnevan.gaojijiao.bean;

/**
 * One tile of the educational-administration grid: a drawable id and its title.
 */
public class EducationalBean {
    public int imgPath;
    public String titlePath;
}
