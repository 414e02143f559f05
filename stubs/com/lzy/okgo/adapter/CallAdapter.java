// Stand-in for OkGo 2.x com.lzy.okgo.adapter.CallAdapter: turns a Call into what getCall returns.
package com.lzy.okgo.adapter;

public interface CallAdapter<R> {
    <T> R adapt(Call<T> call);
}
