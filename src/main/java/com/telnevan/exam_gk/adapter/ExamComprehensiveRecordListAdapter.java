/*
 * Lists exam records, each with a numbered title, a start time and a continue button, and forwards
 * taps to the callback supplied at construction.
 */
package com.telnevan.exam_gk.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.telnevan.R;
import com.telnevan.exam_gk.bean.ExamRecord;

public class ExamComprehensiveRecordListAdapter extends BaseRecycleAdapter<ExamRecord.RecordsBean> {

  public interface ExamComprehensiveRecordListAdapterCallBack {
    void onClickContinueExam(ExamRecord.RecordsBean recordsBean);

    void showToast(String text);
  }

  private ExamComprehensiveRecordListAdapterCallBack mCallback;
  /**
   * Two hours in milliseconds, 7,200,000. beginTime is compared against System.currentTimeMillis,
   * so it must be epoch milliseconds.
   */
  private static final long TWO_HOUR = 1000 * 60 * 60 * 2;

  public ExamComprehensiveRecordListAdapter(Context context, ExamComprehensiveRecordListAdapterCallBack callBack) {
    super(context, R.layout.fragment_exam_comprehensive_record_item, NULL_VALUE, NULL_VALUE);
    mCallback = callBack;
  }

  @Override
  protected void bindViewHolder(BaseViewHolder holder, ExamRecord.RecordsBean item, int pos) {
    // Numbers rows from the bottom: with 5 records, row 0 gets 5 and row 4 gets 1. The title is
    // written back into the item.
    item.examTitle = "第" + (getItemCount() - holder.getAdapterPosition()) + "次考试";
    String examTitle = item.examTitle;
    String beginTime = "开考时间：" + item.getBeginTimeStr();

    holder.setText(R.id.text_view_exam_title, examTitle)
        .setText(R.id.text_view_exam_begin_item, beginTime);

    Button continueButton = holder.retrieveView(R.id.button_continue_exam);
    // The listener is set on every bind so it captures the item currently shown by this recycled
    // holder.
    continueButton.setOnClickListener(view -> {
      if (item.suspendContinue) {
        mCallback.onClickContinueExam(item);
      } else {
        mCallback.showToast("您不能继续考试!");
      }
    });

    // Both branches set visibility because the holder may come back from a row where the button
    // was hidden.
    if ((System.currentTimeMillis() - item.beginTime) > TWO_HOUR) {
      continueButton.setVisibility(View.GONE);
    } else {
      continueButton.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void bindFootViewHolder(BaseViewHolder holder) {

  }

  @Override
  protected void bindHeaderViewHolder(BaseViewHolder holder) {

  }
}
