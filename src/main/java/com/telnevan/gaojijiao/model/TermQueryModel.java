/*
 * Builds Rx Observables for a class's schedule and for its score list in one term. Both use a GET
 * request resolved through Urls.getBaseUrlPath, with the class id sent as "clid" and the term sent
 * as "term". Each passes an anonymous JsonConvert subclass so the full generic envelope type can
 * be read at runtime. RxAdapter turns the call into an Observable that the presenters subscribe
 * to.
 */
package com.telnevan.gaojijiao.model;

import com.telnevan.gaojijiao.base.BaseResponse;
import com.telnevan.gaojijiao.bean.studies.ClassScheduleData;
import com.telnevan.gaojijiao.bean.studies.ScoreQueryData;
import com.telnevan.gaojijiao.okhttp.JsonConvert;
import com.telnevan.gaojijiao.utils.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okrx.RxAdapter;

import java.util.List;

import rx.Observable;

public class TermQueryModel {

    // JsonConvert already unwraps BaseResponse and emits its data
    public Observable<List<ClassScheduleData>> onLoadClassScheduleData(int classId, int term) {
        GetRequest request = OkGo.get(
                Urls.getBaseUrlPath("/cnApp/teacherArr.aspx"))
                .params("clid", classId).params("term", term);
        // The empty braces create a subclass whose generic superclass is
        // BaseResponse<List<ClassScheduleData>>. The RxAdapter type argument is the unwrapped
        // list.
        return request.getCall(new JsonConvert<BaseResponse<List<ClassScheduleData>>>() {
        }, RxAdapter.<List<ClassScheduleData>>create());
    }

    public Observable<List<ScoreQueryData>> onLoadScoreQueryData(int classId, int term) {
        GetRequest request = OkGo.get(
                Urls.getBaseUrlPath("/cnApp/scoreQuery.aspx"))
                .params("clid", classId).params("term", term);
        // The same pattern as the schedule call, with ScoreQueryData as the inner list type.
        return request.getCall(new JsonConvert<BaseResponse<List<ScoreQueryData>>>() {
        }, RxAdapter.<List<ScoreQueryData>>create());
    }
}
