/*
 * Hosts the teaching-plan screen. It reads a class id from the launching intent and loads an
 * EduPlanGroupFragment as the root of an empty frame layout. Its fragments can share one plan-data
 * list through the getter and setter.
 */
package com.telnevan.gaojijiao.activity.studies;

import android.os.Bundle;

import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseActivity;
import com.telnevan.gaojijiao.bean.studies.EduPlanData;
import com.telnevan.gaojijiao.fragment.studies.EduPlanGroupFragment;

import java.util.List;

/**
 * 教学计划
 */
public class EduPlanActivity extends BaseActivity {

    private List<EduPlanData> list;

    private int classId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_empty);

        // Defaults to 0 when the intent has no classId extra.
        classId = getIntent().getIntExtra("classId", 0);

        loadRootFragment(R.id.framelayout_empty, EduPlanGroupFragment.newInstance());
    }

    public int getClassId() {
        return classId;
    }

    public List<EduPlanData> getEduPlanDataList() {
        return list;
    }

    public void setEduPlanDataList(List<EduPlanData> list) {
        this.list = list;
    }

}
