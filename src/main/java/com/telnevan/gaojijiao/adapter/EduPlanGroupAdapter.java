/*
 * Shows each teaching-plan group with its course type, course count and passed count. A progress
 * bar shows passed courses against the total.
 */
package com.telnevan.gaojijiao.adapter;

import android.content.Context;
import android.widget.ProgressBar;

import com.telnevan.R;
import com.telnevan.gaojijiao.adapter.recycle.BaseViewHolder;
import com.telnevan.gaojijiao.adapter.recycle.CommonAdapter;
import com.telnevan.gaojijiao.bean.studies.EduPlanData;

public class EduPlanGroupAdapter extends CommonAdapter<EduPlanData> {

    public EduPlanGroupAdapter(Context context) {
        super(context, R.layout.layout_edu_plan_group);
    }

    @Override
    protected void convert(BaseViewHolder holder, EduPlanData eduPlanData, int position) {
        holder.setText(R.id.text_type, eduPlanData.courseTypeName)
                .setText(R.id.text_edu_plan_group_count, "" + eduPlanData.courseList.size())
                .setText(R.id.text_edu_plan_group_ok_count, "" + eduPlanData.passCount);
        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progress_edu_plan_group);
        // The maximum is the number of courses and the progress is the pass count, so 3 passed out
        // of 8 fills 3/8 of the bar. courseList must not be null here or in the count above.
        progressBar.setMax(eduPlanData.courseList.size());
        progressBar.setProgress(eduPlanData.passCount);
    }
}
