/*
 * Stand-in for the Baijiayun live SDK (com.baijiayun.livecore): the user roles for entering a room.
 */
package com.baijiayun.livecore.context;

public class LPConstants {

    public enum LPUserType {
        Student
    }
}
