/*
 * Stand-in for the Baijiayun replay player UI (com.baijiayun.videoplayer.ui): the replay room can't
 * run here, so enterPBRoom records the replay it was asked to open (the last* fields) and opens
 * nothing.
 */
package com.baijiayun.videoplayer.ui.playback;

import android.content.Context;

import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;

public class PBRoomUI {

    /** Told when the replay room can't be entered. */
    public interface OnEnterPBRoomFailedListener {
        void onEnterPBRoomFailed(String msg);
    }

    public static String lastClassId;
    public static String lastToken;
    public static String lastSessionId;
    public static VideoPlayerConfig lastConfig;
    /** The player configuration (BJYPlayerSDK.lastBuilt) at that time. */
    public static BJYPlayerSDK lastSdk;

    public static void enterPBRoom(Context context, String classId, String token, String sessionId,
            VideoPlayerConfig config, OnEnterPBRoomFailedListener listener) {
        lastClassId = classId;
        lastToken = token;
        lastSessionId = sessionId;
        lastConfig = config;
        lastSdk = BJYPlayerSDK.lastBuilt;
    }
}
