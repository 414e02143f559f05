/*
 * Loads two paged lists for one question screen: answers, and the AddQuestion list. Each method
 * reads the question id from the view and asks the inherited mModel for data. The listener's three
 * outcomes go back to the view as data, a load-error toast, or an end signal. The init methods
 * fill the list and report onLoadAll as empty, while the loadMore methods append and report
 * onLoadAll as all loaded. The presenter keeps no paging state of its own and passes only the
 * question id.
 */
package com.telnevan.gaojijiao.presenter;

import com.telnevan.R;
import com.telnevan.gaojijiao.bean.qa.Answer;
import com.telnevan.gaojijiao.bean.qa.Question;
import com.telnevan.gaojijiao.contract.QuestionContract;
import com.telnevan.gaojijiao.listener.LoadDataListener;

import java.util.List;

import okhttp3.Response;

/**
 * 描述：通用问题页面Presenter
 */
public class CommonQuestionPresenter extends QuestionBasePresenter implements QuestionContract.CommonPresenter {

    /**
     * Typed as CommonView so the list-specific callbacks can be called; the same object is also
     * passed to the base class through super(view).
     */
    private QuestionContract.CommonView mCommonView;

    public CommonQuestionPresenter(QuestionContract.CommonView view) {
        super(view);
        mCommonView = view;
        // Registering comes last, so the field is already set when the view gets this presenter.
        mCommonView.setPresenter(this);
    }

    @Override
    public void initAnswer() {
        // On a first load, onLoadAll means there are no answers at all, so it is reported through
        // onLoadAnswerEmpty rather than as the end of paging.
        mModel.initAnswer(mCommonView.getQuestionId(), new LoadDataListener<Answer>() {
            @Override
            public void onSuccess(List<Answer> result) {
                mCommonView.initAnswerResult(result);
            }

            @Override
            public void onFail(Response response) {
                mCommonView.showToast(R.string.load_error_msg);
            }

            @Override
            public void onLoadAll() {
                mCommonView.onLoadAnswerEmpty();
            }
        });
    }

    @Override
    public void initAddQuestion() {
        // Same pattern as initAnswer; onLoadAll on this first request maps to
        // onLoadAddQuestionEmpty.
        mModel.initAddQuestion(mCommonView.getQuestionId(), new LoadDataListener<Question>() {
            @Override
            public void onSuccess(List<Question> result) {
                mCommonView.initAddQuestion(result);
            }

            @Override
            public void onFail(Response response) {
                mCommonView.showToast(R.string.load_error_msg);
            }

            @Override
            public void onLoadAll() {
                mCommonView.onLoadAddQuestionEmpty();
            }
        });
    }

    @Override
    public void loadAnswerMore() {
        // Results are appended with addAnswerData, and onLoadAll here means no further pages,
        // which is a different signal from the empty case of initAnswer.
        mModel.loadAnswerMore(mCommonView.getQuestionId(), new LoadDataListener<Answer>() {
            @Override
            public void onSuccess(List<Answer> result) {
                mCommonView.addAnswerData(result);
            }

            @Override
            public void onFail(Response response) {
                mCommonView.showToast(R.string.load_error_msg);
            }

            @Override
            public void onLoadAll() {
                mCommonView.onLoadAnswerAll();
            }
        });
    }

    @Override
    public void loadAddQuestionMore() {
        // Appends further AddQuestion entries; onLoadAll maps to the end-of-paging callback
        // onLoadAddQuestionAll.
        mModel.loadAddQuestionMore(mCommonView.getQuestionId(), new LoadDataListener<Question>() {
            @Override
            public void onSuccess(List<Question> result) {
                mCommonView.addAddQuestionData(result);
            }

            @Override
            public void onFail(Response response) {
                mCommonView.showToast(R.string.load_error_msg);
            }

            @Override
            public void onLoadAll() {
                mCommonView.onLoadAddQuestionAll();
            }
        });
    }
}
