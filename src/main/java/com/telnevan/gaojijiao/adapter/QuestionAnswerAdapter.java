/*
 * Binds Question rows in a Q&A list with creation time, answer count and title. Classic questions
 * and vote questions (type 0) get a 20dp icon before the title. The icon comes from passing an img
 * tag through Html.fromHtml with an ImageGetter that turns the src back into a drawable id, and
 * vote questions also relabel the count as votes. Classic is checked first, so a classic vote
 * question shows the classic icon and the answer wording.
 */
package com.telnevan.gaojijiao.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.telnevan.R;
import com.telnevan.gaojijiao.adapter.recycle.BaseViewHolder;
import com.telnevan.gaojijiao.adapter.recycle.CommonAdapter;
import com.telnevan.gaojijiao.bean.qa.Question;
import com.telnevan.gaojijiao.utils.AppUtils;
import com.telnevan.gaojijiao.utils.DensityUtils;

public class QuestionAnswerAdapter extends CommonAdapter<Question> {

    public QuestionAnswerAdapter(Context context) {
        super(context, R.layout.fragment_question_answer_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, Question item, int position) {

        // The count text is set on every bind before branching, so the vote branch can overwrite
        // it and a recycled row never keeps a vote label.
        holder.setText(R.id.text_view_question_time,
                AppUtils.formatTime(item.createTime))
                .setText(R.id.text_view_question_answer_count,
                        item.questionAnswerNum + "个回答");

        final TextView contentView = (TextView) holder.getView(R.id.text_view_question_content);

        if (item.isClassic) {
            // the img src is a drawable resource id resolved by the ImageGetter
            CharSequence labelHM = Html.fromHtml("<img src='" + R.mipmap.ic_classic_question + "'/>", new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String s) {
                    // s is the src written above, the decimal resource id, so parseInt recovers
                    // the drawable id.
                    int id = Integer.parseInt(s);
                    Drawable drawable = contentView.getResources().getDrawable(id);
                    // Bounds must be set or the image span gets no size; both sides are 20dp
                    // converted to pixels.
                    drawable.setBounds(0, 0, DensityUtils.dp2px(20), DensityUtils.dp2px(20));

                    return drawable;
                }
            }, null);

            // setText followed by append keeps the image span and adds the plain title after a
            // space.
            contentView.setText(labelHM);
            contentView.append(" " + item.questionTitle);
        } else if (item.type == 0) {//投票
            CharSequence labelHM = Html.fromHtml("<img src='" + R.mipmap.ic_vote_question + "'/>", new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String s) {
                    int id = Integer.parseInt(s);
                    Drawable drawable = contentView.getResources().getDrawable(id);
                    drawable.setBounds(0, 0, DensityUtils.dp2px(20), DensityUtils.dp2px(20));

                    return drawable;
                }
            }, null);

            contentView.setText(labelHM);
            contentView.append(" " + item.questionTitle);
            holder.setText(R.id.text_view_question_answer_count,
                    item.questionAnswerNum + "个投票");
        } else {
            // Plain questions get no icon, and setText replaces any icon span left by a recycled
            // row.
            contentView.setText(item.questionTitle);
        }
    }
}
