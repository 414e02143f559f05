/*
 * Fills a grid of square cells for an exam result sheet. Objective questions show their label, and
 * other questions show a check or cross icon instead, chosen by whether their id is in
 * mResultList. Each tap passes the cell's QuestionInfo to the callback. Both branches reset both
 * the text and the compound drawables, because cells are recycled between the two kinds.
 */
package com.telnevan.gaojijiao.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnevan.R;
import com.telnevan.gaojijiao.bean.exam.QuestionInfo;

import java.util.ArrayList;
import java.util.List;

public class QuestionResultAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<QuestionInfo> listQuestion;
    private int mItemWidth;
    /**
     * Ids of non-objective questions that get the check icon; when the list is null they all get
     * the cross. It is searched with contains, so each bind scans the list.
     */
    private List<Long> mResultList;
    /**
     * Called on each tap without a null check, so it must be supplied.
     */
    private QuestionResultAdapterCallback mCallback;

    public QuestionResultAdapter(Context context, int itemWidth, List<Long> resultList,
                                 ArrayList<QuestionInfo> questions, QuestionResultAdapterCallback callback) {
        this.mContext = context;
        this.listQuestion = questions;
        this.mItemWidth = itemWidth;
        this.mResultList = resultList;
        this.mCallback = callback;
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
        }
        convertView.setClickable(true);
        Object obj = getItem(position);
        if (obj != null) {
            final QuestionInfo qInfo = (QuestionInfo) obj;
            TextView textNum = (TextView) convertView.findViewById(R.id.tv_question_item);
            textNum.setLayoutParams(new LinearLayout.LayoutParams(mItemWidth, mItemWidth));

            if (qInfo.isObjective()) {// 客观题直接显示题目序号
                textNum.setText(qInfo.getLabel());
                // Clearing compound drawables keeps a recycled cell from showing the icon of an
                // earlier subjective question.
                textNum.setCompoundDrawables(null, null, null, null);
            } else {// 主观题对号叉号
                Drawable drawable;
                // Example: if mResultList holds 42 and this question's id is 42, the check icon is
                // used; otherwise, including a null list, the cross.
                if (mResultList != null && mResultList.contains(qInfo.getId())) {
                    drawable = mContext.getResources().getDrawable(R.mipmap.gou);
                } else {
                    drawable = mContext.getResources().getDrawable(R.mipmap.cha);
                }

                // setCompoundDrawables uses the drawable's bounds as given, so they must be set.
                // The icon is 6 pixels smaller than the cell on each axis, for example 34x34 for
                // an item width of 40.
                drawable.setBounds(0, 0, mItemWidth - 6, mItemWidth - 6);
                textNum.setCompoundDrawables(drawable, null, null, null);
                // Empty text leaves the icon as the cell's only content.
                textNum.setText("");
            }

            textNum.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mCallback.onQuestionResultClick(qInfo);
                }
            });
        }
        return convertView;
    }

    public interface QuestionResultAdapterCallback {
        public void onQuestionResultClick(QuestionInfo qInfo);
    }
}
