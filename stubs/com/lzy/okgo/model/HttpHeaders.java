// Stand-in for OkGo 2.x com.lzy.okgo.model.HttpHeaders: an ordered name -> value header map.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public HttpHeaders() {
    }

    public HttpHeaders(String key, String value) {
        put(key, value);
    }

    public void put(String key, String value) {
        if (key != null && value != null) headersMap.put(key, value);
    }

    public void put(HttpHeaders headers) {
        if (headers != null) headersMap.putAll(headers.headersMap);
    }

    public void applyTo(okhttp3.Request.Builder builder) {
        for (Map.Entry<String, String> e : headersMap.entrySet()) builder.header(e.getKey(), e.getValue());
    }
}
