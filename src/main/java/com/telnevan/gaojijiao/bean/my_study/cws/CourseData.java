package com.telnevan.gaojijiao.bean.my_study.cws;

import com.telnevan.gaojijiao.base.BaseBean;

import java.util.List;

/**
 * One page of a module's coursewares.
 */
public class CourseData extends BaseBean {
    public List<Courseware> coursewares;
}
