/*
 * Loads the answers and the appended questions of one question in pages of 50, submits a vote, and
 * fetches the voters for one vote choice. Answers and appended questions keep separate page
 * counters. Each init method resets its counter to 1, and the matching loadMore method advances it
 * before requesting. Results go to the caller's listener as a page, an end-of-data signal or a
 * failure. Transport errors instead post a NetworkErrorEvent on RxBus, carrying a screen name
 * string. Every request is tagged with this model.
 */
package com.telnevan.gaojijiao.model;

import com.telnevan.gaojijiao.base.BaseBean;
import com.telnevan.gaojijiao.bean.qa.Answer;
import com.telnevan.gaojijiao.bean.qa.Question;
import com.telnevan.gaojijiao.bean.qa.QuestionList;
import com.telnevan.gaojijiao.bean.qa.VoteUserInfo;
import com.telnevan.gaojijiao.event.NetworkErrorEvent;
import com.telnevan.gaojijiao.listener.LoadDataListener;
import com.telnevan.gaojijiao.listener.LoadObjectListener;
import com.telnevan.gaojijiao.okhttp.JsonCallback;
import com.telnevan.gaojijiao.okhttp.JsonMapCallback;
import com.telnevan.gaojijiao.utils.RxBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CommonQuestionModel extends QuestionModel {

    /**
     * Page number of the last answer-list request.
     */
    private int pageAnswer = 1;
    /**
     * Page number of the last appended-question request; it moves independently of pageAnswer.
     */
    private int pageAddQuestion = 1;
    /**
     * Page size shared by both lists.
     */
    private int pageCount = 50;

    public void initAnswer(String questionId, final LoadDataListener<Answer> loadDataListener) {
        // Restarting at page 1 means a re-init discards any load-more progress on answers.
        pageAnswer = 1;
        GetRequest request = OkGo.get("https://portal.example/qa/home/room/question/answer/list/" + pageAnswer + "?pageCount=" + pageCount + "&_questionId=" + questionId);
        request.tag(this);
        request.execute(new JsonMapCallback<Answer>(Answer.class) {
            @Override
            public void onSuccess(List<Answer> answerLists, Call call, Response response) {
                // A null list goes to onFail, an empty list to onLoadAll, and a non-empty list to
                // onSuccess.
                if (answerLists == null) {
                    loadDataListener.onFail(response);
                } else {
                    if (answerLists.size() == 0) {
                        loadDataListener.onLoadAll();
                    } else {
                        loadDataListener.onSuccess(answerLists);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // After the superclass handler runs, the error is published as an event tagged
                // "CommonQuestionFragment". The listener itself is not called, so a screen that
                // waits on it learns of the failure only through RxBus.
                super.onError(call, response, e);
                RxBus.getDefault().post(new NetworkErrorEvent(e,"CommonQuestionFragment"));
            }
        });
    }

    public void loadAnswerMore(String questionId, final LoadDataListener<Answer> loadDataListener) {
        // The counter advances before the request and is not restored when the request fails or
        // errors, so the next call moves on to the following page number.
        this.pageAnswer++;
        GetRequest request = OkGo.get("https://portal.example/qa/home/room/question/answer/list/" + pageAnswer + "?pageCount=" + pageCount + "&_questionId=" + questionId);
        request.tag(this);
        request.execute(new JsonMapCallback<Answer>(Answer.class) {
            @Override
            public void onSuccess(List<Answer> questionBeans, Call call, Response response) {
                if (questionBeans == null) {
                    loadDataListener.onFail(response);
                } else {
                    if (questionBeans.size() == 0) {
                        loadDataListener.onLoadAll();
                    } else {
                        loadDataListener.onSuccess(questionBeans);
                    }
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                RxBus.getDefault().post(new NetworkErrorEvent(e,"CommonQuestionFragment"));
            }
        });
    }

    public void initAddQuestion(String questionId, final LoadDataListener<Question> loadDataListener) {
        pageAddQuestion = 1;
        // The question id sits in the path before appendquestions/list, and the page follows it.
        GetRequest request = OkGo.get("https://portal.example/qa/home/room/question/" + questionId + "/appendquestions/list/" + pageAddQuestion + "?pageCount=" + pageCount);
        request.tag(this);
        request.execute(new JsonCallback<QuestionList>() {
            @Override
            public void onSuccess(QuestionList questionListBeans, Call call, Response response) {
                // A status other than 200 counts as failure before the body is inspected.
                if (response.code() != 200) {
                    loadDataListener.onFail(response);
                    return;
                }
                // Both the success flag and a non-null appendQuestions list are required. A
                // successful reply with a null list is reported as failure, not as end of data.
                if (questionListBeans.success && questionListBeans.appendQuestions != null) {
                    if (questionListBeans.appendQuestions.size() == 0) {
                        loadDataListener.onLoadAll();
                    } else {
                        loadDataListener.onSuccess(questionListBeans.appendQuestions);
                    }
                } else {
                    loadDataListener.onFail(response);
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                RxBus.getDefault().post(new NetworkErrorEvent(e,"CommonQuestionFragment"));
            }
        });

    }

    public void loadAddQuestionMore(String questionId, final LoadDataListener<Question> loadDataListener) {
        // As with answers, the counter is advanced up front and never rolled back here.
        this.pageAddQuestion++;
        GetRequest request = OkGo.get("https://portal.example/qa/home/room/question/" + questionId + "/appendquestions/list/" + pageAddQuestion + "?pageCount=" + pageCount);
        request.tag(this);
        request.execute(new JsonCallback<QuestionList>() {
            @Override
            public void onSuccess(QuestionList questionListBeans, Call call, Response response) {
                // Uses the same status, success and list checks as initAddQuestion.
                if (response.code() != 200) {
                    loadDataListener.onFail(response);
                    return;
                }
                if (questionListBeans.success && questionListBeans.appendQuestions != null) {
                    if (questionListBeans.appendQuestions.size() == 0) {
                        loadDataListener.onLoadAll();
                    } else {
                        loadDataListener.onSuccess(questionListBeans.appendQuestions);
                    }
                } else {
                    loadDataListener.onFail(response);
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                RxBus.getDefault().post(new NetworkErrorEvent(e,"CommonQuestionFragment"));
            }
        });

    }

    /**
     * 投票题提交答案
     *
     * @param questionId
     * @param choices
     * @param loadObjectListener
     */
    public void submitVote(String questionId, String choices, final LoadObjectListener<BaseBean> loadObjectListener) {
        // The chosen options travel as the _choices form field of a POST.
        PostRequest request = OkGo.post("https://portal.example/qa//home/room/question/answer/vote/" + questionId);
        request.tag(this);
        request.params("_choices", choices);
        request.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, Call call, Response response) {
                // Checks the status first, then the success flag. A refusal from the server passes
                // its message through the two-argument onFail.
                if (response.code() != 200) {
                    loadObjectListener.onFail(response);
                    return;
                }
                if (!baseBean.success) {
                    loadObjectListener.onFail(response,baseBean.message);
                } else {
                    loadObjectListener.onSuccess(baseBean);
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Vote errors are published under "VoteQuestionFragment" rather than the list
                // screen's name.
                RxBus.getDefault().post(new NetworkErrorEvent(e,"VoteQuestionFragment"));
            }
        });
    }

    /**
     * 获取投票人的数据
     *
     * @param questionId
     * @param loadObjectListener
     */
    public void loadVoterData(final String label, String questionId, String questionChoiceId, final LoadObjectListener<VoteUserInfo> loadObjectListener) {
        // offset=0 with count=1000000 asks for the voters of this choice in a single response
        // instead of paging.
        GetRequest request = OkGo.get("https://portal.example/qa/home/room/question/choice/users/" + questionId + "/" + questionChoiceId + "/json?offset=0&count=1000000");
        request.tag(this);
        request.execute(new JsonCallback<VoteUserInfo>() {
            @Override
            public void onSuccess(VoteUserInfo voteUserInfo, Call call, Response response) {
                if (response.code() != 200) {
                    loadObjectListener.onFail(response);
                    return;
                }
                if (voteUserInfo.success) {
                    // The caller's label is stamped onto the result, so each response carries the
                    // label it was requested with and responses for different choices can be told
                    // apart.
                    voteUserInfo.label = label;
                    loadObjectListener.onSuccess(voteUserInfo);
                } else {
                    loadObjectListener.onFail(response,voteUserInfo.message);
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                RxBus.getDefault().post(new NetworkErrorEvent(e,"VoteQuestionFragment"));
            }
        });
    }
}
