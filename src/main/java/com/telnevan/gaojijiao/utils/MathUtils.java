package com.telnevan.gaojijiao.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Exact decimal sums of money amounts given as text.
 */
public class MathUtils {

    /**
     * a + b as plain decimal text, e.g. add("0.1", "0.2") is "0.3". An empty or null value
     * counts as 0.
     */
    public static String add(String a, String b) {
        BigDecimal x = new BigDecimal(TextUtils.isEmpty(a) ? "0" : a.trim());
        BigDecimal y = new BigDecimal(TextUtils.isEmpty(b) ? "0" : b.trim());
        return x.add(y).toPlainString();
    }
}
