package com.telnevan.gaojijiao.listener;

import android.view.View;

/**
 * A click listener that ignores clicks coming less than MIN_CLICK_DELAY_TIME ms after the last
 * accepted one, so a double tap does not act twice.
 */
public abstract class NoMultiClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoMultiClick(v);
        }
    }

    public abstract void onNoMultiClick(View v);
}
