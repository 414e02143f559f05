/*
 * Base for network models. Every request is tagged with the model instance, so onDestroy can
 * cancel all of them at once through OkGo. onDownLoadFile saves a URL's body under a local path
 * and reports the File or the failure to a listener.
 */
package com.telnevan.exam_gk.model;

import com.telnevan.gaojijiao.listener.LoadObjectListener;
import com.telnevan.gaojijiao.utils.FileUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.GetRequest;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class BaseModel {

    /**
     * Cancels every pending OkGo request tagged with this model instance.
     */
    public void onDestroy() {
        //必须调用
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * 下载文件
     *
     * @param url          文件路径
     * @param save_path    保存本地路径
     * @param loadListener 结果返回
     */
    public void onDownLoadFile(String url, String save_path, final LoadObjectListener<File> loadListener) {
        String name = FileUtils.getFilename(save_path);
        // Cuts the file name off the end to get the directory. If getFilename returns "a.mp4" for
        // "/sdcard/exam/a.mp4", the parent is "/sdcard/exam/" with its trailing separator.
        String parent_path = save_path.substring(0, save_path.length() - name.length());
        GetRequest req = OkGo.get(url)
                .tag(BaseModel.this);
        req.execute(new FileCallback(parent_path, name) {
            @Override
            public void onSuccess(File file, Call call, Response response) {
                if (file == null)
                    loadListener.onFail(response);
                else
                    loadListener.onSuccess(file);

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // An empty message is sent when no exception is given.
                loadListener.onFail(response, e != null ? e.getMessage() : "");
            }
        });
    }

}
