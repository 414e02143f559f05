/*
 * Shows each exam attempt with a numbered title, a start time, an optional score, and two buttons
 * for continuing and viewing the result. Each button forwards to the callback only when the item's
 * flag allows it, and otherwise sends a toast message through the same callback. The row layout id
 * comes from the caller.
 */
package com.telnevan.exam_gk.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnevan.R;
import com.telnevan.exam_gk.bean.ExamRecord;

public class ExamRecordListAdapter extends BaseRecycleAdapter<ExamRecord.RecordsBean> {

  public interface ExamRecordListAdapterCallBack {
    void onClickContinueExam(ExamRecord.RecordsBean recordsBean);
    void onClickResultExam(ExamRecord.RecordsBean recordsBean);
    void showToast(String text);
  }

  private ExamRecordListAdapterCallBack mCallback;
  private ExamRecord examRecord;

  public ExamRecordListAdapter(Context context, int layout, ExamRecordListAdapterCallBack callBack) {
    super(context, layout, NULL_VALUE, NULL_VALUE);
    mCallback = callBack;
  }

  public void setExamRecord(ExamRecord record) {
    this.examRecord = record;
  }

  @Override
  protected void bindViewHolder(BaseViewHolder holder, final ExamRecord.RecordsBean item, int pos) {
    // Numbers rows bottom-up as getItemCount minus the adapter position, so 3 records read 3, 2, 1
    // from the top. The title is stored on the item.
    item.examTitle = "第" + (getItemCount() - holder.getAdapterPosition()) + "次考试";
    String examTitle = item.examTitle;
    String beginTime = "开考时间：" + item.getBeginTimeStr();

    holder.setText(R.id.text_view_exam_title, examTitle)
        .setText(R.id.text_view_exam_begin_item, beginTime);

    TextView scoreTextView = holder.retrieveView(R.id.text_view_exam_score);

    if (item.viewScore) {
      // The score is wrapped in an HTML font tag and rendered through Html.fromHtml, so only the
      // value part is colored.
      String scoreName = "得分：<font color=\"#FE6E15\">" + item.scoreName + "</font>";
      scoreTextView.setText(Html.fromHtml(scoreName));
    } else {
      // Clearing the text matters because the recycled TextView may still hold another row's
      // score.
      scoreTextView.setText("");
    }

    Button continueButton = holder.retrieveView(R.id.button_continue_exam);
    Button resultButton = holder.retrieveView(R.id.button_result_exam);

    // Both listeners are replaced on every bind so they reference the current item rather than one
    // previously bound to this holder.
    continueButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // 继续考试
        if (item.suspendContinue) {
          mCallback.onClickContinueExam(item);
        } else {
          mCallback.showToast("您不能继续考试!");
        }
      }
    });

    resultButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // 查看试卷
        if (item.viewResult) {
          mCallback.onClickResultExam(item);
        } else {
          mCallback.showToast("您不能查看试卷");
        }
      }
    });

    // Styling is applied in both branches since recycled buttons keep whatever the previous row
    // set.
    if (item.viewResult) {
      resultButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.record_button_blue_border));
      resultButton.setTextColor(context.getResources().getColor(R.color.colorPrimary));
    } else {
      resultButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.record_button_gray));
      resultButton.setTextColor(context.getResources().getColor(R.color.abc_primary_text_material_dark));
    }

    if (item.suspendContinue) {
      continueButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.record_button_blue));
    } else {
      continueButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.record_button_gray));
    }

    // The result button and the score appear only when their flags are set. The continue button
    // stays visible and is only grayed when continuing is not allowed.
    if (item.viewResult) {
      resultButton.setVisibility(View.VISIBLE);
    } else {
      resultButton.setVisibility(View.GONE);
    }

    if (item.viewScore) {
      scoreTextView.setVisibility(View.VISIBLE);
    } else {
      scoreTextView.setVisibility(View.GONE);
    }
  }

  @Override
  protected void bindFootViewHolder(BaseViewHolder holder) {

  }

  @Override
  protected void bindHeaderViewHolder(BaseViewHolder holder) {

  }

}
