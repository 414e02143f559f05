/*
 * Builds each courseware row: the name, an optional teacher, study minutes, objective progress,
 * and a start button that passes the class id and item to CoursewarePlayHelper.toPlay. Courseware
 * types above 4 show a not-supported note instead of the button. A non-empty message given to the
 * constructor applies to every row: it replaces the note text and disables the button.
 */
package com.telnevan.gaojijiao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnevan.R;
import com.telnevan.gaojijiao.adapter.recycle.BaseViewHolder;
import com.telnevan.gaojijiao.adapter.recycle.CommonAdapter;
import com.telnevan.gaojijiao.bean.my_study.cws.Courseware;
import com.telnevan.gaojijiao.courseware.CoursewarePlayHelper;

/**
 * 课程列表
 */
public class CoursewarePlayAdapter extends CommonAdapter<Courseware> {

    private String classId;
    private String message;
    private Context context;

    public CoursewarePlayAdapter(Context context, String classId, String message) {
        super(context, R.layout.fragment_courseware_play_item);
        this.context = context;
        this.classId = classId;
        this.message = message;
    }

    @Override
    protected void convert(BaseViewHolder holder, final Courseware item, int position) {
        holder.setText(R.id.text_view_courseware_name, item.tenantCoursewareName);
        TextView teacherTv = (TextView) holder.getView(R.id.text_view_teacher_name);
        TextView teacherTitle = (TextView) holder.getView(R.id.text_view_title1);
        String teacherName = item.teacherName;
        // The teacher label and name are hidden together when the name is empty, so no bare label
        // is left.
        if (!TextUtils.isEmpty(teacherName)) {
            teacherTitle.setVisibility(View.VISIBLE);
            teacherTv.setVisibility(View.VISIBLE);
            teacherTv.setText(teacherName);
        } else {
            teacherTv.setVisibility(View.GONE);
            teacherTitle.setVisibility(View.GONE);
        }

        // learnDuration is divided by 60 with integer division, so 150 becomes 2. With a learnTime
        // of 30 the text reads 2/30（分钟）, and without one it reads just 2（分钟）.
        int studyTime = item.learnDuration / 60;
        String totalTime = item.learnTime;
        if (TextUtils.isEmpty(totalTime)) {
            holder.setText(R.id.text_view_study_time, studyTime + "（分钟）");
        } else {
            holder.setText(R.id.text_view_study_time, studyTime + "/" + totalTime + "（分钟）");
        }

        int completedObjectivesNum = item.completedObjectivesNum;
        int totalLeafResCount = item.TotalLeafResCount;

        TextView titleView = (TextView) holder.getView(R.id.text_view_title3);
        TextView countTv = (TextView) holder.getView(R.id.text_view_study_schedule);
        // With no leaf resources the progress line is hidden. Otherwise it shows completed over
        // total, such as 3/8.
        if (totalLeafResCount == 0) {
            titleView.setVisibility(View.GONE);
            countTv.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            countTv.setVisibility(View.VISIBLE);
            countTv.setText(completedObjectivesNum + "/" + totalLeafResCount);
        }

        Button button = (Button) holder.getView(R.id.button_start_study);
        TextView txt = (TextView) holder.getView(R.id.txt_not_support);
        // Each branch sets both views because rows are recycled.
        if (item.coursewareType > 4) {
            // 该类型资源不支持播放
            txt.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
        } else {
            txt.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(v -> {
                CoursewarePlayHelper.toPlay(mContext, classId, item);
            });
        }

        // Runs after the type check, so the message overrides it: the note shows the message, and
        // the button is disabled and grayed. Nothing here makes the button visible again, so for
        // types above 4 it stays hidden.
        if (!TextUtils.isEmpty(message)) {// 该课程不支持
            txt.setVisibility(View.VISIBLE);
            txt.setText(message);
            button.setEnabled(false);
            button.setBackgroundResource(R.drawable.bg_button_enabled);
        }
    }
}
