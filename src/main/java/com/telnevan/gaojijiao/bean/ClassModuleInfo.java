/*
 * One entry in a class's module list: a display name, a type code from the constants below,
 * optional URL, source, message and time, and an optional link to the ClassData it came from.
 */
package com.telnevan.gaojijiao.bean;

import com.telnevan.gaojijiao.base.BaseBean;

public class ClassModuleInfo extends BaseBean {

    public static final int COURSEWARE = 0;
    public static final int ASSIGNMENT = 1;
    public static final int EXAM = 2;
    public static final int ANSWER = 3;
    public static final int EMPTY_NOTE = 4;// 空白笔记
    public static final int REAL_EXAM = 5;// 小组协作考试

    public ClassData mClassData;
    public String examType;
    public String moduleUrl;
    public String source;
    public String message;
    public String name;
    public String time;
    /**
     * Both constructors assign type, so the -1 default is always replaced.
     */
    public int type = -1;

    public ClassModuleInfo(String name, String moduleUrl, int type, String source, String message, String time) {
        this.name = name;
        this.moduleUrl = moduleUrl;
        this.type = type;
        this.source = source;
        this.message = message;
        this.time = time;
    }

    /**
     * Short form for entries that have no URL, source or time; those fields stay null.
     */
    public ClassModuleInfo(String name, int type, String message) {
        this.name = name;
        this.type = type;
        this.message = message;
    }

}
