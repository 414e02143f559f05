package com.telnevan.gaojijiao.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * MD5 digests and request signing.
 */
public class MD5Utils {

    /**
     * The MD5 of the UTF-8 bytes of str as 32 lower-case hex digits ("" for null).
     */
    public static String encodeMD5String(String str) {
        if (str == null) return "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The text to sign for a request's parameters: every key=value pair, keys in ascending
     * (String.compareTo) order, joined with '&', e.g. {b=[2], a=[1]} gives "a=1&b=2". A key with
     * several values gives one pair per value, in their order; a null value is left out. The
     * caller appends "&key=" + its secret and sends encodeMD5String of the whole as the
     * signature, which the server recomputes from the parameters it received.
     */
    public static String sign(Map<String, List<String>> urlParamsMap) {
        if (urlParamsMap == null || urlParamsMap.isEmpty()) return "";
        List<String> keys = new ArrayList<>(urlParamsMap.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            List<String> values = urlParamsMap.get(key);
            if (values == null) continue;
            for (String value : values) {
                if (value == null) continue;
                if (sb.length() > 0) sb.append('&');
                sb.append(key).append('=').append(value);
            }
        }
        return sb.toString();
    }
}
