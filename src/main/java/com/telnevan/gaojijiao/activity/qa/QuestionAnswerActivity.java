/*
 * Shows one question in an empty frame layout: qa_type 0, which is also the value when the extra
 * is missing, opens VoteQuestionFragment, and any other value opens CommonQuestionFragment. Both
 * are given the intent's questionId. A fragment is created only on a fresh launch, not on
 * recreation.
 */
package com.telnevan.gaojijiao.activity.qa;

import android.os.Bundle;

import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseActivity;
import com.telnevan.gaojijiao.fragment.qa.CommonQuestionFragment;
import com.telnevan.gaojijiao.fragment.qa.VoteQuestionFragment;

public class QuestionAnswerActivity extends BaseActivity {

    public final static String KEY_QA_TYPE = "qa_type";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_empty);
        if (savedInstanceState == null) {
            int type = getIntent().getIntExtra(KEY_QA_TYPE, 0);
            loadRootFragment(R.id.framelayout_empty, type == 0 ?
                    VoteQuestionFragment.newInstance(getIntent().getStringExtra("questionId")) :
                    CommonQuestionFragment.newInstance(getIntent().getStringExtra("questionId")));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("qa_type", getIntent().getIntExtra("qa_type", 0));
        super.onSaveInstanceState(outState);
    }
}
