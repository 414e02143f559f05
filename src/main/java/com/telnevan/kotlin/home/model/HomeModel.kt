/*
 * Wraps the home-screen HTTP calls. Each method builds an OkGo request on a path resolved by
 * Urls.getBaseUrlPath and returns an RxJava Observable typed to the payload inside BaseResponse.
 * Most calls take no arguments or send majorID as a query parameter; only uploadPhoto posts a JSON
 * body. Nothing here subscribes, so callers choose the threading and when each request runs.
 */
package com.telnevan.kotlin.home.model

import com.telnevan.gaojijiao.base.BaseApplication
import com.telnevan.gaojijiao.base.BaseResponse
import com.telnevan.gaojijiao.bean.ClassData
import com.telnevan.gaojijiao.okhttp.JsonConvert
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences
import com.telnevan.gaojijiao.utils.Urls
import com.telnevan.kotlin.home.bean.NewCourseListBean
import com.lzy.okgo.OkGo
import com.lzy.okrx.RxAdapter

import okhttp3.MediaType
import okhttp3.RequestBody

import rx.Observable

class HomeModel {
    fun getMajorInfo(): Observable<MajorInfo> {
        return OkGo.get(Urls.getBaseUrlPath("/WebApiZK/MajorInfo/Semesters"))
                .getCall(object : JsonConvert<BaseResponse<MajorInfo>>() {},
                        RxAdapter.create<MajorInfo>())
    }

    fun getCourseList(majorID: String): Observable<List<ClassData>> {
        return OkGo.get(Urls.getBaseUrlPath("/WebApiZK/CourseInfo/getCourseList"))
                .params("majorID", majorID)
                .getCall(object : JsonConvert<BaseResponse<List<ClassData>>>() {},
                        RxAdapter.create<List<ClassData>>())
    }

    /**
     * Uses the same majorID parameter as getCourseList, adds type, and yields a single
     * NewCourseListBean instead of a list.
     */
    fun getCourseListNew(majorID: String, type: String): Observable<NewCourseListBean> {
        return OkGo.get(Urls.getBaseUrlPath("/WebApiZK/CourseInfo/getCourseListNew"))
                .params("majorID", majorID)
                .params("type", type)
                .getCall(object : JsonConvert<BaseResponse<NewCourseListBean>>() {},
                        RxAdapter.create<NewCourseListBean>())
    }

    fun getInfo(): Observable<UserInfo> {
        return OkGo.get(Urls.getBaseUrlPath("/WebApiZK/StuInfo/getInfo"))
                .getCall(object : JsonConvert<BaseResponse<UserInfo>>() {},
                        RxAdapter.create<UserInfo>())
    }

    fun getLoginShow(): Observable<LoginShow> {
        return OkGo.get(Urls.getBaseUrlPath("/WebApiZK/LoginInfo/LoginShow"))
                .getCall(object : JsonConvert<BaseResponse<LoginShow>>() {},
                        RxAdapter.create<LoginShow>())
    }

    fun uploadPhoto(base64: String): Observable<String> {
        // The JSON is built by string template from three values: the base64 image, the token
        // stored in shared preferences and the school ename from the application instance; each
        // value is inserted as is.
        val body: RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                "{\"SourseImgBase64\":\"$base64\",\"token\":\"${GaoJiJaoSharedPreferences.getValue("token")}\", \"ename\":\"${BaseApplication.getInstance().schoolInfo.ename}\"}")

        // The only POST here: it sends the raw body and no query params.
        return OkGo.post(Urls.getBaseUrlPath("/WebApiZK/PhotoSave/Save"))
                .requestBody(body)
                .getCall(object : JsonConvert<BaseResponse<String>>() {},
                        RxAdapter.create<String>())
    }
}
