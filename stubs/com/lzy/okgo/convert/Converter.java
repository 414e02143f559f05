// Stand-in for OkGo 2.x com.lzy.okgo.convert.Converter: turns an okhttp3.Response into the value a
// request delivers (runs on the background thread).
// OkGo calls convertSuccess. One caller (MyLiveClassAdapter) implements the OkGo 3 name
// convertResponse instead, so each method by default forwards to the other: implement either.
package com.lzy.okgo.convert;

import okhttp3.Response;

public interface Converter<T> {

    default T convertSuccess(Response response) throws Exception {
        try {
            return convertResponse(response);
        } catch (Exception | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new Exception(t);
        }
    }

    default T convertResponse(Response response) throws Throwable {
        throw new UnsupportedOperationException(getClass().getName()
                + " implements neither convertSuccess nor convertResponse");
    }
}
