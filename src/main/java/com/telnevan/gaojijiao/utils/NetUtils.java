package com.telnevan.gaojijiao.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.blankj.utilcode.util.Utils;

/**
 * Network state.
 */
public class NetUtils {

    /**
     * True when some network is connected.
     */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) Utils.getApp()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
