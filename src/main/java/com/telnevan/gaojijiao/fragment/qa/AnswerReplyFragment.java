/*
 * Reuses the question editor from AddQuestionFragment to send a reply to an answer, or to one
 * reply under it. newInstance stores the answer id and optional target account id and alias.
 * onCreateView reads them before building the inherited form, then hides the attachment action.
 * submitData forwards the text to the presenter's onReply, and submitQuestionResult closes this
 * screen and reloads the replies on the AnswerDetailsFragment behind it.
 */
package com.telnevan.gaojijiao.fragment.qa;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnevan.gaojijiao.bean.qa.Accessory;

/**
 * 回复
 */
public class AnswerReplyFragment extends AddQuestionFragment {

    private String answerId;
    /**
     * Both are null when the reply targets the answer itself, as started from the answer screen's
     * edit action.
     */
    private String replyAccountId;
    private String replyAccountAlias;


    public static AnswerReplyFragment newInstance(String answerId, String replyAccountId, String replyAccountAlias) {

        Bundle args = new Bundle();

        args.putString("answerId", answerId);
        args.putString("replyAccountId", replyAccountId);
        args.putString("replyAccountAlias", replyAccountAlias);

        AnswerReplyFragment fragment = new AnswerReplyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        answerId = getArguments().getString("answerId");
        replyAccountId = getArguments().getString("replyAccountId");
        replyAccountAlias = getArguments().getString("replyAccountAlias");

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The attachment action is hidden, so replies are text only.
        mToolbar.getMenu().findItem(com.telnevan.R.id.menu_add_atta).setVisible(false);
        mToolbar.setTitle("回复");

        return view;
    }

    @Override
    protected void submitData(String text) {
        mPresenter.onReply(
                answerId,
                replyAccountId,
                replyAccountAlias,
                text
        );
    }

    @Override
    public void uploadingSuccess(Accessory resultData) {

    }

    @Override
    public void submitQuestionResult() {
        // Closes the form, then reloads the reply list of an AnswerDetailsFragment still on the
        // stack.
        _mActivity.onBackPressed();

        AnswerDetailsFragment fragment = findFragment(AnswerDetailsFragment.class);
        if (fragment != null) {
            fragment.initReply();
        }
    }

    @Override
    protected void onQATextChanged(CharSequence s, int start, int before, int count) {

    }
}
