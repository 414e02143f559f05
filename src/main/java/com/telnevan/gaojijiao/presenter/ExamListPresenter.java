/*
 * Drives an exam list screen. start calls accredit, which sends the view's accredit url to the
 * model, and only on success loads the first page of exam modules for the view's module code.
 * onLoadMore then appends later pages, and in both paths a null or empty exams list is reported as
 * onLoadAll. onLoadNewExamPaper asks ExamModel for a new paper and tells the view to open it or
 * why it could not. onOpenExamRecord checks with the list model before opening the record screen,
 * and onDestroy forwards to both models.
 */
package com.telnevan.gaojijiao.presenter;

import com.telnevan.R;
import com.telnevan.gaojijiao.bean.exam.ExamModule;
import com.telnevan.gaojijiao.bean.exam.ExamRequestInfo;
import com.telnevan.gaojijiao.contract.ExamListContract;
import com.telnevan.gaojijiao.listener.LoadObjectListener;
import com.telnevan.gaojijiao.model.ExamListModel;
import com.telnevan.gaojijiao.model.ExamModel;
import com.orhanobut.logger.Logger;

import okhttp3.Response;

/**
 * 描述：考试列表Presenter
 */
public class ExamListPresenter implements ExamListContract.Presenter {

    private ExamListModel mModel;
    /**
     * New exam papers come from this separate model, while mModel handles authorization, the list
     * and the record check.
     */
    private ExamModel mExamModel;

    private ExamListContract.View mView;

    public ExamListPresenter(ExamListContract.View view) {
        mModel = new ExamListModel();
        mExamModel = new ExamModel();
        mView = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        accredit();
    }


    /**
     * 授权登陆
     *
     */
    private void accredit() {
        String url = mView.getAccreditUrl();
        // Authorization must succeed before any data loads; on failure only a toast is shown and
        // no list request is made.
        mModel.accredit(url, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String result, Object... args) {
                refreshData();

            }

            @Override
            public void onFail(Response response, Object... extras) {
                mView.showToast(R.string.load_error_msg);

            }
        });
    }

    /**
     * 下刷新重新加载数据。
     */
    private void refreshData() {
        mView.showLoading();
        // A module with no exams counts as fully loaded: onLoadAll is called instead of initView,
        // so initView is never given an empty list. Both callbacks close the loading shown above.
        mModel.refreshData(mView.getModuleCode(), new LoadObjectListener<ExamModule>() {
            @Override
            public void onSuccess(ExamModule examModule,Object... args) {
                if (examModule.exams == null || examModule.exams.size() == 0) {
                    mView.onLoadAll();
                } else {
                    mView.initView(examModule);
                }
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response, Object... extras) {
                Logger.i(response.code() + " : " + response.message());
                // A non-null first extra carries a message from the model, which replaces the
                // generic failure text.
                if (extras != null && extras.length > 0 && extras[0] != null) {
                    mView.showToast(extras[0].toString());
                } else {
                    mView.showToast("模块数据加载失败");
                }
                mView.closeLoading();

            }
        });
    }

    /**
     * 上拉加载更多数据。
     */
    @Override
    public void onLoadMore() {
        // Uses the same empty check as refreshData but appends through addData. Failures are only
        // logged, leaving the shown list unchanged.
        mModel.loadMore(mView.getModuleCode(), new LoadObjectListener<ExamModule>() {
            @Override
            public void onSuccess(ExamModule examModule,Object... args) {
                if (examModule.exams == null || examModule.exams.size() == 0) {
                    mView.onLoadAll();
                } else {
                    mView.addData(examModule);
                }
                mView.closeLoading();

            }

            @Override
            public void onFail(Response response, Object... extras) {
                Logger.i(response.code() + " : " + response.message());
                mView.closeLoading();

            }
        });
    }

    /**
     * 获取新的考试
     *
     */
    @Override
    public void onLoadNewExamPaper(final int exam_module_id, final String exam_module_name) {
        mView.showLoading();
        mExamModel.loadNewExamPaper(exam_module_id, exam_module_name, new LoadObjectListener<ExamRequestInfo>() {
            @Override
            public void onSuccess(ExamRequestInfo examRequestInfo, Object... args) {
                mView.closeLoading();
                mView.openExamPager(examRequestInfo);
            }

            @Override
            public void onFail(Response response, Object... extras) {
                mView.closeLoading();
                // The extras choose the failure path. None gives a generic server error toast, and
                // a String first extra is shown as the message. Any other non-null first extra is
                // cast to ExamRequestInfo, whose id and name go to openExamPagerFail; a null first
                // extra shows nothing.
                if (extras == null || extras.length == 0) {
                    mView.showToast(R.string.request_data_from_svr_fail);
                } else if (extras[0] != null) {
                    if (extras[0] instanceof String) {
                        mView.showToast(extras[0].toString());
                    } else {
                        ExamRequestInfo requestInfo = (ExamRequestInfo) extras[0];
                        mView.openExamPagerFail(requestInfo.examId,requestInfo.examName);
                    }
                }
            }
        });

    }

    /**
     * 考试记录列表
     *
     * @param exam_module_id   考试ID
     * @param exam_module_name 考试名称
     */
    @Override
    public void onOpenExamRecord(final int exam_module_id, final String exam_module_name) {

        // The result body is not used: success only opens the record screen, with the id and name
        // captured from this call.
        mModel.onOpenExamRecord(exam_module_id, new LoadObjectListener() {
            @Override
            public void onSuccess(Object bean,Object... args) {
                mView.OpenExamRecord(exam_module_id, exam_module_name);
            }

            @Override
            public void onFail(Response response, Object... extras) {
                mView.closeLoading();
                mView.showToast(R.string.request_data_from_svr_fail);
            }
        });

    }

    @Override
    public void onDestroy() {
        mExamModel.onDestroy();
        mModel.onDestroy();
    }
}
