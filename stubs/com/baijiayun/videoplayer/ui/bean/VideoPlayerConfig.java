/*
 * Stand-in for the Baijiayun replay player UI (com.baijiayun.videoplayer.ui): the viewer shown in
 * the replay room.
 */
package com.baijiayun.videoplayer.ui.bean;

public class VideoPlayerConfig {

    public String userName;
    public String userId;
}
