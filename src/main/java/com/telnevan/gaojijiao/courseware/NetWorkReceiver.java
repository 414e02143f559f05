package com.telnevan.gaojijiao.courseware;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches connectivity changes and tells the listener whether the phone is now on wifi, on
 * mobile data or offline. A change away from wifi is also reported as onWifiNotConnected.
 */
public class NetWorkReceiver extends BroadcastReceiver {

    private OnNetChangeListener listener;
    private boolean registered;
    private boolean wasWifi;

    public void initReceiver(Context context, OnNetChangeListener listener) {
        this.listener = listener;
        wasWifi = isWifi(context);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, filter);
        registered = true;
    }

    public void unRegisterReceiver(Context context) {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
        listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            if (wasWifi) {
                listener.onWifiNotConnected();
            }
            wasWifi = false;
            listener.onNotConnected();
            return;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            wasWifi = true;
            listener.onWifiConnected();
        } else {
            if (wasWifi) {
                listener.onWifiNotConnected();
            }
            wasWifi = false;
            listener.on3GConnected();
        }
    }

    private static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
