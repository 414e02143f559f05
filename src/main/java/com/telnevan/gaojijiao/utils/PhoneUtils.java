package com.telnevan.gaojijiao.utils;

import android.content.res.Configuration;

import com.blankj.utilcode.util.Utils;

/**
 * Device checks.
 */
public class PhoneUtils {

    /**
     * True on a tablet (a large or extra-large screen).
     */
    public static boolean isPad() {
        return (Utils.getApp().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
