/*
 * Grid adapter that shows each question's label in a square cell and reports taps to the callback.
 * A cell is colored green when the question's id is in the result list and red otherwise. The
 * question list decides the number of cells, while the result list only decides colors.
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

import com.telnevan.R;
import com.telnevan.gaojijiao.bean.exam.QuestionInfo;

import java.util.ArrayList;
import java.util.List;

public class ExamQuestionResultStateAdapter extends BaseAdapter {
    public interface QuestionResultAdapterCallback {
        void onQuestionResultClick(QuestionInfo questionInfo);
    }
    private QuestionResultAdapterCallback mCallback;
    private Context mContext;
    private List<Long> mResultList;
    private int mItemWidth;
    private ArrayList<QuestionInfo> listQuestion;

    public ExamQuestionResultStateAdapter(Context context, int itemWidth, List<Long> data, ArrayList<QuestionInfo> listQuestion, QuestionResultAdapterCallback callback) {
        mContext = context;
        this.listQuestion = listQuestion;
        mItemWidth = itemWidth;
        mResultList = data;
        mCallback = callback;

    }

    /**
     * A null question list shows an empty grid.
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
        // A new TextView is built on every call and convertView is ignored, so no state from a
        // previous cell carries over into this one.
        TextView textView = new TextView(mContext);
        textView.setClickable(true);
        textView.setGravity(Gravity.CENTER);

        Object object = getItem(position);

        if(object != null){
            final QuestionInfo qInfo = (QuestionInfo) object;
            // Width and height are both mItemWidth, which makes every cell square.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(mItemWidth, mItemWidth);
            textView.setLayoutParams(params);

            textView.setText(qInfo.getLabel());
            // Without a result list, every question shows red.
            if(mResultList != null) {
                if (mResultList.contains(qInfo.getId())) {
                    textView.setBackgroundResource(R.drawable.grid_green_item_selector);
                } else {
                    textView.setBackgroundResource(R.drawable.grid_red_item_selector);
                }
            } else {
                textView.setBackgroundResource(R.drawable.grid_red_item_selector);
            }
            // The text is white for both backgrounds.
            textView.setTextColor(Color.WHITE);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped question's QuestionInfo is forwarded, so the callback passed at
                    // construction has to be non-null before the grid is tapped.
                    mCallback.onQuestionResultClick(qInfo);
                }
            });
        }
        return textView;
    }
}
