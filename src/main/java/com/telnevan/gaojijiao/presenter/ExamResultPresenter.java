/*
 * Presents the exam-result screen by passing each view request to one ExamModel and turning the
 * model callbacks into calls on ExamResultContract.View. The constructor registers the presenter
 * with the view, so the view holds it before any load is triggered. The paper, result, user-answer
 * and paper-answer loads each give the model a LoadObjectListener. A successful value goes
 * straight to the matching view method, and a failure closes the loading indicator and reports to
 * the view. onDestroy hands teardown to the model.
 */
package com.telnevan.gaojijiao.presenter;

import com.telnevan.R;
import com.telnevan.gaojijiao.bean.exam.WebViewJsObject;
import com.telnevan.gaojijiao.contract.ExamResultContract;
import com.telnevan.gaojijiao.listener.LoadObjectListener;
import com.telnevan.gaojijiao.model.ExamModel;
import com.orhanobut.logger.Logger;

import okhttp3.Response;

/**
 * @function: 考试结果控制器
 */

public class ExamResultPresenter implements ExamResultContract.Presenter {

    private ExamResultContract.View mView;
    private ExamModel mModel;

    public ExamResultPresenter(ExamResultContract.View view) {
        mModel = new ExamModel();
        mView = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        //预留初始化方法接口
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
    }

    /**
     * Only this load shows the loading indicator up front. The three null arguments go to
     * ExamModel.loadExamPaper as they are. On failure, the same URL is passed back through
     * loadExamPaperFail after the indicator closes.
     */
    @Override
    public void loadExamPaper(final String resutlUrl) {


        mView.showLoading();
        mModel.loadExamPaper(resutlUrl, null, null, null, new LoadObjectListener<WebViewJsObject>() {
            @Override
            public void onSuccess(WebViewJsObject o, Object... objects) {
                //load exam paper result to view
                mView.loadExamPaperResult(o);
            }

            @Override
            public void onFail(Response response, Object... args) {
                mView.closeLoading();
                mView.loadExamPaperFail(resutlUrl);
            }
        });
    }

    @Override
    public void loadResultPaper(String paperUrl, String context) {


        // No loading indicator is shown here, and only paperUrl reaches the model. A failure calls
        // loadResultPaperFail before closing the indicator, the reverse of the order in the other
        // loads.
        mModel.loadData4String(paperUrl, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String result, Object... objects) {
                mView.loadResultPaperResult(result);
            }

            @Override
            public void onFail(Response response, Object... args) {
                mView.loadResultPaperFail();
                mView.closeLoading();
            }
        });
    }

    @Override
    public void loadUserAnswer(String url) {

        // On success the answer string is passed through untouched. On failure the indicator
        // closes and a shared string resource is toasted, the same handling loadPaperAnswer uses.
        mModel.loadData4String(url, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String result, Object... objects) {
                mView.loadUserAnswerResult(result);
            }

            @Override
            public void onFail(Response response, Object... args) {
                mView.closeLoading();
                mView.showToast(R.string.request_data_from_svr_fail);
            }
        });
    }

    @Override
    public void loadPaperAnswer(String url) {

        mModel.loadData4String(url, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String result, Object... objects) {
                mView.loadPaperAnswerResult(result);
            }

            @Override
            public void onFail(Response response, Object... args) {
                mView.closeLoading();
                mView.showToast(R.string.request_data_from_svr_fail);
            }
        });

    }

    @Override
    public void downloadVideo(String url, String filePath, boolean isOperation) {

        // With isOperation true, a successful download's string result goes to startMediaPlayer
        // and a failure is only logged with the HTTP message. With false, the model gets a null
        // listener, so this presenter makes no view call for that download.
        if (isOperation) {
            mModel.downloadVideo(url, filePath, new LoadObjectListener<String>() {
                @Override
                public void onSuccess(String result, Object... objects) {
                    mView.startMediaPlayer(result);
                }

                @Override
                public void onFail(Response response, Object... args) {
                    Logger.e("downloadVideo ------Error------ in  :" + response.message());
                }
            });
        } else {
            mModel.downloadVideo(url, filePath, null);
        }
    }
}
