/*
 * Converts an OkGo response body into T, where T is read from the generic superclass of an
 * anonymous subclass. A non-parameterized T is parsed directly from the body. Otherwise the body
 * is treated as a BaseResponse envelope, and its data is parsed into the inner type and returned
 * unwrapped. An unsuccessful envelope, a body statusCode of 401 and any parse error all surface as
 * IllegalStateException. The presenters recognise that exception type and skip printing a stack
 * trace for it.
 */
package com.telnevan.gaojijiao.okhttp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.telnevan.gaojijiao.base.BaseApplication;
import com.telnevan.gaojijiao.base.BaseResponse;
import com.telnevan.gaojijiao.model.ErrorModel;
import com.telnevan.kotlin.home.bean.NewCourseListBean;
import com.lzy.okgo.convert.Converter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class JsonConvert<T> implements Converter<T> {
    @Override
    public T convertSuccess(Response response) {
        // This needs an anonymous subclass with a concrete type argument, such as new
        // JsonConvert<BaseResponse<List<X>>>(){}. A plain instance has Object as its superclass,
        // and the ParameterizedType cast fails.
        Type genType = getClass().getGenericSuperclass();
        Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        // json is declared outside the try blocks so that later error reports can include the raw
        // body.
        String json = null;
        try {
            json = response.body().string().trim();
        } catch (IOException e) {
            ErrorModel errorModel = new ErrorModel();
            errorModel.sendError(response, null);
            throw new IllegalStateException("请求失败,返回数据无法处理");
        }
        BaseResponse<T> baseResponse = null;
        try {
            // For example, T = APPUpdateBean is not parameterized, so the whole body becomes that
            // bean and none of the envelope checks below run.
            if (!(type instanceof ParameterizedType)) {
                return JSON.parseObject(json, type);
            }
            // types[0] is the envelope's type argument; for BaseResponse<List<ClassScheduleData>>
            // it is List<ClassScheduleData>.
            Type[] types = ((ParameterizedType) type).getActualTypeArguments();
            // When the inner type names java.lang.String, the envelope is parsed in one step with
            // the raw BaseResponse class.
            if (types[0].toString().contains("java.lang.String")) {
                baseResponse = JSON.parseObject(json, BaseResponse.class);
            } else {
                baseResponse = new BaseResponse<T>();
                // In every other case each field is copied from a generic map, so that data can be
                // parsed with the full generic inner type. A key that is absent leaves its field
                // as constructed.
                Map map = (Map) JSON.parse(json);
                if (map.get("message") != null)
                    baseResponse.message = map.get("message").toString();
                if (map.get("success") != null)
                    baseResponse.success = Boolean.parseBoolean(map.get("success").toString());
                if (map.get("data") != null) {
                    Object dataObject = null;
                    // data is turned back into text and parsed again into types[0]; this is what
                    // keeps element types such as ClassScheduleData.
                    dataObject = JSON.parseObject(map.get("data").toString(), types[0]);
                    baseResponse.data = (T) dataObject;
                }
                if (map.get("statusCode") != null) {
                    baseResponse.statusCode = map.get("statusCode").toString();
                    // A 401 carried in the body gets the same cancel and re-login treatment as an
                    // HTTP 401 in EInterceptor. The IllegalStateException thrown here passes
                    // straight out through the first catch.
                    if (baseResponse.statusCode.equals("401")) {
                        BaseApplication.getInstance().cancelOkGo();
                        BaseApplication.getInstance().reLogin(baseResponse.message);
                        throw new IllegalStateException();
                    }
                }
                map.clear();
            }

            response.close();
            // An envelope with success false is reported through ErrorModel and then thrown with
            // the server message. ClassPresenter.onRefreshScore shows that message as a toast.
            if (!baseResponse.success) {
                ErrorModel errorModel = new ErrorModel();
                errorModel.sendError(response, json);
                throw new IllegalStateException(baseResponse.message);
            } else if (baseResponse.data instanceof List) {
                // An empty list that comes with a non-empty message stores that message in
                // BaseApplication.message.
                if (((List) baseResponse.data).size() == 0 && !TextUtils.isEmpty(baseResponse.message))
                    BaseApplication.getInstance().message = baseResponse.message;
            } else if (baseResponse.data instanceof NewCourseListBean) {
                // For a NewCourseListBean, the envelope message is attached to the bean as its
                // empty message.
                NewCourseListBean courseListBean = (NewCourseListBean) baseResponse.data;
                courseListBean.setEmptyMessage(baseResponse.message);
                baseResponse.data = (T) courseListBean;
            }

            return baseResponse.data;
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            // Reporting has its own try block so that a failure inside sendError cannot hide the
            // original exception.
            try {
                ErrorModel errorModel = new ErrorModel();
                errorModel.sendError(response, json);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
            throw new IllegalStateException("请求失败");
        }
    }
}
