// Stand-in for OkGo 2.x com.lzy.okgo.cookie.store.PersistentCookieStore: cookies kept in memory and
// in SharedPreferences ("okgo_cookie"), so they survive a restart. Needs OkGo.init(app) first.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.OkGo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import okhttp3.Cookie;

public class PersistentCookieStore extends MemoryCookieStore {

    private static final String PREFS = "okgo_cookie";
    private final SharedPreferences prefs;

    public PersistentCookieStore() {
        this(OkGo.getContext());
    }

    public PersistentCookieStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            Cookie c = decode(String.valueOf(e.getValue()));
            if (c != null && c.expiresAt() >= now) cookies.put(e.getKey(), c);
            else prefs.edit().remove(e.getKey()).apply();
        }
    }

    @Override
    protected void onSaved(String key, Cookie cookie) {
        // Session cookies too: the app relies on its login cookie surviving a restart.
        prefs.edit().putString(key, encode(cookie)).apply();
    }

    @Override
    protected void onRemoved(String key) {
        prefs.edit().remove(key).apply();
    }

    @Override
    protected void onCleared() {
        prefs.edit().clear().apply();
    }

    private static String encode(Cookie c) {
        try {
            JSONObject o = new JSONObject();
            o.put("name", c.name());
            o.put("value", c.value());
            o.put("expiresAt", c.expiresAt());
            o.put("domain", c.domain());
            o.put("path", c.path());
            o.put("secure", c.secure());
            o.put("httpOnly", c.httpOnly());
            o.put("hostOnly", c.hostOnly());
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cookie decode(String s) {
        try {
            JSONObject o = new JSONObject(s);
            Cookie.Builder b = new Cookie.Builder()
                    .name(o.getString("name"))
                    .value(o.getString("value"))
                    .expiresAt(o.getLong("expiresAt"))
                    .path(o.getString("path"));
            if (o.getBoolean("hostOnly")) b.hostOnlyDomain(o.getString("domain"));
            else b.domain(o.getString("domain"));
            if (o.getBoolean("secure")) b.secure();
            if (o.getBoolean("httpOnly")) b.httpOnly();
            return b.build();
        } catch (Exception e) {
            return null;
        }
    }
}
