/*
 * Wraps one private preferences file named "configure", reached through the application instance,
 * with static helpers to store, read and remove strings and ints under the key constants declared
 * here. Each write opens its own editor and commits synchronously, so the write has finished when
 * the call returns. Login data goes through saveLoginInfo, which first removes the stored user
 * name and password and then writes the new ones together with the token.
 */
package com.telnevan.gaojijiao.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnevan.gaojijiao.base.BaseApplication;

/**
 * SharedPreferences工具类
 */

public class GaoJiJaoSharedPreferences {
    /**
     * Every method opens this same file, so all key constants below share one namespace.
     */
    private static final String FILE_NAME = "configure";
    public static final String KEY_SAVE = "save";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_PASS_WORD = "pass_word";
    public static final String KEY_ID = "KEY_ID";
    public static final String KEY_MAJOR_ID = "majorID";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_USER_AGREEMENT = "KEY_USER_AGREEMENT";
    public static final String KEY_ProceduralTypeID = "KEY_ProceduralTypeID";

    /**
     * 存储
     */
    public static void saveValue(String key, String value) {
        SharedPreferences.Editor preferences = BaseApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        preferences.putString(key, value);
        preferences.commit();
    }

    public static void saveValue(String key, int value) {
        SharedPreferences.Editor preferences = BaseApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        preferences.putInt(key, value);
        preferences.commit();
    }

    /**
     * 取出
     */
    public static String getValue(String key) {
        SharedPreferences prefs = BaseApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Returns an empty string, not null, when the key was never saved; a key stored through
        // the int overload must be read with getValueInt instead.
        return prefs.getString(key, "");
    }

    /**
     * 获取Token
     */
    public static String getToken() {
        return getValue(KEY_TOKEN);
    }

    public static int getValueInt(String key) {
        SharedPreferences prefs = BaseApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Returns 0 when the key is absent, so a stored 0 and a missing key look the same.
        return prefs.getInt(key, 0);
    }

    public static void saveLoginInfo(String username, String pwd, String token) {
        // Removes the old user name and password in a separate commit first; the three saves that
        // follow each commit on their own, so the four writes are not one atomic step.
        clearUser();
        saveValue(KEY_USER_NAME, username);
        saveValue(KEY_PASS_WORD, pwd);
        saveValue(KEY_TOKEN, token);
    }

    /**
     * 清空
     */
    public static void clear() {
        SharedPreferences.Editor preferences = BaseApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        // Removes every key in the file, the token included, not only the login fields.
        preferences.clear();
        preferences.commit();
    }

    public static void clearUser() {
        SharedPreferences.Editor preferences = BaseApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        // Leaves the token and every other key in place.
        preferences.remove(KEY_USER_NAME);
        preferences.remove(KEY_PASS_WORD);
        preferences.commit();
    }

    /**
     * 移除
     */
    public static void remove(String key) {
        SharedPreferences.Editor preferences = BaseApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        preferences.remove(key);
        preferences.commit();
    }

}
