/*
 * Fetches one course's score detail with a GET request and hands it back as an RxJava Observable
 * of CourseInfoDetail.
 */
package com.telnevan.kotlin.study.model

import com.telnevan.gaojijiao.base.BaseResponse
import com.telnevan.gaojijiao.okhttp.JsonConvert
import com.telnevan.gaojijiao.utils.Urls
import com.telnevan.kotlin.study.bean.CourseInfoDetail
import com.lzy.okgo.OkGo
import com.lzy.okrx.RxAdapter
import rx.Observable

class StudyModel {
    /*
    * 通过id拿到课程信息
    * */
    fun courseInfoDetail(id: String, ename: String, courseSource: String, ProceduralTypeID: String):Observable<CourseInfoDetail> {
        // All four arguments are sent as query parameters under the same names. The body is
        // converted as a BaseResponse wrapping CourseInfoDetail, and RxAdapter exposes the call as
        // an Observable.
        return OkGo.get(Urls.getBaseUrlPath("/WebApiZK/CourseInfoDetail/Show"))
                .params("id", id)
                .params("ename", ename)
                .params("courseSource", courseSource)
                .params("ProceduralTypeID", ProceduralTypeID)
                .getCall(object : JsonConvert<BaseResponse<CourseInfoDetail>>() {}, RxAdapter.create<CourseInfoDetail>())
    }
}
