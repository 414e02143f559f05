/*
 * Pages through the exams of one module five at a time, opens an exam's result record, and calls
 * an authorization URL in client mode. refreshData resets the page counter and loadMore advances
 * it. Each builds the module URL and passes it to getExamModules, which hands the whole parsed
 * ExamModule to the listener rather than a list. On failure the details go to ErrorModel and the
 * counter is stepped back. Then either the listener is called or, for network errors on the module
 * list, an RxBus NetworkErrorEvent is posted.
 */
package com.telnevan.gaojijiao.model;

import com.alibaba.fastjson.JSON;
import com.telnevan.gaojijiao.base.BaseBean;
import com.telnevan.gaojijiao.base.BaseModel;
import com.telnevan.gaojijiao.bean.exam.ExamModule;
import com.telnevan.gaojijiao.event.NetworkErrorEvent;
import com.telnevan.gaojijiao.listener.LoadObjectListener;
import com.telnevan.gaojijiao.okhttp.JsonCallback;
import com.telnevan.gaojijiao.utils.RxBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.orhanobut.logger.Logger;

import okhttp3.Call;
import okhttp3.Response;

public class ExamListModel extends BaseModel {

    /**
     * 1-based page counter shared by refresh and load-more; rollbacks stop at 1.
     */
    private int page = 1;
    /**
     * Five exams per page. This class does no end-of-data check, so the listener must judge that
     * from the ExamModule it receives.
     */
    private int pageCount = 5;

    /**
     * @brief 下拉刷新数据
     */
    public void refreshData(String code, LoadObjectListener listener) {
        page = 1;
        // "%code" is replaced literally rather than formatted. For example, code "M1" on page 1
        // gives ".../code/M1?page=1&pageCount=5".
        String url = "https://portal.example/exam-admin/home/module/exams/mobile/code/%code".replace("%code", code) + "?page=" + page + "&pageCount=" + pageCount;
        getExamModules(url, listener);
    }

    /**
     * @brief 加载更多
     */
    public void loadMore(String code, LoadObjectListener listener) {
        // The counter advances before the URL is built; it comes back down only through the
        // failure paths in getExamModules.
        page++;
        String url = "https://portal.example/exam-admin/home/module/exams/mobile/code/%code".replace("%code", code) + "?page=" + page + "&pageCount=" + pageCount;
        getExamModules(url, listener);
    }

    /**
     * 获取考试模块数据
     */
    protected void getExamModules(String url, final LoadObjectListener listener) {
        GetRequest request = OkGo.get(url);
        request.tag(this);
        request.execute(new JsonCallback<ExamModule>() {
            @Override
            public void onSuccess(ExamModule e, Call call, Response response) {
                // A null body or a false success flag takes the failure path: report, roll back
                // the page, then notify the listener.
                if (e == null || !e.success) {
                    new ErrorModel().sendError(response, JSON.toJSONString(e));
                    Logger.i("HTTP响应失败！");
                    if (page > 1) {
                        page--;
                    }
                    // The server message is forwarded when a body was parsed; otherwise only the
                    // response is.
                    if (e != null) {
                        listener.onFail(response, e.message);
                    } else {
                        listener.onFail(response);
                    }
                } else {
                    // The whole module object is delivered, not just its list.
                    listener.onSuccess(e);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Reading the body may throw; the exception is printed so the rollback and the
                // event still happen.
                try {
                    new ErrorModel().sendError(response, response.body().string() + "\n" + e.getMessage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (page > 1) {
                    page--;
                }
                // Network errors here reach only RxBus under "ExamListFragment"; the listener
                // passed in is not called.
                RxBus.getDefault().post(new NetworkErrorEvent(e, "ExamListFragment"));
            }
        });
    }

    /**
     * 加载考试记录
     *
     * @param examId
     * @param loadObjectListener
     */
    public void onOpenExamRecord(int examId, final LoadObjectListener loadObjectListener) {
        // The exam id goes in the path of the JSON result view.
        GetRequest request = OkGo.get("https://portal.example/exam-admin/home/my/exam/view/result/json/" + examId);
        request.tag(this);
        request.execute(new JsonCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean bean, Call call, Response response) {
                // A positive answer delivers null, so the listener learns only that the record can
                // be opened. Any other answer is reported and sent to the overload of onFail that
                // takes a number.
                if (bean != null && bean.success) {
                    loadObjectListener.onSuccess(null);
                } else {
                    new ErrorModel().sendError(response, JSON.toJSONString(bean));
                    loadObjectListener.onFail(response, -1);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                try {
                    new ErrorModel().sendError(response, response.body().string() + "\n" + e.getMessage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Unlike the module list, network errors here do reach the listener, after being
                // reported to ErrorModel.
                loadObjectListener.onFail(response);
            }
        });
    }

    /**
     * 授权
     *
     * @param accreditUrl
     * @param listener
     */
    public void accredit(String accreditUrl, LoadObjectListener<String> listener) {
        // As in CoursewarePlayModle.entryCourse, "&ct=client" assumes the URL already has a query
        // string.
        GetRequest request = OkGo.get(accreditUrl + "&ct=client");
        request.tag(this);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The body is passed on as-is; no status or success flag is checked here.
                listener.onSuccess(s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                listener.onFail(response);
            }
        });
    }

}
