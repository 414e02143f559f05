package com.telnevan.gaojijiao.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevan.gaojijiao.listener.LoadMoreDataListener;

/**
 * RecyclerView that asks its LoadMoreDataListener for the next page when the user scrolls the last
 * row into view.
 */
public class LoadMoreRecyclerView extends RecyclerView {
    private LoadMoreDataListener mLoadMoreListener;
    private RecycleViewDivider mDivider;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a scroll towards the end counts, so a list that is shorter than the
                // screen does not keep asking.
                if (dy > 0 && isLastItemVisible()) {
                    notifyLoadMore();
                }
            }
        });
    }

    /**
     * Sets a vertical LinearLayoutManager; with showDivider a thin line is drawn between rows.
     */
    public void setLinearLayoutManager(boolean showDivider) {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        if (showDivider) {
            addItemDecoration();
        } else {
            removeItemDecoration();
        }
    }

    /** Draws the thin line between rows. */
    public void addItemDecoration() {
        if (mDivider == null) {
            mDivider = new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL);
            addItemDecoration(mDivider);
        }
    }

    /** Takes the line between rows away. */
    public void removeItemDecoration() {
        if (mDivider != null) {
            removeItemDecoration(mDivider);
            mDivider = null;
        }
    }

    public void setLoadMoreListener(LoadMoreDataListener listener) {
        mLoadMoreListener = listener;
    }

    private boolean isLastItemVisible() {
        LayoutManager layoutManager = getLayoutManager();
        Adapter adapter = getAdapter();
        if (!(layoutManager instanceof LinearLayoutManager) || adapter == null) return false;
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        return last != NO_POSITION && last >= adapter.getItemCount() - 1;
    }

    private void notifyLoadMore() {
        if (mLoadMoreListener != null) {
            mLoadMoreListener.loadMore();
        }
    }
}
