/*
 * Reuses the add-question editor to send a text-only choiceness entry for one question. The
 * attachment menu item is hidden, and the loading and upload callbacks do nothing. submitData
 * hands the text and questionId to the presenter's onChoiceness. On success the screen goes back
 * and any CommonQuestionFragment found is refreshed.
 */
package com.telnevan.gaojijiao.fragment.qa;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnevan.gaojijiao.bean.qa.Accessory;

/**
 * 精选问题
 */
public class QuestionChoicenessFragment extends AddQuestionFragment {

    public static QuestionChoicenessFragment newInstance(String questionId) {
        Bundle args = new Bundle();
        args.putString("questionId", questionId);
        QuestionChoicenessFragment fragment = new QuestionChoicenessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // questionId comes from the arguments and is set before the base view is built.
        questionId = getArguments().getString("questionId");
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        mToolbar.getMenu().findItem(com.telnevan.R.id.menu_add_atta).setVisible(false);
        return contentView;
    }

    @Override
    protected void onQATextChanged(CharSequence s, int start, int before, int count) {

    }


    @Override
    public void showLoading() {

    }

    @Override
    public void closeLoading() {

    }

    @Override
    protected void submitData(String text) {
        mPresenter.onChoiceness(text, questionId);
    }

    @Override
    public void uploadingSuccess(Accessory accessory) {
    }

    @Override
    public void submitQuestionResult() {
        // Goes back first, then asks a found CommonQuestionFragment to refresh with a null
        // argument.
        _mActivity.onBackPressed();
        CommonQuestionFragment commonQuestionFragment = findFragment(CommonQuestionFragment.class);
        if (commonQuestionFragment != null) {
            commonQuestionFragment.onRefresh(null);
        }
    }

}
