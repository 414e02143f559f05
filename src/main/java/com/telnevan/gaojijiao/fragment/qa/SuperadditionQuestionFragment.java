/*
 * Lets a user add a follow-up to an existing question, reusing the add-question editor with its
 * own title and a block showing the original question. onCreateView builds that block and asks the
 * presenter for the original, which arrives in onloadQuestionDataResult. Submitting either saves
 * the text at once or first uploads one attachment; uploadingSuccess then saves the text with the
 * uploaded file reference. Both saves go to the same endpoint, with roomId as _roomId and
 * questionId as _pid. A successful save ends the activity with RESULT_OK.
 */
package com.telnevan.gaojijiao.fragment.qa;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnevan.R;
import com.telnevan.gaojijiao.bean.qa.Accessory;
import com.telnevan.gaojijiao.bean.qa.CommonQuestion;
import com.telnevan.gaojijiao.contract.QuestionAnswerContract;
import com.telnevan.gaojijiao.utils.AppUtils;
import com.telnevan.gaojijiao.utils.DensityUtils;

/**
 * 追加提问
 */
public class SuperadditionQuestionFragment extends AddQuestionFragment implements QuestionAnswerContract.SuperadditionQuestionView {

    public static SuperadditionQuestionFragment newInstance(String roomId, boolean admin, boolean isTeacher, String audio_record_path, String video_record_path, String questionId) {
        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        args.putBoolean("admin", admin);
        args.putBoolean("isTeacher", isTeacher);
        args.putString("audio_record_path", audio_record_path);
        args.putString("video_record_path", video_record_path);
        args.putString("questionId", questionId);
        SuperadditionQuestionFragment fragment = new SuperadditionQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private TextView title;
    private TextView question_time;
    private TextView answer_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        mToolbar.setTitle("追加提问");

        // The label and the info block are appended to layout_parent after the base view is built,
        // so they follow its existing children.
        TextView original_description = new TextView(getContext());
        original_description.setText("原问题描述");
        original_description.setGravity(Gravity.CENTER);
        original_description.setPadding((int) getResources().getDimension(R.dimen.padding_10_dp),
                (int) getResources().getDimension(R.dimen.padding_5_dp),
                (int) getResources().getDimension(R.dimen.padding_5_dp),
                (int) getResources().getDimension(R.dimen.padding_5_dp));
        layout_parent.addView(original_description, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View view = inflater.inflate(R.layout.layout_superaddadd_question_info, layout_parent, false);
        layout_parent.addView(view);
        title = (TextView) view.findViewById(R.id.text_view_question_content);
        answer_id = (TextView) view.findViewById(R.id.text_view_question_user);
        question_time = (TextView) view.findViewById(R.id.text_view_question_answer_time);
        // Loading the original question starts here; its fields are filled in
        // onloadQuestionDataResult.
        mPresenter.onloadQuestionData(questionId);
        return contentView;
    }

    @Override
    protected void onQATextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected void submitData(String text) {
        String filePath;
        // Only one attachment is uploaded, picked in the order image, video, audio: with two
        // images and an audio clip, only the first image is sent.
        if (imagesAdapter.getDatas().size() > 0) {
            filePath = imagesAdapter.getItemData(0);
        } else if (!TextUtils.isEmpty(videoPath)) {
            filePath = videoPath;
        } else if (!TextUtils.isEmpty(audioPath)) {
            filePath = audioPath;
        } else {
            // With no attachment the text is saved at once and no upload happens.
            String url = "https://qa-server.example/qa/home/room/question/new/save?_roomId=" + roomId + "&_pid=" + questionId + "&__ajax=true";
            mPresenter.submitQuestion(url, text, null, null);
            return;
        }
        mPresenter.uploadingQuestionAccessory(filePath);
    }

    @Override
    public void uploadingSuccess(Accessory accessory) {
        String url = "https://qa-server.example/qa/home/room/question/new/save?_roomId=" + roomId + "&_pid=" + questionId + "&__ajax=true";
        // The text is read again from text_add and trimmed, not taken from the value passed to
        // submitData.
        String questionContent = text_add.getText().toString().trim();
        // The reference joins tmpFileName and fileName with a slash; t1 and a.mp4 give t1/a.mp4.
        String attachment = accessory.tmpFileName + "/" + accessory.fileName;
        mPresenter.submitQuestion(url, questionContent, null, attachment);
    }

    @Override
    public void submitQuestionResult() {
        // RESULT_OK tells the calling screen that the follow-up was saved.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onloadQuestionDataResult(CommonQuestion commonQuestion) {
        question_time.setText(AppUtils.formatTime(commonQuestion.question.createTime));
        // answer_id shows the user id of the question's owner.
        answer_id.setText(commonQuestion.question.ownerUserid);
        if (commonQuestion.question.isClassic) {
            // A classic question's title begins with an icon. The img source carries the drawable
            // resource id as text, and the getter parses it back and draws it 20dp square. The
            // short title is then appended after a space.
            Html.ImageGetter imgGetter = new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    int drawableId = Integer.parseInt(source);
                    Drawable drawable = getContext().getResources().getDrawable(drawableId);
                    drawable.setBounds(0, 0, DensityUtils.dp2px(20), DensityUtils.dp2px(20));
                    return drawable;
                }
            };
            // 精选问题在标题前显示图标
            String text = "<img src='" + R.mipmap.ic_classic_question + "'/>";
            Spanned span = Html.fromHtml(text, imgGetter, null);
            title.setText(span);
            title.append(" " + commonQuestion.question.shortTitle);
        } else {
            title.setText(commonQuestion.question.shortTitle);
        }
    }
}
