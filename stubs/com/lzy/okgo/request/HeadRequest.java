// Stand-in for OkGo 2.x com.lzy.okgo.request.HeadRequest: HEAD with the params in the query string.
package com.lzy.okgo.request;

import okhttp3.Request;

public class HeadRequest extends BaseRequest<HeadRequest> {
    public HeadRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder requestBuilder() {
        return new Request.Builder().url(urlWithParams()).head();
    }
}
