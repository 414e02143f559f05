package com.telnevan.gaojijiao.model;

import android.util.Log;

import okhttp3.Response;

/**
 * Reports failed requests and unexpected exceptions to the log, with the request, status and
 * reply text, so they can be traced.
 */
public class ErrorModel {

    private static final String TAG = "ErrorModel";

    /**
     * @param response the failed response (may be null); its body is not read again
     * @param body     the reply text or error detail, if known
     */
    public void sendError(Response response, String body) {
        StringBuilder sb = new StringBuilder("request failed");
        if (response != null) {
            sb.append(": ").append(response.request().method()).append(' ')
                    .append(response.request().url()).append(" -> ").append(response.code());
            if (response.message() != null && !response.message().isEmpty()) {
                sb.append(' ').append(response.message());
            }
        }
        if (body != null) {
            sb.append("\n").append(body);
        }
        Log.e(TAG, sb.toString());
    }

    public void sendException(String message) {
        Log.e(TAG, "exception: " + message);
    }
}
