/*
 * Builds the login POST request and returns it as an Rx Observable through OkGo's RxAdapter, with
 * the response parsed by a JsonConvert. The password is DES-encrypted with DESUtil, and the
 * school's cname and ename come from the application's stored SchoolInfo.
 */
package com.telnevan.gaojijiao.model;

import com.telnevan.gaojijiao.base.BaseApplication;
import com.telnevan.gaojijiao.base.BaseModel;
import com.telnevan.gaojijiao.base.BaseResponse;
import com.telnevan.gaojijiao.bean.LoginInfo;
import com.telnevan.gaojijiao.dao.SchoolInfo;
import com.telnevan.gaojijiao.okhttp.JsonConvert;
import com.telnevan.gaojijiao.utils.Urls;
import com.telnevan.kotlin.util.DESUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx.RxAdapter;

import rx.Observable;

public class LoginModel extends BaseModel {


    public Observable<LoginInfo> onLogin(String name, String password) {
        // When no school info is stored, both school names are sent as empty strings.
        SchoolInfo info = BaseApplication.getInstance().getSchoolInfo();
        // The empty braces create an anonymous JsonConvert subclass, so the full generic type
        // BaseResponse<LoginInfo> stays readable at runtime.
        return ((PostRequest) OkGo.post(Urls.getBaseUrlPathNoTooken("/WebApiZK/LoginInfo/LoginN"))
                .params("username", name)
                .params("Password", DESUtil.INSTANCE.encrypt(password))
                .params("cname", info == null ? "" : info.getCname())
                .params("ename", info == null ? "" : info.getEname()))
                .getCall(new JsonConvert<BaseResponse<LoginInfo>>() {
                }, RxAdapter.create());
    }

}
