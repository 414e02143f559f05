/*
 * OkHttp interceptor that inspects every response for status 401 or 530. Both statuses log the
 * request URL and cancel OkGo requests through BaseApplication. A 401 asks for re-login only while
 * isLogin() is false, but a 530 always does, passing the response message. The response is
 * returned unchanged, so callers still see the original status.
 */
package com.telnevan.gaojijiao.okhttp;

import android.util.Log;

import com.telnevan.gaojijiao.base.BaseApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class EInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (response.code() == 401) {
            Log.e("拦截401",response.request().url().toString());
            BaseApplication.getInstance().cancelOkGo();
            if (!BaseApplication.getInstance().isLogin()) {
                BaseApplication.getInstance().reLogin(response.message());
            }
        } else if (response.code() == 530){
            Log.e("拦截530",response.request().url().toString());
            BaseApplication.getInstance().cancelOkGo();
            BaseApplication.getInstance().reLogin(response.message());
        }
        return response;
    }
}
