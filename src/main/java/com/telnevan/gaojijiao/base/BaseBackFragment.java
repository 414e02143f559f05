/*
 * Base fragment for pages with a back arrow. initToolbarNav puts a title and a navigation icon on
 * a given toolbar. Navigation clicks go to an optional OnBackListener or else to the host
 * activity's onBackPressed. The toolbar is kept so onResume can restart the arrow animation.
 */
package com.telnevan.gaojijiao.base;

import android.graphics.drawable.Animatable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.telnevan.R;
import com.telnevan.gaojijiao.listener.OnBackListener;

public class BaseBackFragment extends BaseFragment {

    protected OnBackListener mListener;
    private Toolbar toolbar;

    protected void initToolbarNav(Toolbar toolbar) {
        initToolbarNav(toolbar, null);
    }

    protected void initToolbarNav(Toolbar toolbar, String title) {
        // A null toolbar leaves the stored toolbar unchanged, so onResume keeps working with
        // whatever was set before.
        if (toolbar == null) return;
        this.toolbar = toolbar;
        // An empty or null title leaves the toolbar's existing title in place.
        if (!TextUtils.isEmpty(title)) this.toolbar.setTitle(title);
        // The animated vector arrow is used from Lollipop onward; older versions get a static
        // bitmap arrow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            this.toolbar.setNavigationIcon(R.drawable.anim_vector_arrows);
        else this.toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        this.toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBackListener();
                } else {
                    BaseBackFragment.this._mActivity.onBackPressed();
                }
            }
        });
        // Runs after the navigation setup, passing the same toolbar on for menu setup.
        initToolbarMenu(toolbar);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the animated back arrow each time the fragment resumes, if the icon supports
        // animation.
        if (toolbar != null && toolbar.getNavigationIcon() instanceof Animatable) {
            ((Animatable) toolbar.getNavigationIcon()).start();
        }
    }

    /**
     * 设置回调
     */
    public void setBackListener(OnBackListener callback) {
        this.mListener = callback;
    }
}
