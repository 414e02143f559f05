// Stand-in for OkGo 2.x com.lzy.okgo.request.PostRequest: POST whose body is the requestBody(...)
// given, else the params form-encoded, or multipart/form-data when a File is among them.
package com.lzy.okgo.request;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {
    private RequestBody requestBody;

    public PostRequest(String url) {
        super(url);
    }

    /** A file part, sent under its own file name. */
    public PostRequest params(String key, File file, boolean... isReplace) {
        params.put(key, file, isReplace == null || isReplace.length == 0 || isReplace[0]);
        return this;
    }

    /** Sent as the body as it is; the params are then not sent. */
    public PostRequest requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @Override
    protected Request.Builder requestBuilder() {
        return new Request.Builder().url(parsedUrl()).post(generateRequestBody());
    }

    protected RequestBody generateRequestBody() {
        if (requestBody != null) return requestBody;
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                for (String v : e.getValue()) form.add(e.getKey(), v);
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String v : e.getValue()) multipart.addFormDataPart(e.getKey(), v);
        }
        for (Map.Entry<String, List<File>> e : params.fileParamsMap.entrySet()) {
            for (File f : e.getValue()) {
                String type = URLConnection.guessContentTypeFromName(f.getName());
                MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                multipart.addFormDataPart(e.getKey(), f.getName(), RequestBody.create(mediaType, f));
            }
        }
        return multipart.build();
    }
}
