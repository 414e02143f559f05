/*
 * Stand-in for the Baijiayun live SDK (com.baijiayun.livecore): the SDK-wide setting of the school's
 * private domain prefix.
 */
package com.baijiayun.livecore;

public class LiveSDK {

    public static String customEnvironmentPrefix;
}
