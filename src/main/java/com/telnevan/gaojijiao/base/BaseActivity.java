/*
 * Base activity that locks the screen to portrait and reports resume and pause to the Umeng
 * analytics agent. Every setContentView call tints the status bar with the primary color. It can
 * set up a toolbar title and an animated back arrow, and sends navigation clicks to an optional
 * OnBackListener or else finishes the activity. It also forwards loading-dialog and toast requests
 * to shared utilities.
 */
package com.telnevan.gaojijiao.base;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.telnevan.R;
import com.telnevan.gaojijiao.listener.OnBackListener;
import com.telnevan.gaojijiao.utils.DialogUtils;
import com.telnevan.gaojijiao.utils.StatusBarUtil;
import com.telnevan.gaojijiao.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class BaseActivity extends SupportActivity {

    protected OnBackListener mListener;
    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any layout is set, so every subclass opens in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //去掉背景
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // On Lollipop and later the back arrow is an animated vector, so it is restarted each time
        // the activity comes back to the foreground.
        if (toolbar != null && toolbar.getNavigationIcon() instanceof Animatable) {
            ((Animatable) toolbar.getNavigationIcon()).start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Drops the back listener before the activity is torn down, so it is not kept alive past
        // this point.
        mListener = null;
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The status-bar tint depends on the API level: alpha 50 from M upward, 40 on Lollipop
        // before M, and an opaque color on KitKat. Below KitKat nothing is tinted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary), 50);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary), 40);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //Android 4.4以上 在布局顶部加入 Toolbar 的做法 StatusBarUtil.setColorNoTranslucent
            StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.colorPrimary));

        }
    }

    protected void setMyContentView(int layoutResID) {
        // Calls the parent directly and so skips the status-bar tint that setContentView applies.
        super.setContentView(layoutResID);
    }

    protected void setMyContentView4Color(int res) {
        // Goes through the tinting setContentView first, then switches the status bar to
        // transparent with the primary color.
        setContentView(res);
        StatusBarUtil.transparentStatusBar4Color(this, getResources().getColor(R.color.colorPrimary));
    }

    protected void setTitleAndBackspace(String title, int res) {
        toolbar = (Toolbar) findViewById(com.telnevan.hnzikao.R.id.toolbar);
        // Does nothing if the layout has no toolbar, leaving the toolbar field null so onResume
        // skips the icon animation.
        if (toolbar == null) return;
        TextView mTitle = (TextView) findViewById(com.telnevan.hnzikao.R.id.toolbar_title);
        // Uses the layout's own title TextView if there is one; otherwise the title is placed on
        // the toolbar itself.
        if (mTitle == null) {
            toolbar.setTitle(title);
        } else {
            mTitle.setText(title);
        }
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setNavigationIcon(res);
        // A registered OnBackListener takes over the back arrow; without one the activity just
        // finishes.
        toolbar.setNavigationOnClickListener(v -> {
            if (mListener != null) {
                mListener.onBackListener();
            } else {
                finish();
            }
        });
    }

    public void setTitleAndBackspace(String title) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            setTitleAndBackspace(title, R.drawable.anim_vector_arrows);
        else
            setTitleAndBackspace(title, R.mipmap.ic_arrow_back_white_24dp);
    }

    public void showLoadingDialog() {
        DialogUtils.showLoadingDialog(this);
    }

    public void disMissLoadingDialog() {
        DialogUtils.disMissLoadingDialog();
    }

    public void showToast(Object msg) {
        // Integer messages go to the Integer overload of ToastUtils.showToast. Everything else is
        // turned into a string, so null appears as "null".
        if (msg instanceof Integer) {
            ToastUtils.showToast((Integer) msg);
        } else {
            ToastUtils.showToast(msg + "");
        }
    }

    /**
     * 设置全局切换效果
     */
    @Override
    public FragmentAnimator getFragmentAnimator() {
        return super.getFragmentAnimator();
    }

    /**
     * 设置回调
     */
    public void setBackListener(OnBackListener callback) {
        this.mListener = callback;
    }
}
