/*
 * Binds each Question to the add-question item layout, showing only its short title in the title
 * view.
 */
package com.telnevan.gaojijiao.adapter;

import android.content.Context;

import com.telnevan.R;
import com.telnevan.gaojijiao.adapter.recycle.BaseViewHolder;
import com.telnevan.gaojijiao.adapter.recycle.CommonAdapter;
import com.telnevan.gaojijiao.bean.qa.Question;

public class AddQuestionAdpater extends CommonAdapter<Question> {
    public AddQuestionAdpater(Context context) {
        super(context, R.layout.view_question_add_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, Question item, int position) {
        holder.setText(R.id.add_question_title, item.shortTitle);
    }
}
