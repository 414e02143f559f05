/*
 * Fetches an update descriptor with one untagged GET request and passes the parsed APPUpdateBean
 * to the listener. A null bean or an onError callback both end in listener.onFail, so the caller
 * always gets exactly one of the two callbacks for this request.
 */
package com.telnevan.gaojijiao.model;

import com.telnevan.gaojijiao.base.BaseModel;
import com.telnevan.gaojijiao.bean.APPUpdateBean;
import com.telnevan.gaojijiao.listener.LoadObjectListener;
import com.telnevan.gaojijiao.okhttp.JsonCallback;
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

public class UpdateModle extends BaseModel {
    public void checkUpdate(final LoadObjectListener listener){
        OkGo.get("https://updates.example/hnzikao/android/zk.json")
        .execute(new JsonCallback<APPUpdateBean>() {
            @Override
            public void onSuccess(APPUpdateBean response, Call call, Response response1) {
                if (response!=null){
                    listener.onSuccess(response);
                }else {
                    listener.onFail(response1);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The parent JsonCallback error handling runs first, and then the listener is told
                // of the failure.
                super.onError(call, response, e);
                listener.onFail(response);
            }
        });
    }
}
