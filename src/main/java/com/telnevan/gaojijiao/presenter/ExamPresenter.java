/*
 * Connects the exam screen to ExamModel, one model request per method. The requests download
 * videos and attachments, load a paper, its answers and the user's answers as text, and submit the
 * finished exam. Each listener outcome becomes view calls. The listener varargs carry a second
 * result or say which failure happened, so the callbacks check their count before use. onDestroy
 * forwards to the model.
 */
package com.telnevan.gaojijiao.presenter;

import com.telnevan.R;
import com.telnevan.gaojijiao.bean.exam.ExamResultDetail;
import com.telnevan.gaojijiao.bean.exam.FinishExamBean;
import com.telnevan.gaojijiao.bean.exam.WebViewJsObject;
import com.telnevan.gaojijiao.contract.ExamContract;
import com.telnevan.gaojijiao.listener.LoadObjectListener;
import com.telnevan.gaojijiao.model.ExamModel;
import com.orhanobut.logger.Logger;

import okhttp3.Response;

/**
 * 描述：测验Presenter
 */
public class ExamPresenter implements ExamContract.Presenter {

    private ExamModel mModel;
    private ExamContract.View mView;

    public ExamPresenter(ExamContract.View view) {
        mModel = new ExamModel();
        mView = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    /**
     * 下载视频
     *
     * @param url         下载地址
     * @param filePath    保存路径
     * @param isOperation true：下载完成后播放，false：只下载
     */
    @Override
    public void downloadVideo(String url, String filePath, final boolean isOperation) {
        // With isOperation true, the file is played as soon as its path arrives. Otherwise the
        // download is started with a null listener, so its outcome never reaches the view.
        if (isOperation) {
            mModel.downloadVideo(url, filePath, new LoadObjectListener<String>() {
                @Override
                public void onSuccess(String path,Object... args) {
                    mView.startMediaPlayer(path);
                }

                @Override
                public void onFail(Response response, Object... extras) {
                    Logger.e("downloadVideo -----Error------- in  :" + response.message());
                }
            });
        } else {
            mModel.downloadVideo(url, filePath, null);
        }

    }

    /**
     * 加载试卷
     */
    @Override
    public void loadExamPaper(final String initUrl, final String msg, Integer timeLimit, ExamResultDetail detail) {
        mModel.loadExamPaper(initUrl, msg, timeLimit, detail, new LoadObjectListener<WebViewJsObject>() {
            @Override
            public void onSuccess(WebViewJsObject jsObject,Object... args) {
                // A success without args is handled like a failure: loading closes and
                // loadExamPaperFail receives the original url and message.
                if (args == null || args.length <= 0) {
                    mView.closeLoading();
                    mView.loadExamPaperFail(initUrl, msg);
                } else {
                    // The cast requires the model to put an ExamResultDetail first in args.
                    mView.loadExamPaperResult(jsObject, (ExamResultDetail) args[0]);
                }
            }

            @Override
            public void onFail(Response response, Object... extras) {
                mView.closeLoading();
                // loadExamPaperFail is called only when extras are present; with none, loading
                // just closes and nothing else is shown.
                if (extras != null && extras.length > 0) {
                    mView.loadExamPaperFail(initUrl, msg);
                }
            }
        });
    }

    /**
     * 加载试卷
     */
    @Override
    public void loadPaper(final String url, final String msg) {
        // The paper content arrives as a String and goes straight to loadPaperResult. On failure,
        // the same url and message are handed back through loadPaperFail.
        mModel.loadData4String(url, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String paperJsContent,Object... args) {
                mView.loadPaperResult(paperJsContent);
            }

            @Override
            public void onFail(Response response, Object... extras) {
                mView.closeLoading();
                mView.loadPaperFail(url, msg);
            }
        });
    }

    /**
     * 完成考试。
     *
     * @param jsObject 提交答案的信息。
     */
    @Override
    public void finishExam(final WebViewJsObject jsObject, boolean force) {
        // Loading stays shown until the submit returns, and both callbacks close it.
        mView.showLoading();
        mModel.finishExam(jsObject, force, new LoadObjectListener<FinishExamBean>() {
            @Override
            public void onSuccess( FinishExamBean bean,Object... args) {
                mView.closeLoading();
                mView.finishExamResult(bean);
            }

            @Override
            public void onFail(Response response, Object... extras) {
                mView.closeLoading();
                // extras[0] is unboxed as a boolean, so the model must put a Boolean there. true
                // routes to onServiceError with the "submit" tag and false to finishExamFail, and
                // both receive the same jsObject. With no extras, only loading closes.
                if (extras != null && extras.length > 0) {
                    boolean ifService = ((boolean) extras[0]);
                    if (ifService) {
                        mView.onServiceError(jsObject, "submit", null);
                    } else {
                        mView.finishExamFail(jsObject);
                    }
                }
            }
        });
    }

    /**
     * 加载答题情况。
     *
     * @param url
     */
    @Override
    public void loadExamAnswer(String url) {
        // The answer data is passed to the view as the raw string. A failure closes loading and
        // shows the generic server error.
        mModel.loadData4String(url, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String result,Object... args) {
                mView.loadExamAnswerResult(result);
            }

            @Override
            public void onFail(Response response, Object... extras) {
                mView.closeLoading();
                mView.showToast(R.string.request_data_from_svr_fail);
            }
        });
    }

    /**
     * 加载用户的答案
     *
     * @param url
     */
    @Override
    public void initUserAnswers(String url) {
        // Same flow as loadExamAnswer, but the string goes to initUserAnswersResult.
        mModel.loadData4String(url, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String result,Object... args) {
                mView.initUserAnswersResult(result);
            }

            @Override
            public void onFail(Response response, Object... extras) {
                mView.closeLoading();
                mView.showToast(R.string.request_data_from_svr_fail);
            }
        });

    }

    /**
     * 下载文件
     *
     * @param url
     */
    @Override
    public void downloadAttachFile(String url, String path) {
        // Only success is reported, as a completion toast; a failed download shows no message.
        mModel.downloadAttachFile(url, path, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String result,Object... args) {
                mView.showToast("已下载完成");
            }

            @Override
            public void onFail(Response response, Object... extras) {

            }
        });

    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
    }
}
