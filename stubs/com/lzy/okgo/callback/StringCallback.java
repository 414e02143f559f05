// Stand-in for OkGo 2.x com.lzy.okgo.callback.StringCallback: delivers the body as text.
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.StringConvert;

import okhttp3.Response;

public abstract class StringCallback extends AbsCallback<String> {
    private final StringConvert convert = new StringConvert();

    @Override
    public String convertSuccess(Response response) throws Exception {
        return convert.convertSuccess(response);
    }
}
