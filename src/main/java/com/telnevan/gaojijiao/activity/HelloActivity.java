/*
 * Splash screen that runs the user agreement step, waits 800 ms, then opens the main screen for a
 * logged-in user or the login screen otherwise, finishing itself either way. The shared handler
 * holds that delayed step so onDestroy can drop it.
 */
package com.telnevan.gaojijiao.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import cn.com.belterio.hnzikao.kotlin.home.ZikaoMainActivity;
import cn.com.belterio.hnzikao.kotlin.login.ZikaoLoginActivity;

import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseApplication;
import com.telnevan.gaojijiao.utils.UserAgreementUtils;

import me.yokeyword.fragmentation.SupportActivity;

public class HelloActivity extends SupportActivity {

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When launched into a task that already has other activities, closing at once avoids
        // stacking a second splash over the running app.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_hello);
        // If showDialog returns false, goNext runs at once; otherwise goNext is only handed to it
        // as the callback.
        if (!UserAgreementUtils.showDialog(this, this::goNext))
            goNext();
    }

    private void goNext() {
        handler.postDelayed(() -> {
            if (BaseApplication.getInstance().isLogin())
                startActivity(new Intent(this, ZikaoMainActivity.class));
            else
                startActivity(new Intent(this, ZikaoLoginActivity.class));
            finish();
        }, 800);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
