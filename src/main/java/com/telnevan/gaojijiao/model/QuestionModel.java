/*
 * Loads one Q&A question and deletes a question, each with a single GET request tagged with this
 * model instance. Results go back through LoadObjectListener callbacks. Loading counts as a
 * success only when the HTTP status is 200 and the bean's success flag is set. Deleting counts as
 * a success when a bean was parsed and its success flag is set. Every failure path hands the raw
 * okhttp Response to onFail.
 */
package com.telnevan.gaojijiao.model;

import com.telnevan.gaojijiao.base.BaseBean;
import com.telnevan.gaojijiao.base.BaseModel;
import com.telnevan.gaojijiao.bean.qa.CommonQuestion;
import com.telnevan.gaojijiao.listener.LoadObjectListener;
import com.telnevan.gaojijiao.okhttp.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

public class QuestionModel extends BaseModel {
    public void loadQuestionData(String questionId, final LoadObjectListener<CommonQuestion> listener) {
        // questionId is concatenated into the path as is, followed by a fixed "/json" segment.
        GetRequest request = OkGo.get("https://qa.example/qa/home/room/question/" + questionId
                + "/json");
        request.tag(this);
        request.execute(new JsonCallback<CommonQuestion>() {
            @Override
            public void onSuccess(CommonQuestion response, Call call, Response response1) {
                // The HTTP status is checked before the body flag, so any non-200 code reaches
                // onFail even when a bean was parsed.
                if (response1.code()!= 200){
                    listener.onFail(response1);
                    return;
                }
                if (response.success) {
                    listener.onSuccess(response);
                } else {
                    listener.onFail(response1);
                }
            }
        });

    }

    public void deleteQuestion(String questionId, String roomId, boolean isAdmin,final LoadObjectListener<BaseBean> loadObjectListener) {
        // The query string fixes an empty keyword and the "latest" ordering; the boolean isAdmin
        // is rendered as "true" or "false" by string concatenation.
        GetRequest request = OkGo.get("https://qa.example/qa/home/room/questions/del/" + questionId + "?_roomId=" + roomId + "&_isManager=" + isAdmin + "&_keywords=&_which=latest");
        request.tag(this);
        request.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response, Call call, Response response1) {
                // The null check sends a missing bean to onFail instead of dereferencing it.
                if (response != null && response.success) {
                    loadObjectListener.onSuccess(response);
                } else {
                    loadObjectListener.onFail(response1);
                }
            }
        });
    }

}
