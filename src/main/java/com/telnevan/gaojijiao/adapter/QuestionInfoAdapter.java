/*
 * Fills a grid of square question-number cells for an exam answer sheet, each showing the question
 * label. If mUserAnswers holds an entry for the question id, the cell is drawn in the primary
 * color with white text. Otherwise it goes back to the background and text colors the layout gave
 * it. Those defaults are captured once per inflated view in a tag, so a recycled cell that was
 * colored as answered can still be reset. Tapping a cell hands its QuestionInfo to the callback.
 */
package com.telnevan.gaojijiao.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.LongSparseArray;

import com.telnevan.R;
import com.telnevan.gaojijiao.bean.exam.QuestionInfo;

import java.util.ArrayList;

public class QuestionInfoAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<QuestionInfo> listQuestion;
    private int mItemWidth;
    /**
     * Answers keyed by question id; only a non-null entry is checked and the answer text is never
     * read here. A null map shows every cell as unanswered.
     */
    private LongSparseArray<String> mUserAnswers;
    /**
     * Receives cell taps and is called without a null check, so it must be supplied.
     */
    private QuestionInfoAdapterCallback mCallback;

    public QuestionInfoAdapter(Context context, int itemWidth, LongSparseArray<String> userAnswers, ArrayList<QuestionInfo> questions, QuestionInfoAdapterCallback callback) {
        this.mContext = context;
        this.mItemWidth = itemWidth;
        this.mUserAnswers = userAnswers;
        this.mCallback = callback;
        this.listQuestion = questions;
    }

    @Override
    public int getCount() {
        if (listQuestion == null)
            return 0;
        return listQuestion.size();
    }

    @Override
    public Object getItem(int position) {
        if (listQuestion == null)
            return null;
        // The list is held by reference, so changes to it need notifyDataSetChanged before they
        // are shown.
        return listQuestion.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.question_item, null);
            TextView initial = (TextView) convertView.findViewById(R.id.tv_question_item);
            // Stores the inflated background and text colors under the view's id only on fresh
            // inflation, so they are the layout's own defaults and never colors left by an earlier
            // bind.
            initial.setTag(R.id.tv_question_item, new Object[]{initial.getBackground(), initial.getTextColors()});
        }

        convertView.setClickable(true);
        Object obj = getItem(position);
        if (obj != null) {
            final QuestionInfo qInfo = (QuestionInfo) obj;
            TextView textNum = (TextView) convertView.findViewById(R.id.tv_question_item);
            textNum.setText(qInfo.getLabel());
            // Width and height both use mItemWidth, making each cell a square of that many pixels.
            textNum.setLayoutParams(new LinearLayout.LayoutParams(mItemWidth, mItemWidth));

            // 已做题目
            if (mUserAnswers != null && mUserAnswers.get(qInfo.getId()) != null) {
                textNum.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                textNum.setTextColor(Color.WHITE);
            } else {
                // Restoring from the tag undoes the answered colors when a recycled cell now shows
                // an unanswered question.
                Object[] defaults = (Object[]) textNum.getTag(R.id.tv_question_item);
                textNum.setBackgroundDrawable((Drawable) defaults[0]);
                textNum.setTextColor((ColorStateList) defaults[1]);
            }

            // A fresh listener on each bind ties the cell to the question it now shows.
            textNum.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mCallback.onQuestionInfoClick(qInfo);
                }
            });

        }
        return convertView;
    }

    public interface QuestionInfoAdapterCallback {
        public void onQuestionInfoClick(QuestionInfo qInfo);
    }
}
