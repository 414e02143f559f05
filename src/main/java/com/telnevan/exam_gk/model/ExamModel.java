/*
 * Runs the exam flow's network calls with OkGo: starting an exam, loading a paper, submitting,
 * fetching text, downloading videos and attachments, and loading a result as an Observable. Every
 * request is tagged with this model, so BaseModel.onDestroy can cancel them. Outcomes go to
 * LoadObjectListener callbacks. Submission is a POST of the score, followed by a GET of the
 * finished result only if the POST succeeds. loadNewExamPaper ignores calls while an earlier start
 * request is in flight.
 */
package com.telnevan.exam_gk.model;

import com.telnevan.R;
import com.telnevan.exam_gk.bean.ExamPaper;
import com.telnevan.exam_gk.bean.ExamResult;
import com.telnevan.gaojijiao.base.BaseBean;
import com.telnevan.gaojijiao.bean.exam.ExamRequestInfo;
import com.telnevan.gaojijiao.bean.exam.ExamResultDetail;
import com.telnevan.gaojijiao.bean.exam.FinishExamBean;
import com.telnevan.gaojijiao.listener.LoadObjectListener;
import com.telnevan.gaojijiao.okhttp.JsonCallback;
import com.telnevan.gaojijiao.okhttp.JsonConvert;
import com.telnevan.gaojijiao.utils.FileUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx.RxAdapter;
import com.orhanobut.logger.Logger;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import rx.Observable;

public class ExamModel extends BaseModel {

    /**
     * True while no start request is pending; only loadNewExamPaper reads and writes it.
     */
    private boolean IS_OPEN_EXAM_END = true;//防止重复提交考试

    /**
     * 请求开始考试或重开考试
     *
     * @param listener 返回
     */
    public void loadNewExamPaper(String path, final String name, final LoadObjectListener listener) {
        // A call made while a request is pending returns without any listener callback.
        if (!IS_OPEN_EXAM_END) {
            return;
        }
        IS_OPEN_EXAM_END = false;
        Logger.e("开始考试!=================");
        GetRequest request = OkGo.get(path).tag(this);
        // A 200 reply with success=true gets the caller's name stored in examName before
        // onSuccess. A success=false reply or a non-200 code goes to onFail with the server's
        // errMsg.
        request.execute(new JsonCallback<ExamRequestInfo>(ExamRequestInfo.class) {
            @Override
            public void onSuccess(ExamRequestInfo obj, Call call, Response response) {
                if (response.code() == 200) {
                    if (obj.success)//请求正确
                    {
                        obj.examName = name;
                        listener.onSuccess(obj);
                    } else {//服务器处理失败
                        listener.onFail(response, obj.errMsg);
                    }
                } else {
                    listener.onFail(response, obj.errMsg);
                }
                // Reset only after the listener has run, so a call made from inside onSuccess or
                // onFail is still ignored.
                IS_OPEN_EXAM_END = true;
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Here the flag is reset before the listener runs, so the listener may start a new
                // request. It receives a fresh ExamRequestInfo carrying only the exam name.
                IS_OPEN_EXAM_END = true;
                ExamRequestInfo examRequestInfo = new ExamRequestInfo();
                examRequestInfo.examName = name;
                listener.onFail(response, examRequestInfo);
            }
        });
    }

    /**
     * Same download as BaseModel.onDownLoadFile, except that a null listener is allowed and
     * request errors are not forwarded to the listener.
     */
    public void downloadVideo(String video_save_url, String video_save_path, final LoadObjectListener<File> listener) {
        GetRequest request = OkGo.get(video_save_url).tag(this);
        String name = FileUtils.getFilename(video_save_path);
        String parent_path = video_save_path.substring(0, video_save_path.length() - name.length());
        request.execute(new FileCallback(parent_path, name) {
            @Override
            public void onSuccess(File file, Call call, Response response) {
                if (listener != null) {
                    if (file == null)
                        listener.onFail(response);
                    else
                        listener.onSuccess(file);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * 加载试卷
     * ExamPaper用于接受解析服务器返回的json数据,
     * ua随加载结果一并返回给监听者
     */
    public void loadExamPaper(String examUrl, final Integer type, final ExamResultDetail ua, final LoadObjectListener listener) {
        GetRequest request = OkGo.get(examUrl);
        Logger.e("读取考卷内容============================");
        request.tag(this);
        request.execute(new JsonCallback<ExamPaper>() {
            @Override
            public void onSuccess(ExamPaper obj, Call call, Response response) {
                try {
                    // Any exception while handling the reply, such as a null obj or userExam, ends
                    // in onFail with request_data_from_svr_fail.
                    if (obj.success) {
                        // Converts minutes to milliseconds in place, e.g. 120 becomes 7200000.
                        obj.userExam.limitTime = obj.userExam.limitTime * 60000;//将单位换算成毫秒
                        if (type != null) {
                            obj.type = type;
                        }
                        // ua goes back unchanged with the paper, so the caller can pair the paper
                        // with the answer sheet it passed in.
                        listener.onSuccess(obj, ua);
                    } else {
                        listener.onFail(response, R.string.exam_load_fail_tip);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFail(response, R.string.request_data_from_svr_fail);
                }
            }

            @Override//执行请求发生异常时回调
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                listener.onFail(response);
            }
        });
    }

    /**
     * 完成考试
     */
    public void finishExam(final ExamPaper examPaper, boolean back, final LoadObjectListener<FinishExamBean> loadObjectListener) {
        // Needs a non-null context and userExam. A context C with userExamId "42" posts to
        // C/student/exam/submit/42.
        PostRequest request = OkGo.post(examPaper.context + "/student/exam/submit/" + examPaper.userExam.userExamId);
        request.tag(this);
        if (examPaper.totalScore != null) {
            // The score is sent as Float text, e.g. 87.5f becomes "87.5". With a null totalScore,
            // no score parameter is sent.
            request.params("score", examPaper.totalScore + "");//提交总分通知后台
        }
        request.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(final BaseBean bean, Call call, Response response) {
                if (bean != null && bean.success) {
                    // Runs only after the submit succeeds: a GET to /student/exam/finished/json/
                    // for the same id, tagged with this model so onDestroy cancels it too.
                    OkGo.<FinishExamBean>get(examPaper.context + "/student/exam/finished/json/" + examPaper.userExam.userExamId)
                            .tag(ExamModel.this)
                            .execute(new JsonCallback<FinishExamBean>() {//获取考试结果
                                @Override
                                public void onSuccess(FinishExamBean obj, Call call, Response response) {
                                    if (obj != null && obj.success) {
                                        loadObjectListener.onSuccess(obj);
                                    } else {
                                        loadObjectListener.onFail(response, false, obj != null ? obj.errMsg : null);
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    super.onError(call, response, e);
                                    loadObjectListener.onFail(response, false, e.getMessage());
                                }
                            });
                } else {
                    // The boolean given to onFail is true only when the server rejected the
                    // submit. It is false when the submit request errored or when fetching the
                    // finished result failed.
                    loadObjectListener.onFail(response, true, bean != null ? bean.errMsg : null);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                loadObjectListener.onFail(response, false, e.getMessage());
            }
        });
    }

    //加载文本
    public void loadData4String(String userAnswerUrl, final LoadObjectListener<String> loadObjectListener) {
        // Success needs HTTP 200 and a non-null body. Any other reply, and any request error,
        // calls onFail with only the response.
        GetRequest request = OkGo.get(userAnswerUrl);
        request.tag(this);
        request.execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(String obj, Call call, Response response) {
                if (response.code() == 200 && obj != null) {
                    loadObjectListener.onSuccess(obj);
                } else {
                    loadObjectListener.onFail(response);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                loadObjectListener.onFail(response);
            }
        });
    }

    /**
     * 下载文件
     *
     * @param fileUrl            文件路径
     * @param saveFileAllPathUrl 保存本地路径
     * @param loadObjectListener 结果返回
     */
    public void downloadAttachFile(String fileUrl, final String saveFileAllPathUrl, final LoadObjectListener<File> loadObjectListener) {
        // Splits the save path into directory and name as BaseModel does. Unlike onDownLoadFile,
        // success also requires HTTP 200.
        GetRequest request = OkGo.get(fileUrl);
        request.tag(ExamModel.this);
        String name = FileUtils.getFilename(saveFileAllPathUrl);
        String parent_path = saveFileAllPathUrl.substring(0, saveFileAllPathUrl.length() - name.length());
        // Request errors are reported to the listener through onFail.
        request.execute(new FileCallback(parent_path, name) {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                loadObjectListener.onFail(response);
            }

            @Override
            public void onSuccess(File file, Call call, Response response) {
                if (response.code() == 200 && file != null) {
                    loadObjectListener.onSuccess(file);
                } else {
                    loadObjectListener.onFail(response);
                }
            }
        });
    }


    /**
     * Returns the result request as an Observable of ExamResult, parsed from JSON and tagged with
     * this model like the other calls.
     */
    public Observable<ExamResult> loadResult(String viewPaperUrl) {
        GetRequest getRequest = OkGo.get(viewPaperUrl)
                .tag(this);

        return getRequest.getCall(new JsonConvert<ExamResult>() {
        }, RxAdapter.create());
    }
}
