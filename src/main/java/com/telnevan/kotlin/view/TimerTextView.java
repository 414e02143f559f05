package com.telnevan.kotlin.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text that counts down a number of seconds once per second, shown as "X天XX时XX分XX秒" (days
 * only while there are any). setTimes sets the seconds, beginRun starts, stopRun stops.
 */
public class TimerTextView extends AppCompatTextView implements Runnable {
    private long mTimes;
    private boolean mRun;

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public long getTimes() {
        return mTimes;
    }

    /**
     * @param times seconds left
     */
    public void setTimes(long times) {
        mTimes = Math.max(0, times);
        setText(format(mTimes));
    }

    public boolean isRun() {
        return mRun;
    }

    public void beginRun() {
        mRun = true;
        removeCallbacks(this);
        setText(format(mTimes));
        postDelayed(this, 1000);
    }

    public void stopRun() {
        mRun = false;
        removeCallbacks(this);
    }

    @Override
    public void run() {
        if (!mRun) return;
        if (mTimes > 0) mTimes--;
        setText(format(mTimes));
        if (mTimes > 0) {
            postDelayed(this, 1000);
        } else {
            mRun = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRun) {
            removeCallbacks(this);
            postDelayed(this, 1000);
        }
    }

    static String format(long seconds) {
        long day = seconds / 86400;
        long hour = seconds % 86400 / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        String hms = String.format(java.util.Locale.CHINA, "%02d时%02d分%02d秒", hour, minute, second);
        return day > 0 ? day + "天" + hms : hms;
    }
}
