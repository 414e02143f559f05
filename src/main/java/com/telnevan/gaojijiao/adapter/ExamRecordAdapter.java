/*
 * Shows each exam attempt with its ordinal, its start time and a score line. The score value is
 * wrapped in an HTML font tag.
 */
package com.telnevan.gaojijiao.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.telnevan.R;
import com.telnevan.gaojijiao.adapter.recycle.BaseViewHolder;
import com.telnevan.gaojijiao.adapter.recycle.CommonAdapter;
import com.telnevan.gaojijiao.base.BaseApplication;
import com.telnevan.gaojijiao.bean.exam.ExamRecord;

public class ExamRecordAdapter extends CommonAdapter<ExamRecord> {

    public ExamRecordAdapter(Context context) {
        super(context, R.layout.exam_record_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, ExamRecord item, int position) {
        // Attempt number 2, for example, reads 第2次考试.
        holder.setText(R.id.tv_record_name, "第" + item.examNo + "次考试")
                .setText(R.id.tv_begin_time, "开考时间：" + item.getBeginTimeStr());

        TextView txt_score = (TextView) holder.getView(R.id.tv_score);
        // There are three cases. A checked record with a score of 0 or more shows the score, and a
        // checked record with a negative score shows the empty-paper string. An unchecked record
        // shows the in-process string.
        if (item.checked) {
            if (item.score >= 0) {
                // Rounds to one decimal place: 87.46 gives round(874.6) = 875, and 875 / 10f =
                // 87.5.
                txt_score.setText(Html.fromHtml("得分：<font color=\"@android:color/holo_orange_dark\">" + Math.round(item.score * 10) / 10f + "</font>"));
            } else {
                txt_score.setText(Html.fromHtml("得分：<font color=\"@android:color/holo_orange_dark\">" + BaseApplication.getInstance().getString(R.string.empty_paper) + "</font>"));
            }
        } else {
            txt_score.setText(Html.fromHtml("得分：<font color=\"@android:color/holo_orange_dark\">" + BaseApplication.getInstance().getString(R.string.score_in_process) + "</font>"));
        }
    }
}
