// Stand-in for OkGo 2.x com.lzy.okgo.callback.AbsCallback: the callback of request.execute(cb).
// Order: onBefore (caller's thread) -> convertSuccess (background) -> onSuccess or onError, then
// onAfter (main thread). onError's response is null when no response arrived (I/O failure); a
// 404 or 5xx response goes to onError, every other status is converted and goes to onSuccess.
// Cancelled calls (OkGo.cancelTag) call nothing back.
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> implements Converter<T> {

    public void onBefore(BaseRequest request) {
    }

    @Override
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** Never called: only CacheMode.NO_CACHE exists. */
    public void onCacheSuccess(T t, Call call) {
    }

    public void onError(Call call, Response response, Exception e) {
        android.util.Log.w("OkGo", "request failed" + (call == null ? "" : ": " + call.request().url()), e);
    }

    public void onAfter(T t, Exception e) {
    }

    /** progress is 0..1; totalSize is -1 when the server gives no length; networkSpeed in bytes/s. */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
