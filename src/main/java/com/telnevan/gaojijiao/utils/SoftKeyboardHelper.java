package com.telnevan.gaojijiao.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.telnevan.gaojijiao.view.exam.KeyboardLayout;

/**
 * Tells when the soft keyboard opens and closes, from the size changes of a KeyboardLayout (the
 * window must resize for the keyboard, adjustResize).
 */
public class SoftKeyboardHelper {
    private final Activity mActivity;
    private boolean mShown;

    public SoftKeyboardHelper(Activity activity) {
        mActivity = activity;
    }

    public void setKeyboardListener(final KeyboardLayout layout, final SoftKeyboardListener listener) {
        layout.setOnSizeChangedListener(new KeyboardLayout.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                int keyboardHeight = getKeyboardHeight();
                // The keyboard counts as open when it hides more than a quarter of the screen.
                boolean shown = keyboardHeight > mActivity.getWindow().getDecorView().getRootView().getHeight() / 4;
                if (shown == mShown) return;
                mShown = shown;
                if (listener == null) return;
                if (shown) {
                    listener.onSoftKeyboardShow(keyboardHeight);
                } else {
                    listener.onSoftKeyboardHide(keyboardHeight);
                }
            }
        });
    }

    private int getKeyboardHeight() {
        View decor = mActivity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        return Math.max(0, decor.getRootView().getHeight() - visible.bottom);
    }

    public interface SoftKeyboardListener {
        void onSoftKeyboardShow(int softKeyboardHeight);

        void onSoftKeyboardHide(int softKeyboardHeight);
    }
}
