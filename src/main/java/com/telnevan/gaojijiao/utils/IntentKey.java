/*
 * Holds the string names used as extra keys when values are passed between screens; sender and
 * receiver must use the same constant, since a mismatch only shows up as a missing extra when it
 * is read.
 */
package com.telnevan.gaojijiao.utils;

/**
 * intent key
 */

public class IntentKey {
    /**
     * Its value differs from the preference key KEY_ProceduralTypeID, so the two constants cannot
     * stand in for each other.
     */
    public static final String PROCEDURALTYPEID = "ProceduralTypeID";
    public static final String CLASS_ID = "classId";
    public static final String CLASS_MODULE_URL = "class_module_url";
    public static final String MODULE_URL = "module_url";
    public static final String MODULE_CODE = "module_code";
    public static final String MODULE_USER_ID = "module_user_id";
    public static final String HTML_URL = "html_url";
    public static final String COURSEWARE_NAME = "courseware_name";
    public static final String COURSEWARE_ID = "courseware_id";
    public static final String COURSEWARE_ITEM_ID = "courseware_item_id";
    public static final String COURSEWARE_ITEM_NAME = "courseware_item_name";
    public static final String TO_INIT_RECORSD = "to_init_record";
    public static final String LAST_PLAY_TIME = "last_play_time";
    public static final String CODES = "codes";
    public static final String ENAME = "ename";
    public static final String CLASS_DATA = "class_data";
    public static final String MAJOR_CLASS = "majorClass";
    public static final String TERM_QUERY_BASE = "TermQueryBase";
    public static final String COURSEWARE = "courseware";
    public static final String COURSEWARE_TYPE = "courseware_type";
    public static final String COURSESOURCE = "courseSource";
}
