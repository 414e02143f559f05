package com.telnevan.gaojijiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * ScrollView that takes over a touch only when it moves more up/down than sideways, so sideways
 * gestures (swipes, horizontal lists) inside it keep working.
 */
public class JudgeSlideScrollView extends ScrollView {
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public JudgeSlideScrollView(Context context) {
        this(context, null);
    }

    public JudgeSlideScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                super.onInterceptTouchEvent(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                if (dy > mTouchSlop && dy > dx) {
                    return super.onInterceptTouchEvent(ev);
                }
                return false;
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }
}
