package com.telnevan.gaojijiao.kotlin.live.bean;

import java.io.Serializable;

/**
 * Entry data of a live lesson's replay (parsed with Gson). classInAddress, when set, is a web page
 * to open; otherwise the replay classID/sessionID is played with token on the private_domain.
 * playMessage, when set, says why it cannot be played.
 */
public class MyLiveVideoData implements Serializable {
    public String classInAddress;
    public String private_domain;
    public String playMessage;
    public String user_name;
    public String user_number;
    public String classID;
    public String token;
    public String sessionID;
}
