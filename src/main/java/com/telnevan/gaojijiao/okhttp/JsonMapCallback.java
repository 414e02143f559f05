package com.telnevan.gaojijiao.okhttp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.AbsCallback;
import com.telnevan.gaojijiao.model.ErrorModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * OkGo callback for list replies: the reply is either a JSON array of T, or a JSON object (a map)
 * holding the array under some key, e.g. {"success":true,"replys":[...]}. An object with
 * "success":false fails with its message; an object without an array gives an empty list. A
 * reply saying the login has expired is handled as in JsonCallback.
 */
public abstract class JsonMapCallback<T> extends AbsCallback<List<T>> {

    private final Class<T> clazz;

    public JsonMapCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public List<T> convertSuccess(Response response) throws Exception {
        String json = JsonCallback.readBody(response);
        JsonCallback.checkLoginExpired(json);
        try {
            if (json.startsWith("[")) {
                return JSON.parseArray(json, clazz);
            }
            JSONObject obj = JSON.parseObject(json);
            if (obj == null) {
                return null;
            }
            if (obj.containsKey("success") && !obj.getBooleanValue("success")) {
                throw new IllegalStateException(obj.getString("message"));
            }
            for (Object value : obj.values()) {
                if (value instanceof JSONArray) {
                    return ((JSONArray) value).toJavaList(clazz);
                }
            }
            return new ArrayList<>();
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            new ErrorModel().sendError(response, json);
            throw new IllegalStateException("请求失败,返回数据无法处理", e);
        }
    }
}
