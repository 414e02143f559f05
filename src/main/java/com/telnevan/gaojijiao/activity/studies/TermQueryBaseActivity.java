/*
 * Shared host for the class-schedule and score-query screens. It reads the selected major class
 * and a screen type from the intent, then loads the matching fragment into an empty frame.
 * Fragments read the selected class through getMajorClass. The class is saved to and restored from
 * the instance-state bundle under the same key the intent extra uses.
 */
package com.telnevan.gaojijiao.activity.studies;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseActivity;
import com.telnevan.gaojijiao.bean.ClassAndSemester;
import com.telnevan.gaojijiao.fragment.studies.ClassScheduleFragment;
import com.telnevan.gaojijiao.fragment.studies.ScoreQueryFragment;

/**
 * 课表查询
 * 成绩查询 两个页面 这里是基类
 */
public class TermQueryBaseActivity extends BaseActivity {

    public static final int CLASS_SCHEDULE = 0;// 课程表
    public static final int SCORE_QUERY = 1;// 成绩查询

    private ClassAndSemester.MajorClass majorClass;// 选择的班级

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_empty);

        // Only a fresh start loads a root fragment. After recreation, this branch only reads the
        // saved class back from the bundle.
        if (savedInstanceState == null) {
            majorClass = (ClassAndSemester.MajorClass) getIntent().getSerializableExtra("majorClass");
            // A missing extra gives -1, which matches neither constant, so no fragment is loaded
            // and the frame stays empty.
            int type = getIntent().getIntExtra("TermQueryBase", -1);
            switch (type) {
                case CLASS_SCHEDULE:
                    loadRootFragment(R.id.framelayout_empty, ClassScheduleFragment.newInstance());
                    break;
                case SCORE_QUERY:
                    loadRootFragment(R.id.framelayout_empty, ScoreQueryFragment.newInstance());
                    break;
                default:
                    break;
            }
        } else {
            majorClass = (ClassAndSemester.MajorClass) savedInstanceState.getSerializable("majorClass");
        }
    }

    public ClassAndSemester.MajorClass getMajorClass() {
        return majorClass;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("majorClass", majorClass);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putSerializable("majorClass", majorClass);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the class again from the bundle. onCreate has already read it for a recreated
        // activity, so both paths give the same value.
        majorClass = (ClassAndSemester.MajorClass) savedInstanceState.getSerializable("majorClass");
    }

}
