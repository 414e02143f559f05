/*
 * Builds an Rx Observable for the teaching-plan list of a class: a GET to planTeachPlan.aspx under
 * Urls.getBaseUrlPath with the class id as clid, parsed by JsonConvert from a BaseResponse
 * envelope.
 */
package com.telnevan.gaojijiao.model;

import com.telnevan.gaojijiao.base.BaseResponse;
import com.telnevan.gaojijiao.bean.studies.EduPlanData;
import com.telnevan.gaojijiao.okhttp.JsonConvert;
import com.telnevan.gaojijiao.utils.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okrx.RxAdapter;

import java.util.List;

import rx.Observable;

public class EduPlanGroupModel {

    /**
     * 获取培养计划数据
     *
     * @param classId
     * @return
     */
    public Observable<List<EduPlanData>> onLoadEduPLanData(int classId) {
        GetRequest request = OkGo.get(Urls.getBaseUrlPath("/cnApp/planTeachPlan.aspx"));
        // The class id is an int here, while ClassModel takes it as a String.
        return request.params("clid", classId).getCall(new JsonConvert<BaseResponse<List<EduPlanData>>>() {
        }, RxAdapter.create());
    }
}
