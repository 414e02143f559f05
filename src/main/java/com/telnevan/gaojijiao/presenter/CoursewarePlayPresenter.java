/*
 * Loads a courseware module in two steps. start sends the full url to entryCourse, and only when
 * that succeeds does onRefreshData fetch the module data by moduleCode. onRefreshData fills the
 * view and onLoadMore appends further pages, both routing the model's listener outcomes to view
 * calls. The loading indicator opened in start is closed by each onRefreshData outcome, or
 * directly when the entry call fails. onDestroy forwards teardown to the model.
 */
package com.telnevan.gaojijiao.presenter;

import com.telnevan.gaojijiao.contract.CoursewarePlayContract;
import com.telnevan.gaojijiao.listener.LoadDataListener;
import com.telnevan.gaojijiao.model.CoursewarePlayModle;
import com.telnevan.gaojijiao.utils.AppUtils;
import com.lzy.okgo.callback.StringCallback;
import com.orhanobut.logger.Logger;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CoursewarePlayPresenter implements CoursewarePlayContract.Presenter {

    private CoursewarePlayContract.View mView;
    private CoursewarePlayModle mModle;
    private String url;
    private String moduleCode;

    public CoursewarePlayPresenter(CoursewarePlayContract.View view, String url) {
        this.mView = view;
        this.mView.setPresenter(this);
        this.mModle = new CoursewarePlayModle();
        this.url = url;
        // Parsed once from the url by AppUtils.analysisURLCode with the key "moduleCode", so
        // refresh and paging requests both use the same code.
        moduleCode = AppUtils.analysisURLCode(url, "moduleCode");
    }

    @Override
    public void start() {
        mView.showLoading();
        // The entry response body is not used. Success only chains into onRefreshData, which then
        // closes loading; on error loading is closed here because no refresh runs.
        mModle.entryCourse(url, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                onRefreshData();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mView.closeLoading();
                mView.showToast("模块数据加载失败");
            }
        });
    }

    @Override
    public void onRefreshData() {
        // The listener is raw. onFail(String) shows the model's own message as is, while
        // onFail(Response) falls back to a fixed failure text, and each branch closes loading.
        mModle.refreshData(moduleCode, new LoadDataListener() {
            @Override
            public void onSuccess(List result) {
                mView.initView(result);
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response) {
                mView.showToast("模块数据加载失败");
                mView.closeLoading();
            }

            @Override
            public void onFail(String err) {
                mView.showToast(err);
                mView.closeLoading();
            }

            @Override
            public void onLoadAll() {
                mView.onLoadAll();
                mView.closeLoading();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // A failed page is only logged, not toasted, so the list already shown stays as it is. The
        // response may be null, which is why the log text is guarded.
        mModle.loadMore(moduleCode, new LoadDataListener() {
            @Override
            public void onSuccess(List result) {
                Logger.i("CoursewarePlayModle数据请求成功。");
                mView.addData(result);
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response) {
                Logger.i(response == null ? "模块数据加载失败" : response.code() + " : " + response.message());
                mView.closeLoading();
            }

            @Override
            public void onLoadAll() {
                mView.onLoadAll();
            }
        });
    }

    @Override
    public void onDestroy() {
        mModle.onDestroy();
    }
}
