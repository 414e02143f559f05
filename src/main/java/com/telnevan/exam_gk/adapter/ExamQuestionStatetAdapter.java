/*
 * Grid adapter for the question sheet: each question's label sits in a square cell, highlighted
 * when the user has an answer stored for its id. Taps are forwarded to the callback. The cell
 * count comes from the question list, and the answer map only affects styling.
 */
package com.telnevan.exam_gk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.collection.LongSparseArray;

import com.telnevan.R;
import com.telnevan.gaojijiao.bean.exam.QuestionInfo;

import java.util.ArrayList;

public class ExamQuestionStatetAdapter extends BaseAdapter {
    public interface QuestionInfoAdapterCallback {
        void onQuestionInfoClick(QuestionInfo questionInfo);
    }
    private QuestionInfoAdapterCallback mCallback;
    private Context mContext;
    /**
     * User answers keyed by question id. Any non-null entry counts as answered, whatever its text.
     */
    private LongSparseArray<String> mUserAnswers;
    private int mItemWidth;
    private ArrayList<QuestionInfo> listQuestion;

    public ExamQuestionStatetAdapter(Context context, int itemWidth, LongSparseArray<String> data, ArrayList<QuestionInfo> listQuestion, QuestionInfoAdapterCallback callback) {
        mContext = context;
        mItemWidth = itemWidth;
        mUserAnswers = data;
        mCallback = callback;
        this.listQuestion = listQuestion;
    }

    /**
     * A null question list gives zero cells.
     */
    public int getCount() {
        if (listQuestion == null) {
            return 0;
        }
        return listQuestion.size();
    }

    public Object getItem(int position) {
        if (listQuestion == null) {
            return null;
        }
        return listQuestion.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused; each call builds a fresh TextView, so styling from another
        // cell cannot remain.
        TextView textView = new TextView(mContext);
        textView.setClickable(true);
        textView.setGravity(Gravity.CENTER);

        Object object = getItem(position);

        if(object != null){
            final QuestionInfo qInfo = (QuestionInfo) object;
            textView.setText(qInfo.getLabel());

            AbsListView.LayoutParams params = new AbsListView.LayoutParams(mItemWidth, mItemWidth);

            textView.setLayoutParams(params);
            // Answered cells get the blue selector with white text. Unanswered cells, or every
            // cell when the answer map is null, get the default selector with colorPrimary text.
            if(mUserAnswers != null && mUserAnswers.get(qInfo.getId()) != null) {
                textView.setBackgroundResource(R.drawable.grid_blue_item_selector);
                textView.setTextColor(Color.WHITE);
            } else {
                textView.setBackgroundResource(R.drawable.grid_item_selector);
                textView.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the question itself rather than its position.
                    mCallback.onQuestionInfoClick(qInfo);
                }
            });
        }

        return textView;
    }
}
