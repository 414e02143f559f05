/*
 * Binds each ScoreQueryData entry to one row showing course name, term name and final score, taken
 * straight from the data with no formatting. No click handling is set up here.
 */
package com.telnevan.gaojijiao.adapter;

import android.content.Context;

import com.telnevan.R;
import com.telnevan.gaojijiao.adapter.recycle.BaseViewHolder;
import com.telnevan.gaojijiao.adapter.recycle.CommonAdapter;
import com.telnevan.gaojijiao.bean.studies.ScoreQueryData;

public class ScoreQueryAdapter extends CommonAdapter<ScoreQueryData> {
    public ScoreQueryAdapter(Context context) {
        super(context, R.layout.layout_score_query_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, ScoreQueryData scoreQueryData, int position) {

        holder.setText(R.id.text_term_course_name, scoreQueryData.termCourseName)
                .setText(R.id.text_term, scoreQueryData.termName)
                .setText(R.id.text_final_score, scoreQueryData.finalScore);
    }
}
