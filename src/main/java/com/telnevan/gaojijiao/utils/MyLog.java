package com.telnevan.gaojijiao.utils;

import android.util.Log;

/**
 * Log output that can be switched off in one place.
 */
public class MyLog {
    public static boolean isDebug = true;

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg == null ? "null" : msg);
        }
    }
}
