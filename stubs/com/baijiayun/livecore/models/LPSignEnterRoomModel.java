/*
 * Stand-in for the Baijiayun live SDK (com.baijiayun.livecore): the signed request to enter a live
 * room, kept as given so the stand-in LiveSDKWithUI can record it.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;

public class LPSignEnterRoomModel {

    public final long roomId;
    public final String userName;
    public final String userNumber;
    public final String userAvatar;
    public final int groupId;
    public final LPConstants.LPUserType userType;
    public final String sign;

    public LPSignEnterRoomModel(long roomId, String userName, String userNumber, String userAvatar,
            int groupId, LPConstants.LPUserType userType, String sign) {
        this.roomId = roomId;
        this.userName = userName;
        this.userNumber = userNumber;
        this.userAvatar = userAvatar;
        this.groupId = groupId;
        this.userType = userType;
        this.sign = sign;
    }
}
