/*
 * Wraps the exam network calls in OkGo requests: starting an exam, reading the paper JSON,
 * submitting and then fetching the result, fetching raw text, and downloading files. Every request
 * is tagged with this model instance, so OkGo can cancel them as a group by that tag. Results go
 * back through a LoadObjectListener, whose onFail overloads carry either a message, a string
 * resource id or a flag. The only state kept between calls is a flag that stops loadNewExamPaper
 * from starting a second exam while one start is still pending. finishExam chains two requests,
 * and the result fetch runs only after the server accepts the submission.
 */
package com.telnevan.gaojijiao.model;

import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseApplication;
import com.telnevan.gaojijiao.base.BaseBean;
import com.telnevan.gaojijiao.base.BaseModel;
import com.telnevan.gaojijiao.bean.exam.ExamRequestInfo;
import com.telnevan.gaojijiao.bean.exam.ExamResultDetail;
import com.telnevan.gaojijiao.bean.exam.FinishExamBean;
import com.telnevan.gaojijiao.bean.exam.WebViewJsObject;
import com.telnevan.gaojijiao.listener.LoadObjectListener;
import com.telnevan.gaojijiao.okhttp.JsonCallback;
import com.telnevan.gaojijiao.utils.FileUtils;
import com.telnevan.gaojijiao.utils.SDCardUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.logger.Logger;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class ExamModel extends BaseModel {
    //防止重复发起考试请求
    private boolean IS_OPEN_EXAM_END = true;

    /**
     * 新发起一场考试
     *
     * @param examId
     * @param examName
     * @param listener
     */
    public void loadNewExamPaper(final int examId, final String examName, final LoadObjectListener listener) {
        // While an earlier start is still pending, the call returns here without any callback, so
        // the caller hears nothing back for this attempt.
        if (!IS_OPEN_EXAM_END) return;

        IS_OPEN_EXAM_END = false;

        Logger.e("开始考试!=================");

        // With no storage path the flag is reset and the call ends without notifying the listener.
        String sdPath = SDCardUtils.SDPath(BaseApplication.getInstance().getApplicationContext());

        if (sdPath == null) {
            IS_OPEN_EXAM_END = true;
            return;
        }

        // Any stylesheet already at this fixed path under the storage root is removed before the
        // exam request goes out.
        File cssFile = new File(sdPath + "/statics/styles/green/mobile/paper/paper_cellphone.css");
        if (cssFile.exists()) {
            cssFile.delete();
        }

        // The exam id becomes the last path segment, e.g. id 42 gives a URL ending in
        // "/start/json/42".
        GetRequest request = OkGo.get("https://school.example/exam-admin/home/my/exam/start/json/" + examId);

        request.tag(this);

        request.execute(new JsonCallback<ExamRequestInfo>(ExamRequestInfo.class) {
            @Override
            public void onSuccess(ExamRequestInfo data, Call call, Response response) {

                // A non-200 status resets the flag and reports the message from the parsed body.
                if (response.code() != 200) {
                    IS_OPEN_EXAM_END = true;
                    listener.onFail(response, data.message);
                    return;
                }

                // The caller's exam name is copied onto the parsed response before it is handed
                // on, and the flag is reset after either branch.
                if (data.success) {
                    data.examName = examName;
                    listener.onSuccess(data);
                } else {
                    listener.onFail(response, data.message);
                }

                IS_OPEN_EXAM_END = true;
            }

            @Override
            public void onError(Call call, Response response, Exception e) {

                IS_OPEN_EXAM_END = true;

                // On a transport error the listener gets a fresh info object that carries only the
                // id and name, so it can tell which exam failed.
                ExamRequestInfo errorData = new ExamRequestInfo();
                errorData.examName = examName;
                errorData.examId = examId;

                listener.onFail(response, errorData);
            }
        });
    }

    /**
     * Splits filePath into a directory and a file name for FileCallback. If getFilename returns
     * the trailing name, "/x/v.mp4" gives the directory "/x/" with its separator kept. On success
     * the listener receives the requested path, not the File object.
     */
    public void downloadVideo(String url, final String filePath, final LoadObjectListener<String> listener) {
        GetRequest request = OkGo.get(url);

        request.tag(this);

        String filename = FileUtils.getFilename(filePath);
        String destFileDir = filePath.substring(0, filePath.length() - filename.length());
        request.execute(new FileCallback(destFileDir, filename) {

            @Override
            public void onSuccess(File file, Call call, Response response) {

                // A null listener is allowed here, and a null file counts as a failure.
                if (listener != null) {
                    if (file == null) listener.onFail(response);
                    else listener.onSuccess(filePath);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (listener != null) listener.onFail(response);
            }
        });
    }

    /**
     * Reads the paper JSON and adjusts the fields the caller overrides. limitTime arrives in
     * minutes and is turned into milliseconds, e.g. 90 becomes 5,400,000. scope and type replace
     * basePath and type only when they are non-null, and resultDetail is passed through unchanged
     * as the second success argument.
     */
    @SuppressWarnings("unchecked")
    public void loadExamPaper(String examUrl, final String scope,
                              final Integer type, final ExamResultDetail resultDetail,
                              final LoadObjectListener listener) {
        GetRequest request = OkGo.get(examUrl);

        Logger.e("读取考卷内容============================");

        request.tag(this);

        request.execute(new JsonCallback<WebViewJsObject>() {
            @Override
            public void onSuccess(WebViewJsObject jsObject, Call call, Response response) {
                // Any exception thrown while the fields are adjusted, or while the listener's
                // success handler runs, is reported as a server data failure.
                try {
                    if (jsObject.success) {
                        jsObject.getUserExam().limitTime = jsObject.getUserExam().limitTime * 60 * 1000;//以毫秒为单位
                        if (scope != null) jsObject.basePath = scope;
                        if (type != null) jsObject.type = type;
                        listener.onSuccess(jsObject, resultDetail);
                    } else {
                        listener.onFail(response, R.string.exam_load_fail_tip);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFail(response, R.string.request_data_from_svr_fail);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                listener.onFail(response);
            }
        });
    }

    /**
     * Posts the submission to basePath plus the user exam id. Only after a successful reply does
     * it fetch the finished result from the same base. The boolean given to onFail is true only
     * when the submit reply is null or unsuccessful, and false for transport errors or a failed
     * result fetch.
     */
    public void finishExam(final WebViewJsObject jsObject, boolean force,
                           final LoadObjectListener<FinishExamBean> loadObjectListener) {
        PostRequest exportPostRequest = OkGo.post(jsObject.basePath + "/student/exam/submit/" + jsObject.getUserExam().userExamId);

        exportPostRequest.tag(this);

        // The score is sent only when a total exists, converted to its string form.
        if (jsObject.totalScore != null) {
            exportPostRequest.params("score", jsObject.totalScore + "");
        }

        exportPostRequest.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data, Call call, Response response) {

                if (data == null || !data.success) {
                    loadObjectListener.onFail(response, true);
                } else {

                    GetRequest examResultRequest = OkGo.get(jsObject.basePath + "/student/exam/finished/json/" + jsObject.getUserExam().userExamId);
                    // Inside the anonymous callback, "this" would be the callback itself, so the
                    // outer instance is named explicitly to keep the same cancel tag.
                    examResultRequest.tag(ExamModel.this);
                    examResultRequest.execute(new JsonCallback<FinishExamBean>() {

                        @Override
                        public void onSuccess(FinishExamBean finishExamBean, Call call, Response response) {
                            if (finishExamBean == null || !finishExamBean.success)
                                loadObjectListener.onFail(response, false);
                            else loadObjectListener.onSuccess(finishExamBean);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            loadObjectListener.onFail(response, false);
                        }
                    });
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                loadObjectListener.onFail(response, false);
            }
        });
    }

    /**
     * Success needs both a 200 status and a non-null body, and anything else is reported as a
     * failure with the response.
     */
    public void loadData4String(String url, final LoadObjectListener<String> loadObjectListener) {

        GetRequest getRequest = OkGo.get(url);

        getRequest.tag(this);

        getRequest.execute(new JsonCallback<String>() {

            @Override
            public void onSuccess(String data, Call call, Response response) {
                if (response.code() == 200 && data != null) {
                    loadObjectListener.onSuccess(data);
                } else {
                    loadObjectListener.onFail(response);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                loadObjectListener.onFail(response);
            }
        });
    }

    /**
     * Splits the path the same way as downloadVideo, but it also needs a 200 status for success.
     * The listener must be non-null here, because it is called without a check.
     */
    public void downloadAttachFile(String url, final String path, final LoadObjectListener<String> loadObjectListener) {
        GetRequest getRequest = OkGo.get(url);

        getRequest.tag(this);

        String filename = FileUtils.getFilename(path);
        String destFileDir = path.substring(0, path.length() - filename.length());

        getRequest.execute(new FileCallback(destFileDir, filename) {
            @Override
            public void onSuccess(File file, Call call, Response response) {
                if (response.code() == 200 && file != null) {
                    loadObjectListener.onSuccess(path);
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
}
