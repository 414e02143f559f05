/*
 * Handles asking, answering, replying to and featuring questions in a Q&A room, plus uploading
 * attachments, by forwarding each action to one QuestionAnswerModel. Every action except
 * onLoadQuestionsList shows the loading indicator first and closes it in both the success and
 * failure callbacks. Some results only fit particular screens, so the view is checked against
 * CommonQuestionView or SuperadditionQuestionView before those results are delivered. Room and
 * question ids are read from the view at call time.
 */
package com.telnevan.gaojijiao.presenter;

import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseBean;
import com.telnevan.gaojijiao.bean.qa.Accessory;
import com.telnevan.gaojijiao.bean.qa.CommonQuestion;
import com.telnevan.gaojijiao.bean.qa.Question;
import com.telnevan.gaojijiao.contract.QuestionAnswerContract;
import com.telnevan.gaojijiao.listener.LoadDataListener;
import com.telnevan.gaojijiao.listener.LoadObjectListener;
import com.telnevan.gaojijiao.model.QuestionAnswerModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * @function: 追加问答提交提问 回答问题的控制器
 */

public class QuestionAnswerPresenter implements QuestionAnswerContract.Presenter {

    private QuestionAnswerContract.View mView;
    private QuestionAnswerModel mModel;

    public QuestionAnswerPresenter(QuestionAnswerContract.View view) {

        mModel = new QuestionAnswerModel();

        mView = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        //预留初始化方法接口
    }

    @Override
    public void onLoadQuestionsList(String accountId) {
        // This call uses LoadDataListener instead of LoadObjectListener. Only the list success
        // reaches the view, and only when the view implements CommonQuestionView.
        mModel.onLoadQuestionsList(accountId, mView.getRoomId(), new LoadDataListener<Question>() {
            @Override
            public void onSuccess(List<Question> questions) {
                if (mView instanceof QuestionAnswerContract.CommonQuestionView) {
                    ((QuestionAnswerContract.CommonQuestionView) mView).onLoadQuestionsDataResult(questions);
                }
            }

            @Override
            public void onFail(Response response) {

            }

            @Override
            public void onLoadAll() {

            }
        });
    }

    @Override
    public void uploadingQuestionAccessory(String path) {
        mView.showLoading();
        // Question attachments are keyed by the view's room id, while answer attachments below use
        // its question id. Both report the uploaded Accessory through uploadingSuccess.
        mModel.uploadingQuestionAccessory(path, mView.getRoomId(), new LoadObjectListener<Accessory>() {
            @Override
            public void onSuccess(Accessory o, Object... objects) {
                mView.uploadingSuccess(o);
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response, Object... args) {
                mView.showToast("上传附件失败");
                mView.closeLoading();
            }
        });
    }

    @Override
    public void uploadingAnswerAccessory(String path) {
        mView.showLoading();
        mModel.uploadingAnswerAccessory(path, mView.getQuestionId(), new LoadObjectListener<Accessory>() {
            @Override
            public void onSuccess(Accessory o, Object... objects) {
                mView.uploadingSuccess(o);
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response, Object... args) {
                mView.showToast("上传附件失败");
                mView.closeLoading();
            }
        });
    }

    @Override
    public void submitQuestion(String accountId, String questionTitle, String quesionContent, String tempFileName) {
        mView.showLoading();
        // On failure, the toast appends args[0], the model's first extra failure argument.
        mModel.submitQuestion(accountId, questionTitle, quesionContent, tempFileName, new LoadObjectListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean o, Object... objects) {
                // The success paths for question, answer, reply and featuring all end in
                // submitQuestionResult, so the view handles the four completions through one
                // method.
                mView.showToast(R.string.submit_success);
                mView.submitQuestionResult();
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response, Object... args) {
                mView.showToast("提交失败 " + args[0]);
                mView.closeLoading();
            }
        });
    }

    @Override
    public void onloadQuestionData(String questionId/*问题ID*/) {
        mView.showLoading();
        // The loaded question is delivered only when the view implements
        // SuperadditionQuestionView, and the indicator closes either way.
        mModel.loadQuestionData(questionId, new LoadObjectListener<CommonQuestion>() {
            @Override
            public void onSuccess(CommonQuestion o, Object... objects) {
                if (mView instanceof QuestionAnswerContract.SuperadditionQuestionView) {
                    ((QuestionAnswerContract.SuperadditionQuestionView) mView).onloadQuestionDataResult(o);
                }
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response, Object... args) {
                mView.closeLoading();
            }
        });
    }

    @Override
    public void submitAnswer(String questionId, String answerContent, String file, ArrayList<String> fileNames) {
        mView.showLoading();
        // file and fileNames go to the model unchanged, together with the question id and answer
        // text. A failure toast appends args[0] as submitQuestion does.
        mModel.submitAnswer(questionId, answerContent, file, fileNames, new LoadObjectListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, Object... objects) {
                mView.showToast(R.string.submit_success);
                mView.submitQuestionResult();
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response, Object... args) {
                mView.showToast("提交失败 " + args[0]);
                mView.closeLoading();
            }
        });
    }

    @Override
    public void onReply(String answerId, String replyAccountId, String replyAccountAlias, String content) {
        mView.showLoading();
        // A failed reply shows the fixed failure text without any extra argument from the model.
        mModel.onReply(answerId, replyAccountId, replyAccountAlias, content, new LoadObjectListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, Object... objects) {
                mView.showToast(R.string.submit_success);
                mView.submitQuestionResult();
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response, Object... args) {
                mView.showToast("提交失败 ");
                mView.closeLoading();
            }
        });
    }

    @Override
    public void onChoiceness(String text, String questionId) {
        mView.showLoading();
        // The argument order changes here: the presenter receives text then questionId but passes
        // questionId then text to the model.
        mModel.onChoiceness(questionId, text, new LoadObjectListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, Object... objects) {
                mView.showToast(R.string.submit_success);
                mView.submitQuestionResult();
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response, Object... args) {
                mView.showToast("提交失败");
                mView.closeLoading();
            }
        });
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
    }
}
