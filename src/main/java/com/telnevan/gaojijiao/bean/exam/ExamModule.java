package com.telnevan.gaojijiao.bean.exam;

import com.telnevan.gaojijiao.base.BaseBean;

import java.util.List;

/**
 * One page of a module's exams.
 */
public class ExamModule extends BaseBean {
    public List<ExamBean> exams;
}
