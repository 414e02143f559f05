/*
 * Backs the exam record screen with a single ExamModel. updateUserExams and continueExam each
 * fetch text from a url. They pass it to the view after closing loading, or show a generic server
 * error. onLoadNewExamPaper asks the model for a new paper and opens it or reports why it could
 * not. start does nothing and onDestroy forwards to the model.
 */
package com.telnevan.gaojijiao.presenter;

import com.telnevan.R;
import com.telnevan.gaojijiao.bean.exam.ExamRequestInfo;
import com.telnevan.gaojijiao.contract.ExamRecordContract;
import com.telnevan.gaojijiao.listener.LoadObjectListener;
import com.telnevan.gaojijiao.model.ExamModel;

import okhttp3.Response;

/**
 * 描述：考试记录列表Presenter
 */
public class ExamRecordPresenter implements ExamRecordContract.Presenter {

    private ExamModel mModel;
    private ExamRecordContract.View mView;

    public ExamRecordPresenter(ExamRecordContract.View view) {
        mModel = new ExamModel();
        mView = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
    }


    /**
     * 获取最新考试记录列表
     *
     * @param url
     */
    @Override
    public void updateUserExams(String url) {
        // Loading is closed before the content is handed over, and on failure as well.
        mModel.loadData4String(url, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String content,Object... args) {
                mView.closeLoading();
                mView.updateUserExamsResult(content);
            }

            @Override
            public void onFail(Response response, Object... extras) {
                mView.closeLoading();
                mView.showToast(R.string.request_data_from_svr_fail);
            }
        });
    }

    /**
     * 获取新的考试
     *
     */
    @Override
    public void onLoadNewExamPaper(int exam_module_id, String exam_module_name) {
        mModel.loadNewExamPaper(exam_module_id, exam_module_name, new LoadObjectListener<ExamRequestInfo>() {
            @Override
            public void onSuccess(ExamRequestInfo examRequestInfo,Object... args) {
                mView.closeLoading();
                mView.openExamPager(examRequestInfo);
            }

            @Override
            public void onFail(Response response, Object... extras) {
                mView.closeLoading();
                // No extras gives a generic error toast. Otherwise extras[0] is cast to
                // ExamRequestInfo, so the model must supply that type there, and its exam id and
                // name go to openExamPagerFail.
                if (extras == null || extras.length == 0) {
                    mView.showToast(R.string.request_data_from_svr_fail);
                } else {
                    ExamRequestInfo requestInfo = (ExamRequestInfo) extras[0];
                    mView.openExamPagerFail(requestInfo.examId, requestInfo.examName);
                }
            }
        });
    }

    /**
     * 继续考试
     *
     * @param url
     */
    @Override
    public void continueExam(String url) {
        // Same flow as updateUserExams; the fetched content goes to continueExamResult.
        mModel.loadData4String(url, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String content,Object... args) {
                mView.closeLoading();
                mView.continueExamResult(content);
            }

            @Override
            public void onFail(Response response, Object... extras) {
                mView.closeLoading();
                mView.showToast(R.string.request_data_from_svr_fail);
            }
        });
    }
}
