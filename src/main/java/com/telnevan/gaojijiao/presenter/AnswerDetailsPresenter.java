/*
 * Connects AnswerDetailsContract.View to AnswerDetailsModel for one answer, and reads the answer
 * id from mView.getAnswerId() on each call. The constructor registers this presenter with the
 * view. start() asks for the reply count and then the first page of replies. Each action passes
 * the model an anonymous listener that maps the result onto view calls: a toast on failure, a
 * loading indicator around reply loads, and a reply reload after a reply is deleted. onDestroy
 * hands cleanup to the model.
 */
package com.telnevan.gaojijiao.presenter;

import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseBean;
import com.telnevan.gaojijiao.bean.qa.Reply;
import com.telnevan.gaojijiao.contract.AnswerDetailsContract;
import com.telnevan.gaojijiao.listener.LoadDataListener;
import com.telnevan.gaojijiao.listener.LoadObjectListener;
import com.telnevan.gaojijiao.model.AnswerDetailsModel;

import java.io.File;
import java.util.List;

import okhttp3.Response;

public class AnswerDetailsPresenter implements AnswerDetailsContract.Presenter{
    private AnswerDetailsContract.View mView;
    private AnswerDetailsModel mModel;

    public AnswerDetailsPresenter(AnswerDetailsContract.View view) {
        mModel = new AnswerDetailsModel();
        mView = view;
        // setPresenter runs last, after both fields are set, so the view can call back into the
        // presenter straight away.
        mView.setPresenter(this);
    }

    @Override
    public void onDownLoadFile(String fileUrl, String filePath) {
        mModel.onDownLoadFile(fileUrl, filePath, new LoadObjectListener<File>() {
            @Override
            public void onSuccess(File data, Object... params) {
                mView.showToast("下载成功");
                mView.openFile(data);
            }

            @Override
            public void onFail(Response response, Object... params) {
                // Extra params are optional; when the model supplies one, the first is appended to
                // the failure toast.
                if (params.length > 0)
                    mView.showToast("下载失败 " + params[0]);
                else
                    mView.showToast("下载失败 ");
            }
        });
    }

    @Override
    public void initReply() {
        mView.showLoading();
        // initReply replaces the reply list. Here onLoadAll means there are no replies at all and
        // maps to onLoadReplyEmpty.
        mModel.loadReply(mView.getAnswerId(), new LoadDataListener<Reply>() {
            @Override
            public void onSuccess(List<Reply> data) {
                mView.initReplyResult(data);
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response) {
                mView.showToast(R.string.load_error_msg);
                mView.closeLoading();
            }

            @Override
            public void onLoadAll() {
                mView.onLoadReplyEmpty();
            }
        });
    }

    @Override
    public void loadReplyMore() {
        mView.showLoading();
        // More replies are appended through addReplyData. In this listener onLoadAll means no
        // further pages and maps to onLoadReplyAll.
        mModel.loadReplyMore(mView.getAnswerId(), new LoadDataListener<Reply>() {
            @Override
            public void onSuccess(List<Reply> data) {
                mView.addReplyData(data);
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response) {
                mView.showToast(R.string.load_error_msg);
                mView.closeLoading();
            }

            @Override
            public void onLoadAll() {
                mView.onLoadReplyAll();
            }
        });
    }

    @Override
    public void deleteAnswer(String questionId) {
        // Deleting needs both the current answer id and the caller's question id; the view decides
        // what to do once deleteAnswerResult is called.
        mModel.deleteAnswer(mView.getAnswerId(), questionId, new LoadObjectListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data, Object... params) {
                mView.deleteAnswerResult();
            }

            @Override
            public void onFail(Response response, Object... params) {
                mView.showToast(R.string.load_error_msg);
            }
        });
    }

    @Override
    public void refreshReplyCount() {
        // The count arrives as a String and is passed to the view untouched.
        mModel.refreshReplyCount(mView.getAnswerId(), new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String data, Object... params) {
                mView.refreshReplyCountResult(data);
            }

            @Override
            public void onFail(Response response, Object... params) {
                mView.showToast(R.string.load_error_msg);
            }
        });
    }

    @Override
    public void setToGoodAnswer() {
        mModel.setToGoodAnswer(mView.getAnswerId(), new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String data, Object... params) {
                mView.showToast(R.string.recommend_success);
            }

            @Override
            public void onFail(Response response, Object... params) {
                mView.showToast(R.string.load_error_msg);
            }
        });
    }

    @Override
    public void onDeleteReply(String replyId) {
        mModel.onDeleteReply(replyId ,new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String string, Object... params) {
                mView.showToast(R.string.submit_success);
                // After a reply is deleted, the list is reloaded through the view's initReply
                // rather than by this presenter directly.
                mView.initReply();
            }

            @Override
            public void onFail(Response response, Object... params) {
                mView.showToast(R.string.load_error_msg);
            }
        });
    }

    @Override
    public void start() {
        // The count request is issued before the reply request, but both are asynchronous, so
        // their callbacks may arrive in either order.
        refreshReplyCount();
        initReply();
    }

    @Override
    public void onDestroy() {
        // Only the model is cleaned up here, and mView stays set.
        mModel.onDestroy();
    }
}
