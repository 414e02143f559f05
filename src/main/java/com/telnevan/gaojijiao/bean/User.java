package com.telnevan.gaojijiao.bean;

import java.io.Serializable;

/**
 * The logged-in user; id is the login name.
 */
public class User implements Serializable {
    public String id;
}
