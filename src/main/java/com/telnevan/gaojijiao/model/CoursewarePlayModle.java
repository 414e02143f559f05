/*
 * Pages through the coursewares of one module, five per page, and opens a course URL in client
 * mode. refreshData resets the shared page counter and loadMore advances it. Both call
 * getCoursewareModules, which formats CWS_MODULE and sends a tagged GET. Network results and
 * cached results both go through notifyListener. It reports items and end of data, or on failure
 * reports to ErrorModel, steps the page back and calls onFail.
 */
package com.telnevan.gaojijiao.model;

import com.alibaba.fastjson.JSON;
import com.telnevan.gaojijiao.base.BaseModel;
import com.telnevan.gaojijiao.bean.my_study.cws.CourseData;
import com.telnevan.gaojijiao.listener.LoadDataListener;
import com.telnevan.gaojijiao.okhttp.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.orhanobut.logger.Logger;

import okhttp3.Call;
import okhttp3.Response;

public class CoursewarePlayModle extends BaseModel {
    public static final String TAG = "CoursewarePlayModle";
    /**
     * 1-based page counter shared by refresh and load-more; failures decrement it only while it is
     * above 1, so it never drops below 1.
     */
    protected int page = 1;
    /**
     * Five items per page. The same value is the threshold in notifyListener: a page shorter than
     * this is treated as the last one.
     */
    protected int pageCount = 5;

    /**
     * @brief 下拉刷新数据
     */
    public void refreshData(String moduleCode, LoadDataListener listener) {
        page = 1;
        getCoursewareModules(moduleCode, page, pageCount, listener);
    }

    /**
     * @brief 加载更多
     */
    public void loadMore(String moduleCode, LoadDataListener listener) {
        page++;
        getCoursewareModules(moduleCode, page, pageCount, listener);
    }

    /**
     * @brief 以客户端方式请求课程地址
     */
    public void entryCourse(String url, StringCallback listener) {
        // Appending "&ct=client" assumes the given url already carries a query string.
        OkGo.get(url + "&ct=client").execute(listener);
    }

    /******************************* 请求部分 *******************************/

    private static String CWS_MODULE = "https://portal.example/cws/home/my/modules/json/coursewares/mobile/code/%s?page=%d&pageCount=%d";

    /**
     * @brief 获取cws模块数据
     */
    public void getCoursewareModules(String moduleCode, int page, int pageCount, final LoadDataListener listener) {
        // For example, module code "M1", page 2 and pageCount 5 give
        // ".../code/M1?page=2&pageCount=5".
        String url = String.format(CWS_MODULE, moduleCode, page, pageCount);
        Logger.i("cws模块url = " + url);
        GetRequest request = OkGo.get(url);
        request.tag(this);
        request.execute(new JsonCallback<CourseData>() {
            @Override
            public void onSuccess(CourseData courseData, Call call, Response response) {
                notifyListener(courseData, response, listener);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // The error body and the exception message go to ErrorModel. Any exception while
                // reading the body is caught and printed, so the page rollback and the listener
                // call below still run.
                try {
                    new ErrorModel().sendError(response, response.body().string() + "\n" + e.getMessage());
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
                // Qualified with the outer class because this runs inside the anonymous callback.
                // Stepping back lets the next loadMore retry the page that failed.
                if(CoursewarePlayModle.this.page > 1) {
                    CoursewarePlayModle.this.page--;
                }
                listener.onFail(response);
            }

            @Override
            public void onCacheSuccess(CourseData courseData, Call call) {
                // A cached result passes a null response along. On the failure path, ErrorModel
                // and onFail(response) then receive null.
                super.onCacheSuccess(courseData, call);
                notifyListener(courseData, null, listener);
            }
        });
    }

    private void notifyListener(CourseData courseData, Response response, final LoadDataListener listener) {
        if(courseData != null && courseData.success) {
            //返回空数据
            if(courseData.coursewares == null || courseData.coursewares.isEmpty()) {
                Logger.i("已加载全部数据。");
                listener.onLoadAll();
                return;
            }

            listener.onSuccess(courseData.coursewares);

            // 通知已全部加载
            if(courseData.coursewares.size() < pageCount) {
                listener.onLoadAll();
            }
        } else {
            Logger.i("HTTP响应失败！");
            // A missing body or a false success flag is reported with the bean serialized as JSON.
            new ErrorModel().sendError(response, JSON.toJSONString(courseData));
            if(page > 1) {
                page--;
            }
            // The server message is preferred when a body was parsed. With LoadDataListener's
            // default no-op onFail(String), a listener that does not override it hears nothing in
            // that case.
            if(courseData != null) {
                listener.onFail(courseData.message);
            } else {
                listener.onFail(response);
            }
        }
    }
}
