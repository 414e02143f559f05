/*
 * Shows a courseware's teacher name and recommended learning time, or a single no-data message in
 * their place. The Courseware comes from the arguments set by newInstance. onCreateView binds the
 * views, shows both detail rows only when both fields are non-empty, and otherwise hides them and
 * shows the no-data text.
 */
package com.telnevan.gaojijiao.fragment.cws;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseFragment;
import com.telnevan.gaojijiao.bean.my_study.cws.Courseware;

public class IntroduceFragment extends BaseFragment {

    private TextView txtNoData, txtTeacherName, txtRecommendTime;
    private View layoutTeacher, layoutTime;

    /**
     * Null when the arguments hold no courseware, which onCreateView handles the same way as
     * missing fields.
     */
    private Courseware courseware;

    public IntroduceFragment() {
    }

    public static IntroduceFragment newInstance(Courseware courseware) {
        IntroduceFragment introduceFragment = new IntroduceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseware", courseware);
        introduceFragment.setArguments(bundle);
        return introduceFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseware = (Courseware) getArguments().getSerializable("courseware");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_introduce, container, false);
        bindView(view);
        // bindView has already run, so setContentViewVisibility can touch the views in every
        // branch.
        if (courseware != null) {
            String teacherName = courseware.teacherName;
            String recommendTime = courseware.learnTime;
            // Both fields are required: a teacher name with an empty learnTime still shows only
            // the no-data text.
            if (!TextUtils.isEmpty(teacherName) && !TextUtils.isEmpty(recommendTime)) {
                setContentViewVisibility(true);
                txtTeacherName.setText(teacherName);
                // learnTime is shown as given, with the minutes suffix appended, so "45" becomes
                // "45分钟".
                txtRecommendTime.setText(recommendTime + "分钟");
            } else {
                setContentViewVisibility(false);
            }
        } else {
            setContentViewVisibility(false);
        }
        return view;
    }

    /**
     * True shows the two detail rows and hides the no-data text, and false does the reverse, so
     * only one of the two states is ever visible.
     */
    private void setContentViewVisibility(boolean b) {
        if (b) {
            layoutTeacher.setVisibility(View.VISIBLE);
            layoutTime.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);
        } else {
            layoutTeacher.setVisibility(View.GONE);
            layoutTime.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
        }
    }


    private void bindView(View bindSource) {
        layoutTeacher = bindSource.findViewById(R.id.layout_teacher);
        layoutTime = bindSource.findViewById(R.id.layout_time);
        txtNoData = bindSource.findViewById(R.id.txt_no_data);
        txtTeacherName = bindSource.findViewById(R.id.txt_teacher_name);
        txtRecommendTime = bindSource.findViewById(R.id.txt_recommend_time);
    }
}
