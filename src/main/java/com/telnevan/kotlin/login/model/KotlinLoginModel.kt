/*
 * Builds the login request and returns it as an Rx Observable of LoginInfo. It is a GET to the
 * LoginN path on the token-free base URL. The username is sent as given and the password is
 * DES-encrypted by DESUtil first.
 */
package com.telnevan.kotlin.login.model

import com.telnevan.gaojijiao.base.BaseResponse
import com.telnevan.gaojijiao.bean.LoginInfo
import com.telnevan.gaojijiao.okhttp.JsonConvert
import com.telnevan.gaojijiao.utils.Urls
import com.telnevan.kotlin.util.DESUtil
import com.lzy.okgo.OkGo
import com.lzy.okrx.RxAdapter
import rx.Observable

class KotlinLoginModel {

    fun onLogin(name: String?, password: String?): Observable<LoginInfo> {
        return OkGo
                .get(Urls.getBaseUrlPathNoTooken("/WebApiZK/LoginInfo/LoginN"))
                .params("username", name)
                .params("Password", DESUtil.encrypt(password))
                .getCall(object : JsonConvert<BaseResponse<LoginInfo>>() {}, RxAdapter.create<LoginInfo>())
    }

}
