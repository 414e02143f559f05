// Stand-in for OkGo 2.x com.lzy.okgo.adapter.Call: a prepared request plus its Converter, handed to
// a CallAdapter (okrx's RxAdapter) by request.getCall(converter, adapter).
package com.lzy.okgo.adapter;

public interface Call<T> {

    /** Sends the request on the calling thread and returns the converted body. */
    T execute() throws Exception;

    void cancel();

    boolean isCanceled();

    /** A fresh, not yet executed copy. */
    Call<T> clone();
}
