/*
 * Presents a Q&A room list in a fixed order. start calls accredit with the view's accredit URL,
 * and only its success triggers refreshData, which loads the first page for the view's room code.
 * onLoadMore fetches later pages through the same QuestionAnswerListModel and reports the end when
 * a page brings no questions. Every model call reports back through a LoadObjectListener, and
 * onDestroy passes teardown to the model.
 */
package com.telnevan.gaojijiao.presenter;

import com.telnevan.gaojijiao.bean.qa.QAModule;
import com.telnevan.gaojijiao.contract.QuestionAnswerContractList;
import com.telnevan.gaojijiao.listener.LoadObjectListener;
import com.telnevan.gaojijiao.model.QuestionAnswerListModel;

import okhttp3.Response;

/**
 * @function: 课程答疑室控制器
 */

public class QuestionAnswerListPresenter implements QuestionAnswerContractList.Presenter {

    private QuestionAnswerContractList.View mView;
    private QuestionAnswerListModel mModel;

    public QuestionAnswerListPresenter(QuestionAnswerContractList.View view) {
        mModel = new QuestionAnswerListModel();

        mView = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        accredit();
    }

    /**
     * If accreditation fails, the list is never requested and only a fixed failure toast appears.
     */
    private void accredit() {
        mModel.accredit(mView.getAccreditUrl(), new LoadObjectListener<String>() {

            @Override
            public void onSuccess(String s, Object... tags) {
                refreshData();
            }

            @Override
            public void onFail(Response response, Object... args) {
                mView.showToast("模块数据加载失败");
            }
        });
    }

    @Override
    public void refreshData() {
        //刷新初始化列表
        mView.showLoading();
        mModel.refreshData(mView.getRoomCode(), new LoadObjectListener<QAModule>() {
            @Override
            public void onSuccess(QAModule module, Object... tags) {
                mView.initView(module);
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response, Object... args) {
                mView.closeLoading();
                // The model may pass an error text as the first extra argument. It is toasted when
                // present and non-null; otherwise the fixed failure message is used.
                if (args != null && args.length > 0 && args[0] != null)
                    mView.showToast(args[0].toString());
                else
                    mView.showToast("模块数据加载失败");
            }
        });
    }

    @Override
    public void onLoadMore() {
        //加载下一页数据
        mModel.loadMore(mView.getRoomCode(), new LoadObjectListener<QAModule>() {
            @Override
            public void onSuccess(QAModule module, Object... tags) {
                // A null or empty questions list marks the last page. Any other page is appended
                // with addData, and the indicator closes in both cases.
                if (module.questions == null || module.questions.isEmpty()) {
                    //已到最后一页了
                    mView.onLoadAll();
                } else {
                    mView.addData(module);
                }
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response, Object... args) {
                mView.closeLoading();
            }
        });
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
    }
}
