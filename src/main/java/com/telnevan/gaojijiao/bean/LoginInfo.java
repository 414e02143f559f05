/*
 * Login response: a message to show and the session token.
 */
package com.telnevan.gaojijiao.bean;

import com.telnevan.gaojijiao.base.BaseBean;

public class LoginInfo extends BaseBean {

    public String showMsg;
    public String token;
}
