package com.telnevan.exam_gk.presenter;

import android.text.TextUtils;

import com.telnevan.exam_gk.bean.ExamPaper;
import com.telnevan.exam_gk.contract.ExamContract;
import com.telnevan.exam_gk.model.ExamModel;
import com.telnevan.gaojijiao.bean.exam.ExamResultDetail;
import com.telnevan.gaojijiao.bean.exam.FinishExamBean;
import com.telnevan.gaojijiao.listener.LoadObjectListener;
import com.orhanobut.logger.Logger;

import java.io.File;

import okhttp3.Response;

/**
 * Connects the exam screen to ExamModel through callbacks: each request method calls the model
 * with a LoadObjectListener and forwards success or failure to the view. The presenter registers
 * itself on the view in its constructor. It does not extend BasePresenterHelp, so the only cleanup
 * is mModel.onDestroy(). Only loadExamPaper and loadPaper show the loading indicator; the other
 * paths only close it, or leave it for the view.
 */
public class ExamPresenter implements ExamContract.Presenter {
    private ExamModel mModel;
    private ExamContract.View mView;

    public ExamPresenter(ExamContract.View view) {
        this.mModel = new ExamModel();

        this.mView = view;
        this.mView.setPresenter(this);
    }

    @Override
    public void downloadVideo(String url, String localPath, boolean isOperation) {
        // With isOperation true the file is played once downloaded. With false it is only
        // downloaded, with a null listener.
        if(isOperation) {
            mModel.downloadVideo(url, localPath, new LoadObjectListener<File>() {
                @Override
                public void onSuccess(File s, Object... objects) {
                    //视频下载成功,播放视频
                    mView.startMediaPlayer(s);
                }

                @Override
                public void onFail(Response response, Object... objects) {
                    // Failure is only logged; the view is not told.
                    Logger.e("downloadVideo -----Error------- in  :" + response.message());
                }
            });
        } else {
            mModel.downloadVideo(url, localPath, null);
        }
    }

    @Override
    public void loadExamPaper(final String url, final Integer timeLeft, final ExamResultDetail userAnswer) {
        mView.showLoading();
        mModel.loadExamPaper(url, timeLeft, userAnswer, new LoadObjectListener<ExamPaper>() {
            @Override
            public void onSuccess(ExamPaper examPaper, Object... objects) {
                // The call counts as a success only when the model passes the user's answers as
                // the first extra argument; otherwise it is treated as a failure. On success the
                // loading indicator is left for the view to close.
                if (objects != null && objects.length > 0) {
                    // 直接加载paper
                    mView.loadExamPaperResult(examPaper, (ExamResultDetail) objects[0]);
                } else {
                    mView.closeLoading();
                    mView.loadExamPaperFail(url);
                }
            }

            @Override
            public void onFail(Response response, Object... objects) {
                mView.closeLoading();
                if (objects != null && objects.length > 0)
                    mView.showToast(Integer.parseInt(objects[0].toString().trim()));
                mView.loadExamPaperFail(url);
            }
        });
    }

    @Override
    public void loadPaper(final String url) {
        mView.showLoading();
        mModel.loadData4String(url, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String s, Object... objects) {
                mView.closeLoading();
                // A null or empty body is reported as a failure, the same as a network error.
                if (TextUtils.isEmpty(s))
                    mView.loadPaperFail(url);
                else
                    mView.loadPaperResult(s);
            }

            @Override
            public void onFail(Response response, Object... objects) {
                mView.closeLoading();
                mView.loadPaperFail(url);
            }
        });
    }

    @Override
    public void finishExam(final ExamPaper paper, boolean ignoreEmptyAnswer) {
        // No showLoading here, yet both outcomes close loading, so the caller is expected to have
        // shown it.
        mModel.finishExam(paper, ignoreEmptyAnswer, new LoadObjectListener<FinishExamBean>() {
            @Override
            public void onSuccess(FinishExamBean finishExamBean, Object... objects) {
                mView.closeLoading();
                mView.finishExamResult(finishExamBean);
            }

            @Override
            public void onFail(Response response, Object... objects) {
                mView.closeLoading();
                if (objects != null && objects.length > 0) {
                    // objects[0] must be a Boolean service-error flag, and objects[1] is passed to
                    // the view on a service error. With no extras, a failure only closes the
                    // loading indicator.
                    if ((Boolean) objects[0]) // isServiceError
                        mView.onServiceError(paper, "submit", objects[1]);
                    else
                        mView.finishExamFail();
                }
            }
        });
    }

    @Override
    public void loadExamAnswer(String url) {
        mModel.loadData4String(url, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String s, Object... objects) {
                // Success leaves the loading state untouched; only failure closes it.
                mView.loadExamAnswerResult(s);
            }

            @Override
            public void onFail(Response response, Object... objects) {
                mView.closeLoading();
                mView.showToast("获取试卷答案失败");
                mView.fail_examAnswer(url);
            }
        });
    }

    @Override
    public void loadUserAnswers(String url) {
        mModel.loadData4String(url, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String s, Object... objects) {
                mView.loadUserAnswersResult(s);
            }

            @Override
            public void onFail(Response response, Object... objects) {
                mView.closeLoading();
                mView.showToast("获取用户答案失败");
                mView.fail_userAnswer(url);
            }
        });
    }

    @Override
    public void downloadAttachFile(String url, String localPath) {
        mModel.downloadAttachFile(url, localPath, new LoadObjectListener<File>() {
            @Override
            public void onSuccess(File s, Object... objects) {
                mView.showToast("已下载完成");
            }

            // Download failures are ignored silently.
            @Override
            public void onFail(Response response, Object... objects) {

            }
        });
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        if (null != mModel)
            mModel.onDestroy();
    }
}
