package com.telnevan.gaojijiao.bean.qa;

import com.telnevan.gaojijiao.base.BaseBean;

import java.util.List;

/**
 * A Q&A room with one page of its questions.
 */
public class QAModule extends BaseBean {
    public String roomId;
    public String roomName;
    public List<Question> questions;
}
