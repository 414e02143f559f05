/*
 * Stores app-wide settings as key/value pairs in one private SharedPreferences file, which each
 * method opens again through the application instance. Every write opens an editor, applies its
 * change and commits synchronously. Reads return a default when a key is absent: an empty string
 * for text and 0 for ints. Login data is written as a group after the previous user's keys are
 * wiped. The clear methods remove either the whole file, the user-related set of keys, or a single
 * key.
 */
package com.telnevan.exam_gk.other;

import android.content.SharedPreferences;

import com.telnevan.gaojijiao.base.BaseApplication;

/**
 * 全局配置
 */
public class EduSharedPreferences {
	
    /** 文件名称 */
    private static final String FILE_NAME = "configure";
    
    /*** 用户名 */
    public static final String KEY_USER_NAME = "user_name";
    /*** 密码 */
    public static final String KEY_PASS_WORD = "pass_word";
    /*** 学校 */
    public static final String KEY_SCHOOL = "school";
    /*** 考试中心省份 */
    public static final String KEY_PROVINCE = "province";
    /*** token */
    public static final String KEY_TOKEN = "token";
    /** 课程搜索历史 */
    public static final String KEY_COURSE_SEARCH_HISTORY = "course_search_history";
    /** 公告的类型 */
    public static final String KEY_NOTICE = "KEY_NOTICE";

    /**
     * Mode 0 is Context.MODE_PRIVATE; commit() writes on the calling thread before returning, and
     * its boolean result is ignored here.
     */
    public static void saveValue(String key, String value) {
        SharedPreferences settings = BaseApplication.getInstance().getSharedPreferences(FILE_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void saveValue(String key, int value) {
        SharedPreferences settings = BaseApplication.getInstance().getSharedPreferences(FILE_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt( key, value );
        editor.commit();
    }

    /**
     * Returns an empty string when the key is missing; SharedPreferences throws ClassCastException
     * if the key was stored with saveValue(String, int).
     */
    public static String getValue(String key) {
        SharedPreferences settings = BaseApplication.getInstance().getSharedPreferences(FILE_NAME, 0);
        return settings.getString(key, "");
    }

    public static String getToken() {
        return getValue(EduSharedPreferences.KEY_TOKEN);
    }

    /**
     * A missing key and a stored zero both return 0, so callers cannot tell them apart.
     */
    public static int getValueInt(String key) {
        SharedPreferences settings = BaseApplication.getInstance().getSharedPreferences(FILE_NAME, 0);
        return settings.getInt(key, 0);
    }

    /**
     * clearUser() runs first so the school and course search history of a previous account do not
     * survive a new login. The three saves commit separately, so a failure between them can leave
     * partial login data.
     */
    public static void saveLoginInfo(String userName, String password, String token){
        clearUser();
        saveValue(KEY_USER_NAME, userName);
        saveValue(KEY_PASS_WORD, password);
        saveValue(KEY_TOKEN, token);
    }

    /**
     * Wipes every key, including province and notice type, which clearUser() keeps.
     */
    public static void clear(){
        SharedPreferences settings = BaseApplication.getInstance().getSharedPreferences(FILE_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * All five removals go through one editor and land in a single commit; KEY_PROVINCE and
     * KEY_NOTICE are left untouched.
     */
    public static void clearUser(){
        SharedPreferences settings = BaseApplication.getInstance().getSharedPreferences(FILE_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(EduSharedPreferences.KEY_USER_NAME);
        editor.remove(EduSharedPreferences.KEY_PASS_WORD);
        editor.remove(EduSharedPreferences.KEY_SCHOOL);
        editor.remove(EduSharedPreferences.KEY_TOKEN);
        editor.remove(EduSharedPreferences.KEY_COURSE_SEARCH_HISTORY);
        editor.commit();
    }

    /**
     * Same effect as remove(String).
     */
    public static void clearForKey(String key){
        SharedPreferences settings = BaseApplication.getInstance().getSharedPreferences(FILE_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        editor.commit();
    }

    public static void remove(String key) {
        SharedPreferences settings = BaseApplication.getInstance().getSharedPreferences(FILE_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        editor.commit();
    }
}
