package com.telnevan.gaojijiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnevan.R;

/**
 * Footer row of a paged list (added through HeaderAndFooterWrapperAdapter). It shows and keeps the
 * paging state the list reads back with getLoadType():
 * 0 more pages may be loaded (a spinner shows), 1 the last page was loaded, -1 the list is empty.
 */
public class LoadMoreView extends LinearLayout {
    public static final int LOAD_MORE = 0;
    public static final int LOAD_END = 1;
    public static final int LOAD_EMPTY = -1;

    private int mLoadType = LOAD_MORE;
    private final TextView mTextView;
    private String mEmptyContent;

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        LayoutInflater.from(context).inflate(R.layout.view_load_more, this, true);
        mTextView = findViewById(R.id.load_more_text);
        setLoadMore();
    }

    public int getLoadType() {
        return mLoadType;
    }

    public void setLoadMore() {
        mLoadType = LOAD_MORE;
        findViewById(R.id.load_more_progress).setVisibility(VISIBLE);
        mTextView.setText(R.string.load_more_loading);
    }

    public void setLoadEnd() {
        mLoadType = LOAD_END;
        findViewById(R.id.load_more_progress).setVisibility(GONE);
        mTextView.setText(R.string.load_more_end);
    }

    public void setLoadEmpty() {
        mLoadType = LOAD_EMPTY;
        findViewById(R.id.load_more_progress).setVisibility(GONE);
        if (mEmptyContent != null) {
            mTextView.setText(mEmptyContent);
        } else {
            mTextView.setText(R.string.load_more_empty);
        }
    }

    /**
     * The text shown in the empty state, e.g. "暂无回复".
     */
    public void setLoadEmptyContent(String content) {
        mEmptyContent = content;
        if (mLoadType == LOAD_EMPTY) {
            mTextView.setText(content);
        }
    }
}
