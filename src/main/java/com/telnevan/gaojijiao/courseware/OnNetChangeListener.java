package com.telnevan.gaojijiao.courseware;

/**
 * Told by NetWorkReceiver when the connection changes.
 */
public interface OnNetChangeListener {
    void on3GConnected();

    void onNotConnected();

    void onWifiConnected();

    void onWifiNotConnected();
}
