package com.telnevan.gaojijiao.courseware;

import com.telnevan.gaojijiao.bean.my_study.cws.FlvCoreCuePoint;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.ByteArrayInputStream;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Flash (flv) courseware: a catalog entry points at a cue-point xml that names the flv file.
 */
public class FlashCwModle {

    /**
     * Loads the cue-point xml at xmlPath and hands the flv url it names, resolved against the
     * xml's folder, to the callback.
     */
    public static void getFlvPath(String xmlPath, final StringCallback callback) {
        final String dir = xmlPath.substring(0, xmlPath.lastIndexOf('/') + 1);
        OkGo.<String>get(xmlPath).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                FlvCoreCuePoint cuePoint = CoursewareCatalogParse.parseFLVCoreCuePoint(
                        new ByteArrayInputStream(s.getBytes()));
                if (cuePoint == null || cuePoint.flvUrl == null) {
                    callback.onError(call, response, new IllegalStateException("no flv in " + dir));
                    return;
                }
                String flv = cuePoint.flvUrl;
                if (!flv.startsWith("http://") && !flv.startsWith("https://")) {
                    flv = dir + flv;
                }
                callback.onSuccess(flv, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                callback.onError(call, response, e);
            }
        });
    }
}
