package com.telnevan.gaojijiao.utils;

import android.content.res.Resources;

/**
 * dp/px conversion with the screen's density.
 */
public class DensityUtils {

    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(int dpValue) {
        return dp2px((float) dpValue);
    }
}
