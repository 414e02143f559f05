package com.telnevan.gaojijiao.okhttp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.callback.AbsCallback;
import com.telnevan.gaojijiao.base.BaseApplication;
import com.telnevan.gaojijiao.model.ErrorModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * OkGo callback that parses the reply with fastjson into T. The target type is, in this order, the
 * TypeReference or Class given to the constructor, or the type argument of the (anonymous) subclass,
 * e.g. new JsonCallback&lt;ExamModule&gt;(){...}. A String target gets the reply text as it is.
 * A reply whose statusCode is "401" means the login has expired: the requests are cancelled, the
 * app goes back to the login screen (BaseApplication.reLogin) and onError is called.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private Type type;

    public JsonCallback() {
    }

    /**
     * @param clazz the class to parse into, e.g. a subclass of T
     */
    public JsonCallback(Class<?> clazz) {
        this.type = clazz;
    }

    public JsonCallback(TypeReference<T> typeReference) {
        this.type = typeReference.getType();
    }

    @Override
    public T convertSuccess(Response response) throws Exception {
        Type target = type != null ? type : typeArgument();
        String json = readBody(response);
        checkLoginExpired(json);
        if (target == String.class) {
            return (T) json;
        }
        try {
            return JSON.parseObject(json, target);
        } catch (Exception e) {
            new ErrorModel().sendError(response, json);
            throw new IllegalStateException("请求失败,返回数据无法处理", e);
        }
    }

    private Type typeArgument() {
        Type genType = getClass().getGenericSuperclass();
        if (genType instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) genType).getActualTypeArguments()[0];
            if (arg instanceof Class || arg instanceof ParameterizedType) {
                return arg;
            }
        }
        return Object.class;
    }

    static String readBody(Response response) throws java.io.IOException {
        try {
            return response.body() == null ? "" : response.body().string().trim();
        } finally {
            response.close();
        }
    }

    /**
     * Sends the app to the login screen and aborts when the reply says the login has expired.
     */
    static void checkLoginExpired(String json) {
        if (TextUtils.isEmpty(json) || !json.startsWith("{")) {
            return;
        }
        JSONObject obj;
        try {
            obj = JSON.parseObject(json);
        } catch (Exception e) {
            return;
        }
        if (obj != null && "401".equals(obj.getString("statusCode"))) {
            BaseApplication.getInstance().cancelOkGo();
            BaseApplication.getInstance().reLogin(obj.getString("message"));
            throw new IllegalStateException();
        }
    }
}
