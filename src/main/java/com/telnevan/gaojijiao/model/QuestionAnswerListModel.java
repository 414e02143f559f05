/*
 * Pages through a room's question list. refreshData and loadMore both fill one URL template from
 * the room code and the paging fields, then share getQuestionAnswerModules. page starts at 1 and
 * pageCount stays at 10. Transport errors do not reach the listener; they are posted on RxBus as a
 * NetworkErrorEvent tagged "QuestionAnswerListFragment". accredit is a separate raw-text GET.
 */
package com.telnevan.gaojijiao.model;

import com.telnevan.gaojijiao.base.BaseModel;
import com.telnevan.gaojijiao.bean.qa.QAModule;
import com.telnevan.gaojijiao.event.NetworkErrorEvent;
import com.telnevan.gaojijiao.listener.LoadObjectListener;
import com.telnevan.gaojijiao.okhttp.JsonCallback;
import com.telnevan.gaojijiao.utils.RxBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.orhanobut.logger.Logger;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 问答列表数据模型
 */
public class QuestionAnswerListModel extends BaseModel {
    //页码
    private int page = 1;
    //每页的数量，默认为10个
    private int pageCount = 10;

    public QuestionAnswerListModel() {
    }

    public void refreshData(String roomCode, LoadObjectListener listener) {
        // A refresh always restarts from page 1.
        this.page = 1;

        String mobileQuestionModule = "https://school.example/qa/home/room/mobile/questions/code/%code?page=%d&pageCount=%p";

        String fullPath = mobileQuestionModule;

        // For room "r1" on page 2 this gives ".../code/r1?page=2&pageCount=10".
        fullPath = fullPath.replace("%code", roomCode)
                .replace("%d", this.page + "")
                .replace("%p", this.pageCount + "");


        getQuestionAnswerModules(fullPath, listener);
    }

    public void loadMore(String roomCode, LoadObjectListener listener) {
        // The page number moves forward before the request is sent, and it stays there whatever
        // the load's outcome.
        this.page = this.page + 1;

        String mobileQuestionModule = "https://school.example/qa/home/room/mobile/questions/code/%code?page=%d&pageCount=%p";

        String fullPath = mobileQuestionModule;

        fullPath = fullPath.replace("%code", roomCode)
                .replace("%d", this.page + "")
                .replace("%p", this.pageCount + "");

        getQuestionAnswerModules(fullPath, listener);
    }

    /**
     * 查询问答列表数据
     *
     * @param mobileQuestionModule
     * @param listener
     */
    @SuppressWarnings("unchecked")
    protected void getQuestionAnswerModules(String mobileQuestionModule, final LoadObjectListener listener) {
        GetRequest getRequest = OkGo.get(mobileQuestionModule);
        getRequest.tag(this);

        getRequest.execute(new JsonCallback<QAModule>() {

            @Override
            public void onSuccess(QAModule qaData, Call call, Response response) {
                // A null body, or one marked unsuccessful, is a failure. The server message is
                // forwarded only when a body exists.
                if (qaData == null || !qaData.success) {
                    Logger.i("HTTP响应失败！");
                    if (qaData != null)
                        listener.onFail(response, qaData.message);
                    else listener.onFail(response);
                } else {
                    listener.onSuccess(qaData);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);

                // On a transport error the listener is not called, and subscribers on RxBus
                // receive the event instead.
                NetworkErrorEvent errorEvent = new NetworkErrorEvent(e, "QuestionAnswerListFragment");
                RxBus.getDefault().post(errorEvent);
            }
        });

    }

    public void accredit(String accreditUrl, final LoadObjectListener<String> listener) {
        // "&ct=client" is appended with an ampersand, so accreditUrl needs to carry a query string
        // already. The raw response text is passed on unparsed.
        GetRequest getRequest = OkGo.get(accreditUrl + "&ct=client");
        getRequest.tag(this);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                listener.onSuccess(s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                listener.onFail(response);
            }
        });
    }
}
