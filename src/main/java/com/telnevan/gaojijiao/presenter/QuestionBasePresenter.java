/*
 * A package-private base holding question-detail actions for subclasses in this package:
 * downloading an attachment, loading one question, deleting it, plus start and teardown. It owns a
 * CommonQuestionModel, exposed to subclasses as a protected field. Every result goes to a
 * QuestionContract.View, but the constructor does not call setPresenter on it. start loads the
 * question whose id the view supplies.
 */
package com.telnevan.gaojijiao.presenter;

import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseBean;
import com.telnevan.gaojijiao.bean.qa.CommonQuestion;
import com.telnevan.gaojijiao.contract.QuestionContract;
import com.telnevan.gaojijiao.listener.LoadObjectListener;
import com.telnevan.gaojijiao.model.CommonQuestionModel;

import java.io.File;

import okhttp3.Response;

/**
 * @function: 提取通用的方法
 */

class QuestionBasePresenter {

    private QuestionContract.View mView;
    protected CommonQuestionModel mModel;

    QuestionBasePresenter(QuestionContract.View view) {
        mModel = new CommonQuestionModel();
        mView = view;
    }

    public void onDownLoadFile(String fileCode, String fileName) {
        mModel.onDownLoadFile(fileCode, fileName, new LoadObjectListener<File>() {
            @Override
            public void onSuccess(File o, Object... objects) {
                mView.showToast("下载成功\n" + o.getName());
            }

            @Override
            public void onFail(Response response, Object... args) {
                // A failure toast includes the model's first extra argument when one is given, and
                // otherwise just the fixed failure text.
                if (args.length > 0) {
                    mView.showToast("下载失败 " + args[0]);
                } else
                    mView.showToast("下载失败 ");
            }
        });
    }

    public void initQuestion() {

        mView.showLoading();
        mModel.loadQuestionData(mView.getQuestionId(), new LoadObjectListener<CommonQuestion>() {
            @Override
            public void onSuccess(CommonQuestion commonQuestion, Object... objects) {
                mView.initView(commonQuestion);
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response, Object... args) {
                // An HTTP 403 gets a dedicated no-permission toast, and any other failure shows
                // the generic load-error string resource.
                if (response.code() == 403) mView.showToast("暂无权限进入答疑室");
                else mView.showToast(R.string.load_error_msg);
                mView.closeLoading();
            }
        });
    }

    /**
     * isAdmin is forwarded with the question and room ids. A failure toasts the HTTP response's
     * message text.
     */
    public void deleteQuestion(String questionId, String roomId, boolean isAdmin) {
        //删除答疑室提出的问题
        mModel.deleteQuestion(questionId, roomId, isAdmin, new LoadObjectListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, Object... objects) {
                mView.deleteQuestionResult();
            }

            @Override
            public void onFail(Response response, Object... args) {
                mView.showToast(response.message());
            }
        });
    }


    public void start() {
        initQuestion();
    }


    public void onDestroy() {
        mModel.onDestroy();
    }
}
