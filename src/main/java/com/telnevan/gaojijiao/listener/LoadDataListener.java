/*
 * Callback for paged list loads: a non-empty page goes to onSuccess, an empty one to onLoadAll,
 * failures to onFail; the message form of onFail does nothing unless overridden.
 */
package com.telnevan.gaojijiao.listener;

import com.telnevan.gaojijiao.base.BaseBean;

import java.util.List;

import okhttp3.Response;

public interface LoadDataListener<T extends BaseBean> {

    void onSuccess(List<T> questionBeans);

    void onFail(Response response);

    void onLoadAll();

    default void onFail(String errorMsg){

    }
}
