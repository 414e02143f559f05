package com.telnevan.gaojijiao.listener;

import okhttp3.Response;

/**
 * Result of a single load: the object on success, or the failed response (may be null) on failure.
 * args carry extra values, e.g. a message or the saved answer.
 */
public interface LoadObjectListener<T> {

    void onSuccess(T t, Object... args);

    void onFail(Response response, Object... args);
}
