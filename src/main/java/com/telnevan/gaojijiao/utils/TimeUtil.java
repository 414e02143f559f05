package com.telnevan.gaojijiao.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts down a number of seconds on the main thread and then calls its callback once. pause()
 * and resume() hold and continue the count (e.g. while the screen is in the background); start()
 * counts from the full time again; stop() ends it.
 */
public class TimeUtil {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mSeconds;
    private int mLeft;
    private boolean mRunning;
    private boolean mPaused;
    private Callback mCallback;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning || mPaused) return;
            mLeft--;
            if (mLeft <= 0) {
                mRunning = false;
                if (mCallback != null) mCallback.onTime();
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * @param seconds the time to count down; null or less than 1 counts 1 second
     */
    public TimeUtil(Integer seconds) {
        mSeconds = seconds == null || seconds < 1 ? 1 : seconds;
        mLeft = mSeconds;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void start() {
        mHandler.removeCallbacks(mTick);
        mLeft = mSeconds;
        mRunning = true;
        mPaused = false;
        mHandler.postDelayed(mTick, 1000);
    }

    public void stop() {
        mRunning = false;
        mPaused = false;
        mHandler.removeCallbacks(mTick);
    }

    public void pause() {
        if (!mRunning || mPaused) return;
        mPaused = true;
        mHandler.removeCallbacks(mTick);
    }

    public void resume() {
        if (!mRunning || !mPaused) return;
        mPaused = false;
        mHandler.postDelayed(mTick, 1000);
    }

    public interface Callback {
        void onTime();
    }
}
