// Stand-in for OkGo 2.x (com.lzy.okgo.OkGo, the HTTP client wrapper by jeasonlzy), written from
// this app's calls, on the served OkHttp 3.12 (okhttp3).
//
// RUN SETTING (tests): JVM system property `okgo.redirect`, e.g. -Dokgo.redirect=http://127.0.0.1:8080
// When it is set, every request whose host ends with ".example" is sent to that base instead: the
// scheme, host and port are replaced, the path and query are kept. It is read on every request, so
// a test may set or clear it at any time. The app's URL literals are never changed. (Applied by an
// application interceptor on OkGo's client, so Fresco loads through getOkHttpClient() follow it too;
// a server redirect (3xx) to a ".example" host is not rewritten.)
//
// Callbacks of execute(AbsCallback) are delivered on the Android main thread.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.CookieStore;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.HeadRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkGo {

    /** Name of the system property holding the base that replaces "*.example" hosts. */
    public static final String REDIRECT_PROPERTY = "okgo.redirect";

    private static Application context;
    private static volatile OkGo instance;

    private Handler delivery;
    private final OkHttpClient.Builder okHttpClientBuilder;
    private OkHttpClient okHttpClient;
    private CookieJarImpl cookieJar;
    private int retryCount = 3;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private HttpHeaders commonHeaders;

    private OkGo() {
        okHttpClientBuilder = new OkHttpClient.Builder();
        // One dispatcher for every client built here, so cancelTag and the app's
        // dispatcher().runningCalls()/queuedCalls() see all calls.
        okHttpClientBuilder.dispatcher(new Dispatcher());
        okHttpClientBuilder.addInterceptor(new RedirectInterceptor());
        okHttpClientBuilder.connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        cookieJar = new CookieJarImpl(new MemoryCookieStore());
        okHttpClientBuilder.cookieJar(cookieJar);
    }

    public static OkGo getInstance() {
        if (instance == null) {
            synchronized (OkGo.class) {
                if (instance == null) instance = new OkGo();
            }
        }
        return instance;
    }

    /** Keeps the application context (PersistentCookieStore and FileCallback use it). */
    public static void init(Application app) {
        context = app;
    }

    public static Context getContext() {
        if (context == null) throw new IllegalStateException("OkGo.init(application) was not called");
        return context;
    }

    // Plain get/post/head take a String. Kotlin callers also write OkGo.get<T>(url) (the typed
    // form of later OkGo versions); the CharSequence overloads accept that form and build the same
    // request. Kotlin picks the String one when no type argument is given.
    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static <T> GetRequest get(CharSequence url) {
        return new GetRequest(url == null ? null : url.toString());
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static <T> PostRequest post(CharSequence url) {
        return new PostRequest(url == null ? null : url.toString());
    }

    public static HeadRequest head(String url) {
        return new HeadRequest(url);
    }

    /** The builder of the shared client; changes made to it show in the next getOkHttpClient(). */
    public synchronized OkHttpClient.Builder getOkHttpClientBuilder() {
        okHttpClient = null;
        return okHttpClientBuilder;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) okHttpClient = okHttpClientBuilder.build();
        return okHttpClient;
    }

    /** Milliseconds. */
    public OkGo setConnectTimeout(long connectTimeout) {
        getOkHttpClientBuilder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        return this;
    }

    /** Milliseconds. */
    public OkGo setReadTimeOut(long readTimeOut) {
        getOkHttpClientBuilder().readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        return this;
    }

    /** Milliseconds. */
    public OkGo setWriteTimeOut(long writeTimeout) {
        getOkHttpClientBuilder().writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        return this;
    }

    public OkGo addInterceptor(Interceptor interceptor) {
        getOkHttpClientBuilder().addInterceptor(interceptor);
        return this;
    }

    public OkGo setCookieStore(CookieStore cookieStore) {
        cookieJar = new CookieJarImpl(cookieStore);
        getOkHttpClientBuilder().cookieJar(cookieJar);
        return this;
    }

    public CookieJarImpl getCookieJar() {
        return cookieJar;
    }

    /** How many times a request that failed with an I/O error is sent again. */
    public OkGo setRetryCount(int retryCount) {
        if (retryCount < 0) throw new IllegalArgumentException("retryCount must be >= 0");
        this.retryCount = retryCount;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** Kept for requests; only NO_CACHE behaviour exists (nothing is cached). */
    public OkGo setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    /** Headers sent with every request (a request's own header of the same name wins). */
    public OkGo addCommonHeaders(HttpHeaders headers) {
        if (commonHeaders == null) commonHeaders = new HttpHeaders();
        commonHeaders.put(headers);
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    /** Posts to the Android main thread. */
    public synchronized Handler getDelivery() {
        if (delivery == null) delivery = new Handler(Looper.getMainLooper());
        return delivery;
    }

    /** Cancels every queued or running call whose request carries this tag. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        Dispatcher dispatcher = getOkHttpClient().dispatcher();
        List<Call> calls = new ArrayList<>(dispatcher.queuedCalls());
        calls.addAll(dispatcher.runningCalls());
        for (Call call : calls) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    /** The URL a request is really sent to (see okgo.redirect at the top of this file). */
    public static HttpUrl redirect(HttpUrl url) {
        String base = System.getProperty(REDIRECT_PROPERTY);
        if (base == null || base.trim().isEmpty() || !url.host().endsWith(".example")) return url;
        HttpUrl target = HttpUrl.parse(base.trim());
        if (target == null) throw new IllegalArgumentException(REDIRECT_PROPERTY + " is not a URL: " + base);
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    private static final class RedirectInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = redirect(request.url());
            if (url != request.url()) request = request.newBuilder().url(url).build();
            return chain.proceed(request);
        }
    }
}
