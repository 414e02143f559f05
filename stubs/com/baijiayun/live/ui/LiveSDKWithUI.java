/*
 * Stand-in for the Baijiayun live SDK's room UI (com.baijiayun.live.ui): the live room can't run
 * here, so enterRoom records the room it was asked to enter (lastRoom, lastEnvironmentPrefix) and
 * opens nothing.
 */
package com.baijiayun.live.ui;

import android.content.Context;

import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.models.LPSignEnterRoomModel;

public class LiveSDKWithUI {

    /** The room last asked for, or null. */
    public static LPSignEnterRoomModel lastRoom;
    /** LiveSDK.customEnvironmentPrefix at that time. */
    public static String lastEnvironmentPrefix;

    public static void enterRoom(Context context, LPSignEnterRoomModel model) {
        lastRoom = model;
        lastEnvironmentPrefix = LiveSDK.customEnvironmentPrefix;
    }
}
