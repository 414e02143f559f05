package com.telnevan.gaojijiao.bean.my_study.cws;

import java.io.Serializable;
import java.util.List;

/**
 * The server's learning records of a courseware, one per sco (catalog item).
 */
public class LearnScoRecordList implements Serializable {
    public List<LearnScoRecord> records;
}
