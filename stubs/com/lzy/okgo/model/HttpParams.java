// Stand-in for OkGo 2.x com.lzy.okgo.model.HttpParams: a request's string params (urlParamsMap,
// in the URL for GET/HEAD, in the form body for POST) and file params (multipart POST).
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams {
    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    /** A null key or value is left out. replace = drop earlier values of the key first. */
    public void put(String key, String value, boolean replace) {
        if (key == null || value == null) return;
        List<String> values = urlParamsMap.get(key);
        if (values == null || replace) {
            values = new ArrayList<>();
            urlParamsMap.put(key, values);
        }
        values.add(value);
    }

    public void putUrlParams(String key, List<String> values) {
        if (key == null || values == null) return;
        for (String v : values) put(key, v, false);
    }

    public void put(String key, File file, boolean replace) {
        if (key == null || file == null) return;
        List<File> files = fileParamsMap.get(key);
        if (files == null || replace) {
            files = new ArrayList<>();
            fileParamsMap.put(key, files);
        }
        files.add(file);
    }
}
