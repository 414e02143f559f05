/*
 * Hosts an exam record list by loading ExamRecordFragment, built from the launching intent's
 * extras, into an empty container layout.
 */
package com.telnevan.exam_gk;

import android.os.Bundle;

import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseActivity;
import com.telnevan.kotlin.face.FaceConfigBean;

public class ExamRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_empty);
        // Absent extras become null, false or 0, so a missing test_url, pid or face config reaches
        // the fragment as null.
        loadRootFragment(R.id.root_empty,
                ExamRecordFragment.newInstance(
                        getIntent().getStringExtra("test_url"),
                        getIntent().getBooleanExtra("exam_comprehensive", false),
                        getIntent().getIntExtra("exam_setting", 0),
                        getIntent().getStringExtra("exam_pid"),
                        (FaceConfigBean) getIntent().getSerializableExtra("EXAM_FACE_CONFIG")
                )
        );
    }
}
