package com.telnevan.kotlin.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.telnevan.R;

/**
 * Button for "send verification code": start() disables it for 60 seconds and shows the seconds
 * left, then it can be tapped again.
 */
public class CountdownButton extends AppCompatButton {
    private static final long TOTAL_MILLIS = 60_000L;

    private CountDownTimer mTimer;

    public CountdownButton(Context context) {
        super(context);
    }

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        setEnabled(false);
        mTimer = new CountDownTimer(TOTAL_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(getContext().getString(R.string.countdown_button_wait,
                        (int) Math.ceil(millisUntilFinished / 1000.0)));
            }

            @Override
            public void onFinish() {
                mTimer = null;
                setEnabled(true);
                setText(R.string.countdown_button_again);
            }
        };
        mTimer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDetachedFromWindow();
    }
}
