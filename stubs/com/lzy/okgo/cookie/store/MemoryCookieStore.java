// Stand-in for OkGo 2.x com.lzy.okgo.cookie.store.MemoryCookieStore: cookies kept in memory only
// (OkGo's default store until the app sets its own).
package com.lzy.okgo.cookie.store;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MemoryCookieStore implements CookieStore {

    /** Key: name|domain|path|secure (see cookieKey). */
    protected final Map<String, Cookie> cookies = new LinkedHashMap<>();

    protected static String cookieKey(Cookie c) {
        return c.name() + "|" + c.domain() + "|" + c.path() + "|" + (c.secure() ? "s" : "");
    }

    @Override
    public synchronized void saveCookies(HttpUrl url, List<Cookie> list) {
        long now = System.currentTimeMillis();
        for (Cookie c : list) {
            String key = cookieKey(c);
            if (c.expiresAt() < now) {
                cookies.remove(key);
                onRemoved(key);
            } else {
                cookies.put(key, c);
                onSaved(key, c);
            }
        }
    }

    @Override
    public synchronized List<Cookie> loadCookies(HttpUrl url) {
        long now = System.currentTimeMillis();
        List<Cookie> result = new ArrayList<>();
        Iterator<Map.Entry<String, Cookie>> it = cookies.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Cookie> e = it.next();
            Cookie c = e.getValue();
            if (c.expiresAt() < now) {
                it.remove();
                onRemoved(e.getKey());
            } else if (c.matches(url)) {
                result.add(c);
            }
        }
        return result;
    }

    @Override
    public synchronized List<Cookie> getAllCookie() {
        return new ArrayList<>(cookies.values());
    }

    @Override
    public synchronized boolean removeCookie(HttpUrl url, Cookie cookie) {
        String key = cookieKey(cookie);
        boolean removed = cookies.remove(key) != null;
        if (removed) onRemoved(key);
        return removed;
    }

    @Override
    public synchronized boolean removeCookies(HttpUrl url) {
        boolean any = false;
        Iterator<Map.Entry<String, Cookie>> it = cookies.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Cookie> e = it.next();
            if (e.getValue().matches(url)) {
                it.remove();
                onRemoved(e.getKey());
                any = true;
            }
        }
        return any;
    }

    @Override
    public synchronized boolean removeAllCookie() {
        cookies.clear();
        onCleared();
        return true;
    }

    /** Hooks for stores that also keep the cookies elsewhere. */
    protected void onSaved(String key, Cookie cookie) {
    }

    protected void onRemoved(String key) {
    }

    protected void onCleared() {
    }
}
