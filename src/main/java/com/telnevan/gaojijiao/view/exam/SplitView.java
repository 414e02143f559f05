package com.telnevan.gaojijiao.view.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical split of the exam page. Its first three children are, in order: the primary content
 * (the question), the handle (a bar the user drags up and down) and the secondary content (the
 * sub-question). While the secondary content is GONE the primary content fills the view. The
 * primary content's height is the split position.
 */
public class SplitView extends LinearLayout {
    /**
     * Height of the timer bar lying over the top of the page; showInput_sub keeps this much of the
     * primary content visible.
     */
    public int timerHeight;

    private static final int UNSET = -1;

    private View mPrimary;
    private View mHandle;
    private View mSecondary;
    /** Wanted height of the primary content in px; UNSET splits the space in half. */
    private int mPrimaryHeight = UNSET;
    /** Space kept for the handle as the caller gave it (0 = its measured height). */
    private int mHandleReserve;
    private int mSavedPrimaryHeight = UNSET;
    private boolean mInputShown;

    private boolean mDragging;
    private float mDownY;
    private int mDragStartHeight;

    public SplitView(Context context) {
        this(context, null);
    }

    public SplitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPrimary = getChildCount() > 0 ? getChildAt(0) : null;
        mHandle = getChildCount() > 1 ? getChildAt(1) : null;
        mSecondary = getChildCount() > 2 ? getChildAt(2) : null;
    }

    /**
     * The primary content takes all the room; the handle stays so it can be dragged back.
     */
    public void maximizePrimaryContent(int handleHeight) {
        mHandleReserve = handleHeight;
        mPrimaryHeight = Integer.MAX_VALUE;
        requestLayout();
    }

    /**
     * The secondary content takes all the room below the handle.
     */
    public void maximizeSecondaryContent(int handleHeight) {
        mHandleReserve = handleHeight;
        mPrimaryHeight = 0;
        requestLayout();
    }

    /**
     * The soft keyboard opened over an answer in the primary content: the primary content gets
     * all the room until hideInput.
     */
    public void showInput() {
        saveSplit();
        mPrimaryHeight = Integer.MAX_VALUE;
        requestLayout();
    }

    public void hideInput() {
        restoreSplit();
    }

    /**
     * The soft keyboard opened over an answer in the secondary content: only a strip as tall as
     * the timer bar stays of the primary content until hideInput_sub.
     */
    public void showInput_sub() {
        saveSplit();
        mPrimaryHeight = Math.max(0, timerHeight);
        requestLayout();
    }

    public void hideInput_sub() {
        restoreSplit();
    }

    private void saveSplit() {
        if (!mInputShown) {
            mSavedPrimaryHeight = mPrimaryHeight;
            mInputShown = true;
        }
    }

    private void restoreSplit() {
        if (mInputShown) {
            mPrimaryHeight = mSavedPrimaryHeight;
            mInputShown = false;
            requestLayout();
        }
    }

    private boolean isSplit() {
        return mPrimary != null && mSecondary != null && mSecondary.getVisibility() != GONE;
    }

    private int handleHeight(int widthMeasureSpec) {
        if (mHandle == null || mHandle.getVisibility() == GONE) return mHandleReserve;
        int h = mHandle.getLayoutParams() != null ? mHandle.getLayoutParams().height : 0;
        if (h <= 0) {
            mHandle.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            h = mHandle.getMeasuredHeight();
        }
        return Math.max(h, mHandleReserve);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mPrimary != null) {
            LayoutParams primary = (LayoutParams) mPrimary.getLayoutParams();
            if (!isSplit() || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                primary.height = 0;
                primary.weight = 1;
            } else {
                int total = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
                int available = Math.max(0, total - handleHeight(widthMeasureSpec));
                int height = mPrimaryHeight == UNSET ? available / 2 : Math.min(mPrimaryHeight, available);
                primary.height = Math.max(0, height);
                primary.weight = 0;
            }
            if (mSecondary != null) {
                LayoutParams secondary = (LayoutParams) mSecondary.getLayoutParams();
                secondary.height = 0;
                secondary.weight = 1;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isSplit() && mHandle != null
                && mHandle.getVisibility() == VISIBLE
                && ev.getY() >= mHandle.getTop() && ev.getY() <= mHandle.getBottom()) {
            startDrag(ev);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isSplit() && mHandle != null && ev.getY() >= mHandle.getTop() && ev.getY() <= mHandle.getBottom()) {
                    startDrag(ev);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    mPrimaryHeight = Math.max(0, mDragStartHeight + (int) (ev.getY() - mDownY));
                    requestLayout();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean was = mDragging;
                mDragging = false;
                return was;
            default:
                return mDragging;
        }
    }

    private void startDrag(MotionEvent ev) {
        mDragging = true;
        mDownY = ev.getY();
        mDragStartHeight = mPrimary.getHeight();
        // The drag starts from what is on screen, so a maximised side moves from its real size.
        mPrimaryHeight = mDragStartHeight;
    }
}
