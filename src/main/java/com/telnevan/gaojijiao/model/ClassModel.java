/*
 * Builds Rx Observables for three GET calls on paths resolved through Urls.getBaseUrlPath: the
 * timetable of a class for a semester, the class and semester choices, and a score refresh for a
 * course. Each response is parsed by JsonConvert from a BaseResponse envelope. The subscriber
 * receives the type declared on the method.
 */
package com.telnevan.gaojijiao.model;

import com.telnevan.gaojijiao.base.BaseModel;
import com.telnevan.gaojijiao.base.BaseResponse;
import com.telnevan.gaojijiao.bean.ClassAndSemester;
import com.telnevan.gaojijiao.bean.ClassData;
import com.telnevan.gaojijiao.bean.CourseScore;
import com.telnevan.gaojijiao.okhttp.JsonConvert;
import com.telnevan.gaojijiao.utils.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okrx.RxAdapter;

import java.util.List;

import rx.Observable;

public class ClassModel extends BaseModel {
    /**
     * 加载课程表数据
     */
    public Observable<List<ClassData>> getClassData(String classId, String semesterId) {
        // The class id is sent as clid and the semester id as term.
        GetRequest request = OkGo.get(Urls.getBaseUrlPath("/WebApiZK/CourseInfo/getCourseList"));
        return request.params("clid", classId).params("term", semesterId)
                .getCall(new JsonConvert<BaseResponse<List<ClassData>>>() {
                }, RxAdapter.create());
    }

    public Observable<ClassAndSemester> getClassSemester(){
        // Takes no parameters; the server decides which classes and semesters to return.
        GetRequest request = OkGo.get(Urls.getBaseUrlPath("/semesters.aspx"));
        return request.getCall(new JsonConvert<BaseResponse<ClassAndSemester>>(){},RxAdapter.create());
    }

    /**
     * 刷新成绩列表
     *
     * @param tcid
     * @param classId
     * @return
     */
    public Observable<CourseScore> onRefreshScore(String tcid, String classId) {
        // The course id goes as tcid and the class id as clid.
        GetRequest request = OkGo.get(Urls.getBaseUrlPath("/cnApp/RefreshScore.aspx"));
        return request.params("tcid", tcid).params("clid", classId)
                .getCall(new JsonConvert<BaseResponse<CourseScore>>() {
                }, RxAdapter.create());
    }
}
