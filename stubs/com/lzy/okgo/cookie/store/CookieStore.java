// Stand-in for OkGo 2.x com.lzy.okgo.cookie.store.CookieStore: where CookieJarImpl keeps cookies.
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    /** Saves the cookies a response for this URL set (replacing same name/domain/path ones). */
    void saveCookies(HttpUrl url, List<Cookie> cookies);

    /** The unexpired cookies that match this URL. */
    List<Cookie> loadCookies(HttpUrl url);

    List<Cookie> getAllCookie();

    boolean removeCookie(HttpUrl url, Cookie cookie);

    boolean removeCookies(HttpUrl url);

    boolean removeAllCookie();
}
