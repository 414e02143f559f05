/*
 * Fills each answer-list row from an Answer. The row shows badge icons for good answers and for
 * admin answers, then the author alias, creation time and content text.
 */
package com.telnevan.gaojijiao.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.telnevan.R;
import com.telnevan.gaojijiao.adapter.recycle.BaseViewHolder;
import com.telnevan.gaojijiao.adapter.recycle.CommonAdapter;
import com.telnevan.gaojijiao.bean.qa.Answer;

/**
 * 答案列表Adapter
 */
public class AnswerAdpater extends CommonAdapter<Answer> {

    public AnswerAdpater(Context context) {
        super(context, R.layout.view_question_list_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, Answer item, int position) {
        ImageView goodAnsee = (ImageView) holder.getView(R.id.img_good_answer);
        // Both branches set visibility because rows are recycled; otherwise a badge left visible
        // by an earlier row would show on this one.
        if (item.isGoodAnswer) {
            goodAnsee.setVisibility(View.VISIBLE);
            goodAnsee.setImageResource(R.mipmap.ic_good);
        } else {
            goodAnsee.setVisibility(View.GONE);
        }
        ImageView imgAdmin = (ImageView) holder.getView(R.id.img_admin);
        // Answer types 1 and 2 both get the admin icon; any other type hides it.
        if (item.answerType == 1 || item.answerType == 2) {
            imgAdmin.setVisibility(View.VISIBLE);
            imgAdmin.setImageResource(R.mipmap.ic_admin);
        } else {
            imgAdmin.setVisibility(View.GONE);
        }
        // The content is parsed as HTML and flattened to plain text, so tags are dropped. It is
        // trimmed both before and after parsing.
        holder.setText(R.id.account, item.creatorAlias)
                .setText(R.id.create_time, item.createTime)
                .setText(R.id.content, Html.fromHtml(item.content.trim()).toString().trim());
    }
}
