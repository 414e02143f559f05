package com.telnevan.gaojijiao.fragment.qa;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseBackFragment;
import com.telnevan.gaojijiao.bean.qa.CommonQuestion;
import com.telnevan.gaojijiao.bean.qa.Question;
import com.telnevan.gaojijiao.bean.qa.VoteUserInfo;
import com.telnevan.gaojijiao.contract.QuestionContract;
import com.telnevan.gaojijiao.presenter.VoteQuestionPresenter;
import com.telnevan.gaojijiao.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票问题: the question, its choices with their vote counts, and a vote button. Ticked choices
 * are sent as one comma-joined id list; "查看投票人" on a choice lists who voted for it.
 */
public class VoteQuestionFragment extends BaseBackFragment implements QuestionContract.VoteView {

    static public final String RXBUS_EVENT_TYPE = VoteQuestionFragment.class.getSimpleName();

    private QuestionContract.VotePresenter mPresenter;
    private String questionId;

    private Toolbar toolbar;
    private TextView textTitle;
    private TextView textUser;
    private TextView textTime;
    private TextView textContent;
    private LinearLayout layoutChoices;
    private TextView buttonVote;

    private final List<CheckBox> choiceBoxes = new ArrayList<>();
    private final List<String> choiceIds = new ArrayList<>();

    public static VoteQuestionFragment newInstance(String questionId) {
        Bundle args = new Bundle();
        args.putString("questionId", questionId);
        VoteQuestionFragment fragment = new VoteQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRxSubscription(RXBUS_EVENT_TYPE, null);
        questionId = getArguments().getString("questionId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vote_question, container, false);
        toolbar = view.findViewById(com.telnevan.hnzikao.R.id.toolbar);
        textTitle = view.findViewById(R.id.text_view_question_content);
        textUser = view.findViewById(R.id.text_view_question_user);
        textTime = view.findViewById(R.id.text_view_question_time);
        textContent = view.findViewById(R.id.text_content);
        layoutChoices = view.findViewById(R.id.layout_vote_choices);
        buttonVote = view.findViewById(R.id.button_submit);
        initToolbarNav(toolbar);
        toolbar.setTitle("投票");
        buttonVote.setOnClickListener(v -> vote());
        new VoteQuestionPresenter(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    private void vote() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < choiceBoxes.size(); i++) {
            if (choiceBoxes.get(i).isChecked()) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(choiceIds.get(i));
            }
        }
        if (ids.length() == 0) {
            showToast("请选择投票选项");
            return;
        }
        mPresenter.submitVote(ids.toString());
    }

    @Override
    public void initView(CommonQuestion commonQuestion) {
        Question question = commonQuestion.question;
        if (question != null) {
            textTitle.setText(TextUtils.isEmpty(question.title) ? question.shortTitle : question.title);
            textUser.setText(question.ownerUserid);
            textTime.setText(AppUtils.formatTime(question.createTime));
            textContent.setText(question.content == null ? "" : Html.fromHtml(question.content));
        } else {
            textTitle.setText(commonQuestion.shortTitle);
        }
        layoutChoices.removeAllViews();
        choiceBoxes.clear();
        choiceIds.clear();
        if (commonQuestion.questionChoice == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (CommonQuestion.QuestionChoice choice : commonQuestion.questionChoice) {
            final String id = choice.id;
            final String label = choice.content;
            View row = inflater.inflate(R.layout.item_vote_choice, layoutChoices, false);
            CheckBox box = row.findViewById(R.id.checkSync);
            box.setText(label == null ? "" : label);
            TextView voters = row.findViewById(R.id.tv_count);
            voters.setText(choice.count + "票 查看投票人");
            voters.setOnClickListener(v -> mPresenter.loadVoterData(label, id));
            layoutChoices.addView(row);
            choiceBoxes.add(box);
            choiceIds.add(id == null ? "" : id);
        }
    }

    @Override
    public String getQuestionId() {
        return questionId;
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void closeLoading() {
        super.closeLoading();
    }

    @Override
    public void deleteQuestionResult() {
        Intent intent = new Intent();
        intent.putExtra("is_delete", true);
        getActivity().setResult(getActivity().RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Lists the voters of one choice.
     */
    @Override
    public void loadVoterDataResult(VoteUserInfo voteUserInfo) {
        if (getContext() == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        if (voteUserInfo.users != null) {
            for (VoteUserInfo.Voter voter : voteUserInfo.users) {
                names.add(voter.userName != null ? voter.userName : String.valueOf(voter.userId));
            }
        }
        new AlertDialog.Builder(getContext())
                .setTitle(voteUserInfo.label == null ? "投票人" : voteUserInfo.label)
                .setMessage(names.isEmpty() ? "暂无投票人" : TextUtils.join("、", names))
                .setPositiveButton(R.string.str_ok, null)
                .show();
    }

    @Override
    public void submitVoteResult() {
        showToast(R.string.submit_success);
        mPresenter.initQuestion();
    }

    @Override
    public void setPresenter(QuestionContract.Presenter presenter) {
        mPresenter = (QuestionContract.VotePresenter) presenter;
    }
}
