/*
 * Extends QuestionModel with the question-and-answer write calls: searching for similar questions,
 * uploading attachments for a question or an answer, and submitting questions, answers, replies
 * and classic marks. Each is a tagged OkGo POST whose JSON reply is checked for a 200 status and a
 * success flag before the listener hears of success. Transport errors from the upload, submit and
 * reply calls are posted on RxBus as a NetworkErrorEvent tagged "AddQuestionFragment", and the
 * listener is not called. The similar-question search and onChoiceness report transport errors
 * through listener.onFail instead.
 */
package com.telnevan.gaojijiao.model;

import android.text.TextUtils;

import com.telnevan.gaojijiao.base.BaseBean;
import com.telnevan.gaojijiao.bean.qa.Accessory;
import com.telnevan.gaojijiao.bean.qa.QuestionList;
import com.telnevan.gaojijiao.event.NetworkErrorEvent;
import com.telnevan.gaojijiao.listener.LoadDataListener;
import com.telnevan.gaojijiao.listener.LoadObjectListener;
import com.telnevan.gaojijiao.okhttp.JsonCallback;
import com.telnevan.gaojijiao.utils.FileUtils;
import com.telnevan.gaojijiao.utils.RxBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 问答数据模型
 */
public class QuestionAnswerModel extends QuestionModel {

    public QuestionAnswerModel() {
    }

    /**
     * Posts the room id and keyword and passes only the inner question list to the listener. A
     * null body, an unsuccessful reply, a missing list or an empty list all count as failure.
     */
    public void onLoadQuestionsList(String keyword, String roomId, final LoadDataListener listener) {
        PostRequest questionsListPostRequest = OkGo.post("https://school.example/qa/home/room/question/new/sames/json");
        questionsListPostRequest.params("_roomId", roomId);
        questionsListPostRequest.params("_keyword", keyword);
        questionsListPostRequest.tag(this);

        questionsListPostRequest.execute(new JsonCallback<QuestionList>() {
            @Override
            public void onSuccess(QuestionList questions, Call call, Response response) {
                // 请求成功
                if (response.code() != 200) {
                    listener.onFail(response);
                } else {
                    if (questions == null || !questions.success || questions.questions == null || questions.questions.isEmpty())
                        listener.onFail(response);
                    else listener.onSuccess(questions.questions);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                listener.onFail(response);
            }
        });
    }

    /**
     * The file goes up under the "file" field, and because OkGo is given a File here it sends a
     * multipart form, with the room id in the query string. On success the accessory's fileName is
     * filled in from the local path.
     */
    public void uploadingQuestionAccessory(final String filePath, String roomId, final LoadObjectListener<Accessory> listener) {
        PostRequest answerAttachmentPostRequest = OkGo.post("https://school.example/qa/home/room/question/new/upload/file/form?_roomId=" + roomId);
        answerAttachmentPostRequest.tag(this);
        answerAttachmentPostRequest.params("file", new File(filePath));
        answerAttachmentPostRequest.execute(new JsonCallback<Accessory>() {
            @Override
            public void onSuccess(Accessory accessory, Call call, Response response) {
                // 请求成功
                if (response.code() != 200 || accessory == null || !accessory.success) {
                    listener.onFail(response);
                } else {
                    accessory.fileName = FileUtils.getFilename(filePath);
                    listener.onSuccess(accessory);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                NetworkErrorEvent errorEvent = new NetworkErrorEvent(e, "AddQuestionFragment");
                RxBus.getDefault().post(errorEvent);
            }
        });
    }

    /**
     * The two branches send the same request and handle the reply the same way. The only
     * difference is that a non-empty file string is added as a "file" form field.
     * TextUtils.isEmpty treats both null and "" as empty.
     */
    public void submitQuestion(String url, String title, String content, String file, final LoadObjectListener<BaseBean> loadObjectListener) {
        PostRequest addQuestionPostRequest = OkGo.post(url);
        addQuestionPostRequest.params("title", title);
        addQuestionPostRequest.params("content", content);
        addQuestionPostRequest.tag(this);

        if (TextUtils.isEmpty(file)) {
            addQuestionPostRequest.execute(new JsonCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean data, Call call, Response response) {
                    if (response.code() != 200) {
                        loadObjectListener.onFail(response);
                        return;
                    }

                    // After a 200 status the body is read without a null check.
                    if (data.success)
                        loadObjectListener.onSuccess(data);
                    else loadObjectListener.onFail(response, data.message);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    NetworkErrorEvent errorEvent = new NetworkErrorEvent(e, "AddQuestionFragment");
                    RxBus.getDefault().post(errorEvent);
                }
            });
        } else {
            addQuestionPostRequest.params("file", file);
            addQuestionPostRequest.execute(new JsonCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean data, Call call, Response response) {
                    if (response.code() != 200) {
                        loadObjectListener.onFail(response);
                        return;
                    }

                    if (data.success)
                        loadObjectListener.onSuccess(data);
                    else loadObjectListener.onFail(response, data.message);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    NetworkErrorEvent errorEvent = new NetworkErrorEvent(e, "AddQuestionFragment");
                    RxBus.getDefault().post(errorEvent);
                }
            });
        }
    }

    /*********************************************** 回复问题 ****************************************************/

    public void uploadingAnswerAccessory(final String path, String questionId, final LoadObjectListener<Accessory> listener) {
        // Same flow as the question upload, with the question id in the query string in place of
        // the room id.
        PostRequest answerAttachmentPostRequest = OkGo.post("https://school.example/qa/home/room/question/answer/upload/attachFileList/form?_questionId=" + questionId);
        answerAttachmentPostRequest.params("file", new File(path));
        answerAttachmentPostRequest.tag(this);
        answerAttachmentPostRequest.execute(new JsonCallback<Accessory>() {
            @Override
            public void onSuccess(Accessory accessory, Call call, Response response) {
                // 请求成功
                if (response.code() != 200 || accessory == null || !accessory.success) {
                    listener.onFail(response);
                } else {
                    accessory.fileName = FileUtils.getFilename(path);
                    listener.onSuccess(accessory);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                NetworkErrorEvent errorEvent = new NetworkErrorEvent(e, "AddQuestionFragment");
                RxBus.getDefault().post(errorEvent);
            }
        });
    }

    /**
     * 提交回复内容
     *
     * @param questionId            问题id
     * @param content               内容
     * @param file                  文件
     * @param tempFileNameList      文件名称列表
     * @param loadObjectListener    请求结果回调接口
     */
    public void submitAnswer(String questionId, String content, String file, ArrayList<String> tempFileNameList, final LoadObjectListener<BaseBean> loadObjectListener) {
        // Only one kind of attachment is sent. A non-null file goes as "stuFile", otherwise a
        // non-null name list is added to the URL as repeated "attachFileList" parameters.
        PostRequest answer = OkGo.post("https://school.example/qa/home/room/question/answer/save?_questionId=" + questionId);
        answer.params("content", content);
        if (file != null) {
            answer.params("stuFile", file);
        } else if (tempFileNameList != null) {
            answer.addUrlParams("attachFileList", tempFileNameList);
        }
        answer.tag(this);
        answer.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data, Call call, Response response) {
                if (response.code() != 200) {
                    // A non-200 status still reads the message from the parsed body.
                    loadObjectListener.onFail(response, data.message);
                    return;
                }

                if (data.success) {
                    loadObjectListener.onSuccess(data);
                } else {
                    loadObjectListener.onFail(response, data.message);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                NetworkErrorEvent errorEvent = new NetworkErrorEvent(e, "AddQuestionFragment");
                RxBus.getDefault().post(errorEvent);
            }
        });
    }

    /*********************************************** 对回复进行回复或评论 ****************************************************/

    public void onReply(String answerId, String replyAccountId, String replyAccountAlias, String content, final LoadObjectListener<BaseBean> listener) {
        // The answer id is sent as "replyId". The account id and alias are added only when they
        // are non-null, so a plain comment omits them.
        PostRequest request = OkGo.post("https://school.example/qa/home/room/question/answer/replys/save");
        request.params("content", content);
        request.params("replyId", answerId);
        request.tag(this);

        if (replyAccountId != null)
            request.params("replyAccountId", replyAccountId);

        if (replyAccountAlias != null)
            request.params("replyAccountAlias", replyAccountAlias);

        request.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data, Call call, Response response) {
                if (response.code() != 200) {
                    listener.onFail(response);
                    return;
                }

                if (data == null || !data.success)
                    listener.onFail(response);
                else listener.onSuccess(data);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                NetworkErrorEvent errorEvent = new NetworkErrorEvent(e, "AddQuestionFragment");
                RxBus.getDefault().post(errorEvent);
            }
        });
    }

    /*********************************************** 精选问答 ****************************************************/

    public void onChoiceness(String questionId, String content, final LoadObjectListener<BaseBean> listener) {
        // The question id goes into the path and the content as a form field. A null or
        // unsuccessful body is reported as failure without a message.
        PostRequest request = OkGo.post("https://school.example/qa/home/room/question/updateclassic/" + questionId);
        request.params("content", content);
        request.tag(this);

        request.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data, Call call, Response response) {
                if (response.code() != 200) {
                    listener.onFail(response);
                    return;
                }

                if (data == null ||!data.success)
                    listener.onFail(response);
                else listener.onSuccess(data);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                listener.onFail(response);
            }
        });
    }
}
