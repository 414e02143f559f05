package com.telnevan.gaojijiao.model;

import com.telnevan.gaojijiao.base.BaseModel;
import com.telnevan.gaojijiao.base.BaseResponse;
import com.telnevan.gaojijiao.bean.MessageBean;
import com.telnevan.gaojijiao.bean.MessageNumBean;
import com.telnevan.gaojijiao.okhttp.JsonConvert;
import com.telnevan.gaojijiao.utils.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okrx.RxAdapter;

import java.util.List;

import rx.Observable;

public class MessageListModel extends BaseModel {

    public static final String TAG = "MessageListModel";

    protected int page = 1;
    public int pageCount = 15;
    private String majorID;

    public MessageListModel() {
    }

    public MessageListModel(String majorID) {
        this.majorID = majorID;
    }

    public Observable<List<MessageBean>> refreshData() {
        page = 1;
        return onLoadMessageData(page, pageCount, majorID);
    }

    public Observable<List<MessageBean>> loadMore() {
        return onLoadMessageData(++page, pageCount, majorID).doOnError(e -> page--);
    }


    public Observable<List<MessageBean>> onLoadMessageData(int page, int pageCount, String majorID) {
        return OkGo.get(Urls.getBaseUrlPath("/WebApiZK/MessageInfo/GetMessageList"))
                .params("pageindex", page)
                .params("pagesize", pageCount)
                .params("majorID", majorID)
                .getCall(new JsonConvert<BaseResponse<List<MessageBean>>>() {
                }, RxAdapter.create());
    }

    public Observable<BaseResponse> setMessageRead(String majorID, String messageDetailID) {
        return OkGo.get(Urls.getBaseUrlPath("/WebApiZK/MessageInfo/MessageUpdate"))
                .params("majorID", majorID)
                .params("messageDetailID", messageDetailID)
                .getCall(new JsonConvert<BaseResponse>() {
                }, RxAdapter.create());
    }

    public Observable<MessageNumBean> getMessageNum(String majorID) {
        return OkGo.get(Urls.getBaseUrlPath("/WebApiZK/MessageInfo/GetMessageWDCount"))
                .params("majorID", majorID)
                .getCall(new JsonConvert<BaseResponse<MessageNumBean>>() {
                }, RxAdapter.create());
    }


}
