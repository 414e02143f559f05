/*
 * Binds each course of a teaching-plan group to a plan row: the course name, class, practice and
 * experiment hours, total hours, term, net-course flag and final score.
 */
package com.telnevan.gaojijiao.adapter;

import android.content.Context;

import com.telnevan.R;
import com.telnevan.gaojijiao.adapter.recycle.BaseViewHolder;
import com.telnevan.gaojijiao.adapter.recycle.CommonAdapter;
import com.telnevan.gaojijiao.bean.studies.EduPlanData;

public class EduPlanAdapter extends CommonAdapter<EduPlanData.CourseListBean> {

    public EduPlanAdapter(Context context) {
        super(context, R.layout.layout_edu_plan_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, EduPlanData.CourseListBean courseListBean, int position) {
        // Values are shown exactly as received, with no units or formatting added.
        holder.setText(R.id.text_plan_title, courseListBean.termCourseName)
                .setText(R.id.text_class_hour, courseListBean.classHour)
                .setText(R.id.text_practise_hour, courseListBean.practiseHour)
                .setText(R.id.text_experiment_hour, courseListBean.experimentHour)
                .setText(R.id.text_course_total_hour, courseListBean.courseTotalHour)
                .setText(R.id.text_term, courseListBean.termName)
                .setText(R.id.text_is_net_course, courseListBean.isNetCourse)
                .setText(R.id.text_final_score, courseListBean.finalScore);
    }
}
