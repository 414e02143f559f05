package com.telnevan.gaojijiao.courseware;

/**
 * A parsed reply together with the raw text it came from.
 */
public interface OnResponseListener<T> {
    void onSuccess(T t, String raw);
}
