/*
 * Binds each ClassScheduleData to a schedule row. It copies the course name, term, net-course
 * flag, teacher, and first and second class times into their text views.
 */
package com.telnevan.gaojijiao.adapter;

import android.content.Context;

import com.telnevan.R;
import com.telnevan.gaojijiao.adapter.recycle.BaseViewHolder;
import com.telnevan.gaojijiao.adapter.recycle.CommonAdapter;
import com.telnevan.gaojijiao.bean.studies.ClassScheduleData;

public class ClassScheduleAdapter extends CommonAdapter<ClassScheduleData> {

    public ClassScheduleAdapter(Context context) {
        super(context, R.layout.layout_class_schedule_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, ClassScheduleData item, int position) {
        // Each field goes to its view as received, with no formatting or fallback for empty
        // values.
        holder.setText(R.id.text_term_course_name, item.termCourseName)
                .setText(R.id.text_term, item.termName)
                .setText(R.id.text_is_net_course, item.isNetCourse)
                .setText(R.id.text_teacher_name, item.teacherName)
                .setText(R.id.text_first_class_time, item.firstClassTime)
                .setText(R.id.text_second_class_time, item.secondClassTime);
    }
}
