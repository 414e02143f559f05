package com.telnevan.gaojijiao.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telnevan.gaojijiao.base.BaseFragment;

public class StudyBaseFragment extends BaseFragment {

    /**
     * Null or empty text hides the label entirely instead of leaving a blank line.
     */
    protected void setTextViewTime(@NonNull TextView time, @Nullable String times) {
        if (TextUtils.isEmpty(times)) {
            time.setVisibility(View.GONE);
        } else {
            time.setText(times);
            time.requestFocus();
        }
    }
}
