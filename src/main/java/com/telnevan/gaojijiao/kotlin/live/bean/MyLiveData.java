package com.telnevan.gaojijiao.kotlin.live.bean;

import java.io.Serializable;

/**
 * Entry data of a live room (parsed with Gson). classInAddress, when set, is a web room to open;
 * otherwise the live SDK room room_id is entered with the user's name, number, avatar and sign on
 * the private_domain.
 */
public class MyLiveData implements Serializable {
    public String classInAddress;
    public String private_domain;
    public String user_name;
    public String user_number;
    public String user_avatar;
    public String sign;
    public Long room_id;
}
