package com.telnevan.gaojijiao.bean.my_study.cws;

import java.io.Serializable;

/**
 * Reply to a learning-record save: sequenceToken is sent with the next save.
 */
public class SaveRecord implements Serializable {
    public boolean success;
    public Integer sequenceToken;
}
