// Stand-in for OkGo 2.x com.lzy.okgo.request.BaseRequest: what every OkGo request shares — tag,
// string params, execute(callback) (async, callbacks on the main thread), execute() (sync, the raw
// okhttp3.Response) and getCall(converter, adapter) (e.g. okrx's rx.Observable). Requests go over
// HTTP with OkGo's shared OkHttpClient; an I/O failure is retried OkGo.getRetryCount() times.
package com.lzy.okgo.request;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.List;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest<R>> {
    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    /** OkGo.getInstance().cancelTag(tag) cancels this request. */
    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    // params(key, value, isReplace...): isReplace defaults to true (replace the key's earlier
    // values); false adds another value. A null value is left out.
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, replace(isReplace));
        return self();
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, String.valueOf(value), replace(isReplace));
        return self();
    }

    public R params(String key, long value, boolean... isReplace) {
        params.put(key, String.valueOf(value), replace(isReplace));
        return self();
    }

    /** Adds each value under key (the key is repeated). */
    public R addUrlParams(String key, List<String> values) {
        params.putUrlParams(key, values);
        return self();
    }

    public HttpParams getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    private static boolean replace(boolean[] isReplace) {
        return isReplace == null || isReplace.length == 0 || isReplace[0];
    }

    /** The request's URL (http/https) or IllegalArgumentException. */
    protected HttpUrl parsedUrl() {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) throw new IllegalArgumentException("not an http(s) URL: " + url);
        return parsed;
    }

    /** URL with the string params added to its query (GET, HEAD). */
    protected HttpUrl urlWithParams() {
        HttpUrl.Builder b = parsedUrl().newBuilder();
        for (java.util.Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String v : e.getValue()) b.addQueryParameter(e.getKey(), v);
        }
        return b.build();
    }

    /** Sets URL and method (and body) for this kind of request. */
    protected abstract Request.Builder requestBuilder();

    public Request generateRequest() {
        Request.Builder b = requestBuilder();
        HttpHeaders common = OkGo.getInstance().getCommonHeaders();
        if (common != null) common.applyTo(b);
        headers.applyTo(b);
        b.tag(tag);
        return b.build();
    }

    private okhttp3.Call newCall() throws IOException {
        Request request;
        try {
            request = generateRequest();
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage(), e);
        }
        return OkGo.getInstance().getOkHttpClient().newCall(request);
    }

    private static Response executeWithRetry(okhttp3.Call call, CallHolder holder) throws IOException {
        int retries = OkGo.getInstance().getRetryCount();
        for (int attempt = 0; ; attempt++) {
            try {
                return call.execute();
            } catch (IOException e) {
                if (call.isCanceled() || attempt >= retries) throw e;
                call = call.clone();
                if (holder != null && !holder.set(call)) throw e;
            }
        }
    }

    /** Synchronous: sends the request on this thread and returns OkHttp's response (any status). */
    public Response execute() throws IOException {
        return executeWithRetry(newCall(), null);
    }

    static boolean isServerError(int code) {
        return code == 404 || code >= 500;
    }

    static IOException serverError(Response response) {
        return new IOException("服务器数据异常 (HTTP " + response.code() + ")");
    }

    /** Asynchronous; see AbsCallback for the order of the callbacks. */
    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        okhttp3.Call call;
        try {
            call = newCall();
        } catch (IOException e) {
            deliverError(callback, null, null, e);
            return;
        }
        enqueue(call, callback, 0);
    }

    private <T> void enqueue(okhttp3.Call call, final AbsCallback<T> callback, final int attempt) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                if (call.isCanceled()) return;
                if (attempt < OkGo.getInstance().getRetryCount()) {
                    enqueue(call.clone(), callback, attempt + 1);
                    return;
                }
                deliverError(callback, call, null, e);
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                if (call.isCanceled()) {
                    response.close();
                    return;
                }
                if (isServerError(response.code())) {
                    response.close();
                    deliverError(callback, call, response, serverError(response));
                    return;
                }
                T data;
                try {
                    data = callback.convertSuccess(response);
                } catch (Exception e) {
                    response.close();
                    deliverError(callback, call, response, e);
                    return;
                }
                response.close();
                deliverSuccess(callback, call, response, data);
            }
        });
    }

    private static <T> void deliverSuccess(final AbsCallback<T> callback, final okhttp3.Call call,
                                           final Response response, final T data) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data, call, response);
                callback.onAfter(data, null);
            }
        });
    }

    private static <T> void deliverError(final AbsCallback<T> callback, final okhttp3.Call call,
                                         final Response response, final Exception e) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }

    /** The request and converter handed to an adapter; nothing is sent until the adapter executes it. */
    public <T, E> E getCall(Converter<T> converter, CallAdapter<E> adapter) {
        return adapter.adapt(new PreparedCall<T>(converter));
    }

    /** The okhttp call currently in flight for a PreparedCall (changes on retry). */
    private static final class CallHolder {
        private okhttp3.Call current;
        private boolean canceled;

        synchronized boolean set(okhttp3.Call call) {
            if (canceled) return false;
            current = call;
            return true;
        }

        synchronized void cancel() {
            canceled = true;
            if (current != null) current.cancel();
        }

        synchronized boolean isCanceled() {
            return canceled || (current != null && current.isCanceled());
        }
    }

    private final class PreparedCall<T> implements Call<T> {
        private final Converter<T> converter;
        private final CallHolder holder = new CallHolder();

        PreparedCall(Converter<T> converter) {
            this.converter = converter;
        }

        @Override
        public T execute() throws Exception {
            okhttp3.Call call = newCall();
            if (!holder.set(call)) throw new IOException("Canceled");
            Response response = executeWithRetry(call, holder);
            try {
                if (isServerError(response.code())) throw serverError(response);
                return converter.convertSuccess(response);
            } finally {
                response.close();
            }
        }

        @Override
        public void cancel() {
            holder.cancel();
        }

        @Override
        public boolean isCanceled() {
            return holder.isCanceled();
        }

        @Override
        @SuppressWarnings("MethodDoesntCallSuperMethod")
        public Call<T> clone() {
            return new PreparedCall<T>(converter);
        }
    }
}
