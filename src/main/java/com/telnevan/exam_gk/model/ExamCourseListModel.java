/*
 * Wraps two GET requests as RxJava Observables. One parses the exam record list JSON into
 * ExamRecord, and the other yields the raw body as a string. Both are tagged with this model, so
 * BaseModel.onDestroy cancels them.
 */
package com.telnevan.exam_gk.model;

import com.telnevan.exam_gk.bean.ExamRecord;
import com.telnevan.gaojijiao.okhttp.JsonConvert;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okrx.RxAdapter;

import rx.Observable;

public class ExamCourseListModel extends BaseModel {

    //获取考试练习列表数据
    public Observable<ExamRecord> loadtestUrl(String listUrl) {
        GetRequest getRequest = OkGo.get(listUrl)
                .tag(this);
        return getRequest.getCall(new JsonConvert<ExamRecord>() {
        }, RxAdapter.create());
    }

    public Observable<String> startExam(String stu_study) {
        GetRequest getRequest = OkGo.get(stu_study)
                .tag(this);

        return getRequest.getCall(new StringConvert() {
        }, RxAdapter.create());
    }
}
