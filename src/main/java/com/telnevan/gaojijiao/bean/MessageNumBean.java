package com.telnevan.gaojijiao.bean;

import java.io.Serializable;

/**
 * Count of unread ("WD", 未读) messages.
 */
public class MessageNumBean implements Serializable {
    public int WDCount;
}
