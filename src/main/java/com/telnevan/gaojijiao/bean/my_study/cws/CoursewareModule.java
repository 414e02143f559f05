package com.telnevan.gaojijiao.bean.my_study.cws;

import java.io.Serializable;
import java.util.List;

/**
 * A named block of coursewares.
 */
public class CoursewareModule implements Serializable {
    public String moduleName;
    public List<Courseware> coursewares;
}
