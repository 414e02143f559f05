package com.telnevan.gaojijiao.courseware;

import java.security.MessageDigest;

/**
 * Request stamp for the exam-admin paper, answer and analysis pages: {client, d, m}, where d is
 * the time in ms and m the MD5 of client and d, so the server can check the request is fresh.
 */
public class ExamPaperManager {

    public static String[] generate(String client) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        return new String[]{client, timestamp, md5(client + timestamp)};
    }

    private static String md5(String s) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
