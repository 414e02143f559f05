/*
 * Runs the "ask a question" form built on AddQuestionFragment, adding a list of similar existing
 * questions below the text field. Each text change longer than one character asks the presenter
 * for matching questions, and onLoadQuestionsDataResult fills the list. Tapping one opens it in
 * QuestionAnswerActivity. submitData uploads one attachment first when there is one, and
 * uploadingSuccess then submits the question with that file. Otherwise it submits the text alone.
 * Either way, submitQuestionResult ends the activity with RESULT_OK.
 */
package com.telnevan.gaojijiao.fragment.qa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telnevan.gaojijiao.activity.qa.QuestionAnswerActivity;
import com.telnevan.gaojijiao.adapter.SimilarityQuestionListAdapter;
import com.telnevan.gaojijiao.bean.qa.Accessory;
import com.telnevan.gaojijiao.bean.qa.Question;
import com.telnevan.gaojijiao.contract.QuestionAnswerContract;
import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;

import java.util.List;

public class CommonAddQuestionFragment extends AddQuestionFragment implements QuestionAnswerContract.CommonQuestionView {

    private LoadMoreRecyclerView mRecyclerView;
    private SimilarityQuestionListAdapter mAdapter;

    public static CommonAddQuestionFragment newInstance(String roomId, boolean isAdmin, boolean isTeacher, String audio_path, String video_path) {
        Bundle arg = new Bundle();

        arg.putString("roomId", roomId);
        arg.putBoolean("admin", isAdmin);
        arg.putBoolean("isTeacher", isTeacher);
        arg.putString("audio_record_path", audio_path);
        arg.putString("video_record_path", video_path);

        CommonAddQuestionFragment fragment = new CommonAddQuestionFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mRecyclerView = new LoadMoreRecyclerView(getContext());
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the list spans the form and
        // grows with its rows.
        layout_parent.addView(mRecyclerView, new LinearLayout.LayoutParams(-1, -2));
        init();
        return view;
    }

    private void init() {
        mToolbar.setTitle("我要提问");

        mRecyclerView.setLinearLayoutManager(true);
        mAdapter = new SimilarityQuestionListAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((position, itemView, vh) -> {
            Intent intent = new Intent(getActivity(), QuestionAnswerActivity.class);
            Question question = mAdapter.getItemData(position);
            intent.putExtra("questionId", question.id);
            intent.putExtra("admin", question.isAdmin);
            intent.putExtra("isTeacher", question.isTeacher);
            intent.putExtra("roomId", roomId);
            intent.putExtra("qa_type", question.type);
            // 21 is the request code used when opening a similar question in
            // QuestionAnswerActivity.
            startActivityForResult(intent, 21);
        });
    }

    @Override
    protected void onQATextChanged(CharSequence s, int start, int before, int count) {
        // A search starts only from two characters on. For example, typing "a" does nothing, while
        // "ab" sends "ab" to onLoadQuestionsList.
        if (s.length() > 1) {
            selectQuestionData(s.toString());
        }
    }

    private void selectQuestionData(String content) {
        mPresenter.onLoadQuestionsList(content);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
    }

    @Override
    public void submitQuestionResult() {
        if (getActivity() == null) return;

        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void uploadingSuccess(Accessory resultData) {
        mPresenter.submitQuestion(
                "https://api.example/qa/home/room/question/new/save?_roomId=" + roomId + "&__ajax=true",
                text_add.getText().toString().trim(),
                null,
                resultData.tmpFileName + "/" + resultData.fileName
        );
    }

    @Override
    public void onLoadQuestionsDataResult(List<Question> data) {
        mAdapter.setData(data);
    }

    @Override
    protected void submitData(String text) {
        // Only one attachment is sent, chosen in this order: the first image, then the video path,
        // then the audio path. With no attachment, the text is submitted straight away with both
        // attachment arguments null.
        if (imagesAdapter.getDatas().size() > 0) {
            mPresenter.uploadingQuestionAccessory(imagesAdapter.getItemData(0));
        } else if (!TextUtils.isEmpty(videoPath)) {
            mPresenter.uploadingQuestionAccessory(videoPath);
        } else if (!TextUtils.isEmpty(audioPath)) {
            mPresenter.uploadingQuestionAccessory(audioPath);
        } else {
            mPresenter.submitQuestion(
                    "https://api.example/qa/home/room/question/new/save?_roomId=" + roomId + "&__ajax=true",
                    text,
                    null,
                    null
            );
        }
    }
}
