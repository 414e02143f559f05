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

import java.util.ArrayList;

/**
 * 回答问题: the answer box of a question, with the question shown below it. The answer may carry
 * one attachment (the first picked image, else the video, else the audio); a teacher's goes in the
 * answer's attachment list, a student's as its student file.
 */
public class AnswerFragment extends AddQuestionFragment implements QuestionAnswerContract.SuperadditionQuestionView {

    public static AnswerFragment newInstance(String roomId, boolean admin, boolean isTeacher, String audio_record_path, String video_record_path, String questionId, int userType) {
        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        args.putBoolean("admin", admin);
        args.putBoolean("isTeacher", isTeacher);
        args.putString("audio_record_path", audio_record_path);
        args.putString("video_record_path", video_record_path);
        args.putString("questionId", questionId);
        args.putInt("userType", userType);
        AnswerFragment fragment = new AnswerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private TextView title;
    private TextView question_time;
    private TextView answer_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        mToolbar.setTitle("回答问题");

        // A caption and a card holding the original question are appended to layout_parent after
        // the base layout is built.
        TextView original_description = new TextView(getContext());
        original_description.setText("问题描述");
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
        // The original question loads asynchronously, and onloadQuestionDataResult fills the card.
        mPresenter.onloadQuestionData(questionId);
        return contentView;
    }

    @Override
    protected void onQATextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected void submitData(String text) {
        String filePath;
        if (imagesAdapter.getDatas().size() > 0) {
            filePath = imagesAdapter.getItemData(0);
        } else if (!TextUtils.isEmpty(videoPath)) {
            filePath = videoPath;
        } else if (!TextUtils.isEmpty(audioPath)) {
            filePath = audioPath;
        } else {
            mPresenter.submitAnswer(questionId, text, null, null);
            return;
        }
        // uploadingSuccess posts the answer once this upload finishes.
        mPresenter.uploadingAnswerAccessory(filePath);
    }

    @Override
    public void uploadingSuccess(Accessory accessory) {
        String answerContent = text_add.getText().toString().trim();
        String attachment = accessory.tmpFileName + "/" + accessory.fileName;
        if (isTeacher) {
            tempFileNameList = new ArrayList<>();
            tempFileNameList.add(attachment);
            mPresenter.submitAnswer(questionId, answerContent, null, tempFileNameList);
        } else {
            mPresenter.submitAnswer(questionId, answerContent, attachment, null);
        }
    }

    @Override
    public void submitQuestionResult() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onloadQuestionDataResult(CommonQuestion commonQuestion) {
        question_time.setText(AppUtils.formatTime(commonQuestion.question.createTime));
        answer_id.setText(commonQuestion.question.ownerUserid);
        if (commonQuestion.question.isClassic) {
            Html.ImageGetter imgGetter = new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    // The img src is parsed as a drawable resource id, so it must be numeric.
                    int drawableId = Integer.parseInt(source);
                    Drawable drawable = getContext().getResources().getDrawable(drawableId);
                    // The icon is drawn 20dp square.
                    drawable.setBounds(0, 0, DensityUtils.dp2px(20), DensityUtils.dp2px(20));
                    return drawable;
                }
            };
            // 精选问题在标题前显示图标
            String text = "<img src='" + R.mipmap.ic_classic_question + "'/>";
            Spanned span = Html.fromHtml(text, imgGetter, null);
            title.setText(span);
            // The short title follows the icon, after one space.
            title.append(" " + commonQuestion.question.shortTitle);
        } else {
            title.setText(commonQuestion.question.shortTitle);
        }
    }
}
