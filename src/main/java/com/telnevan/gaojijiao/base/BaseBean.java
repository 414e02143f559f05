package com.telnevan.gaojijiao.base;

import java.io.Serializable;

/**
 * Base of the reply beans. Holds the status keys most replies carry (success, message/msg,
 * errCode/errMsg) and the common id and name. Serializable so beans can travel in intents.
 */
public class BaseBean implements Serializable {

    public boolean success;
    public String message;
    public String msg;
    public String errMsg;
    public int errCode;
    public String id;
    public String name;
}
