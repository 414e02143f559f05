package com.telnevan.gaojijiao.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String checks.
 */
public class StringUtils {

    /**
     * True for null, "" and text of white space only.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * The file name at the end of a url, without its query or fragment, e.g.
     * "http://x/a/b.pdf?t=1" gives "b.pdf".
     */
    public static String getUrlFileName(String url) {
        if (TextUtils.isEmpty(url)) return "";
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) path = path.substring(0, cut);
        cut = path.indexOf('#');
        if (cut >= 0) path = path.substring(0, cut);
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    public static boolean isContainNumber(String str) {
        return str != null && Pattern.compile("[0-9]").matcher(str).find();
    }

    /**
     * The first run of 11 digits starting with 1 (a mobile number) in the text, or the trimmed text
     * itself when there is none (e.g. a masked number like "138****1234").
     */
    public static String getPhone(String str) {
        if (str == null) return "";
        Matcher matcher = Pattern.compile("1\\d{10}").matcher(str.replaceAll("[\\s-]", ""));
        if (matcher.find()) {
            return matcher.group();
        }
        return str.trim();
    }

    /**
     * True when the text has at least one letter and at least one digit (the password rule).
     */
    public static boolean isLetterDigit(String str) {
        if (str == null) return false;
        return Pattern.compile("[a-zA-Z]").matcher(str).find() && Pattern.compile("[0-9]").matcher(str).find();
    }
}
