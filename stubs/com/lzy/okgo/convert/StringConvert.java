// Stand-in for OkGo 2.x com.lzy.okgo.convert.StringConvert: the response body as text (charset
// from Content-Type, UTF-8 by default).
package com.lzy.okgo.convert;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class StringConvert implements Converter<String> {

    @Override
    public String convertSuccess(Response response) throws Exception {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
