package com.telnevan.gaojijiao.listener;

/**
 * Replaces the default "finish" of a toolbar back button.
 */
public interface OnBackListener {

    void onBackListener();
}
