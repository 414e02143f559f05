package com.telnevan.exam_gk.presenter;

import com.telnevan.R;
import com.telnevan.exam_gk.bean.ExamResult;
import com.telnevan.exam_gk.contract.ExamResultContract;
import com.telnevan.exam_gk.model.ExamModel;
import com.telnevan.gaojijiao.listener.LoadObjectListener;
import com.orhanobut.logger.Logger;

import java.io.File;

import okhttp3.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Presents exam results: some requests go through ExamModel callbacks and one through an Rx
 * observable. Callback requests forward strings or files to the view. The Rx request is added to
 * BasePresenterHelp's subscription set. onDestroy cleans up the model and then cancels that set.
 */
public class ExamResultPresenter extends BasePresenterHelp implements ExamResultContract.Presenter {
    private ExamModel mModel;
    private ExamResultContract.View mView;

    public ExamResultPresenter(ExamResultContract.View view) {
        this.mModel = new ExamModel();

        this.mView = view;
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        if (null != mModel)
            mModel.onDestroy();
        // Only the loadExamPaper subscription is tracked here; the callback requests depend on
        // mModel.onDestroy().
        super.onDestroy();
    }

    @Override
    public void loadResultPaper(String testResultUrl, String url) {
        mView.showLoading();
        // Only testResultUrl is requested; on success the raw response string goes to the view.
        mModel.loadData4String(testResultUrl, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String s, Object... objects) {
                mView.closeLoading();
                mView.loadResultPaperResult(s);
            }

            @Override
            public void onFail(Response response, Object... objects) {
                // The failure is reported before loading closes, the reverse of the success order.
                mView.loadResultPaperFail();
                mView.closeLoading();
            }
        });
    }

    @Override
    public void loadUserAnswer(String url) {
        mModel.loadData4String(url, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String s, Object... objects) {
                // Success does not close loading; only failure does, together with a generic
                // toast.
                mView.loadUserAnswerResult(s);
            }

            @Override
            public void onFail(Response response, Object... objects) {
                mView.closeLoading();
                mView.showToast(R.string.request_data_from_svr_fail);
            }
        });
    }

    @Override
    public void loadPaperAnswer(String url) {
        mModel.loadData4String(url, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String s, Object... objects) {
                mView.loadPaperAnswerResult(s);
            }

            @Override
            public void onFail(Response response, Object... objects) {
                mView.closeLoading();
                mView.showToast(R.string.request_data_from_svr_fail);
            }
        });
    }

    @Override
    public void downloadVideo(String url, String localPath, boolean isOperation) {
        // With isOperation true the downloaded file is played. With false it is downloaded only,
        // with a null listener.
        if (isOperation) {
            mModel.downloadVideo(url, localPath, new LoadObjectListener<File>() {
                @Override
                public void onSuccess(File s, Object... objects) {
                    //视频下载成功
                    mView.startMediaPlayer(s);
                }

                @Override
                public void onFail(Response response, Object... objects) {
                    // Failure is only logged; the view is not told.
                    Logger.e("downloadVideo ------Error------ in  :" + response.message());
                }
            });
        } else {
            mModel.downloadVideo(url, localPath, null);
        }
    }

    @Override
    public void loadExamPaper(final String url) {

        // showLoading runs once the subscription starts, and the callbacks run on the main thread.
        Subscription mSubscription = mModel
                .loadResult(url)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ExamResult>() {
                    @Override
                    public void call(ExamResult recordResult) {

                        // Success does not close loading, so the view has to do so after showing
                        // the result.
                        mView.loadExamPaperResult(recordResult);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!(throwable instanceof IllegalStateException))
                            throwable.printStackTrace();
                        mView.closeLoading();
                        // Errors close loading and hand the url back so the view can retry or
                        // report it.
                        mView.loadExamPaperFail(url);
                    }
                });

        addCompositeSubscription(mSubscription);
    }
}
