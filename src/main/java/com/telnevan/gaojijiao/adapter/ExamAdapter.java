/*
 * Builds each online-exam row with the exam title, formatted start and end times and remaining
 * attempts. Its two buttons post an ExamEvent on the RxBus instead of acting directly: code 0
 * starts the exam and code 1 opens its records, so the subscriber to ExamEvent handles what
 * follows. A non-empty message on the ClassModuleInfo disables both buttons in every row and shows
 * that message.
 */
package com.telnevan.gaojijiao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.telnevan.R;
import com.telnevan.gaojijiao.adapter.recycle.BaseViewHolder;
import com.telnevan.gaojijiao.adapter.recycle.CommonAdapter;
import com.telnevan.gaojijiao.bean.ClassModuleInfo;
import com.telnevan.gaojijiao.bean.exam.ExamBean;
import com.telnevan.gaojijiao.event.ExamEvent;
import com.telnevan.gaojijiao.utils.AppUtils;
import com.telnevan.gaojijiao.utils.RxBus;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 在线考试项
 */
public class ExamAdapter extends CommonAdapter<ExamBean> {

    private ClassModuleInfo classModuleInfo;

    public ExamAdapter(Context context, ClassModuleInfo classModuleInfo) {
        super(context, R.layout.fragment_exam_item);
        this.classModuleInfo = classModuleInfo;
    }

    @Override
    protected void convert(BaseViewHolder holder, final ExamBean item, int position) {
        holder.setText(R.id.text_view_exam_name, item.examTitle)
                .setText(R.id.text_view_start_time, AppUtils.formatTime(item.beginTime))
                .setText(R.id.text_view_end_time, AppUtils.formatTime(item.endTime))
                .setText(R.id.text_view_has_exam_count, "" + item.leftExamNum);

        Button startButton = (Button) holder.getView(R.id.button_start_exam);
        // Start is enabled only when the item allows an exam.
        if (item.canExam) {
            startButton.setEnabled(true);
            startButton.setBackgroundResource(R.drawable.bg_button);

            // throttleFirst passes the first click and drops further clicks within 2 seconds, so a
            // double tap posts one event.
            RxView.clicks(startButton)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            // 0：进入考试
                            RxBus.getDefault().post(new ExamEvent(item.examId, item.examTitle, 0));
                        }
                    });
        } else {
            startButton.setEnabled(false);
            startButton.setBackgroundResource(R.drawable.bg_button_enabled);
        }

        Button recordButton = (Button) holder.getView(R.id.button_exam_record);
        // Records exist once at least one attempt has been used. For example, maxExamNum 3 and
        // leftExamNum 1 give 2, which enables the button; equal counts disable it.
        if (item.maxExamNum - item.leftExamNum > 0) {
            recordButton.setEnabled(true);
            recordButton.setBackgroundResource(R.drawable.bg_button);

            RxView.clicks(recordButton)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            // 1：进入考试记录
                            RxBus.getDefault().post(new ExamEvent(item.examId, item.examTitle, 1));
                        }
                    });
        } else {
            recordButton.setEnabled(false);
            recordButton.setBackgroundResource(R.drawable.bg_button_enabled);
        }

        // Applied last so it overrides the button states set above, whatever canExam or the
        // attempt counts say.
        if (!TextUtils.isEmpty(classModuleInfo.message)) {
            recordButton.setEnabled(false);
            startButton.setEnabled(false);
            startButton.setBackgroundResource(R.drawable.bg_button_enabled);
            recordButton.setBackgroundResource(R.drawable.bg_button_enabled);
            // This text view's id comes from org.brtc.R, not from the app's own R class.
            holder.setText(org.brtc.R.id.text, classModuleInfo.message);
            holder.getView(org.brtc.R.id.text).setVisibility(View.VISIBLE);
        }
    }
}
