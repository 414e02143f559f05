package com.telnevan.gaojijiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.telnevan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout around a page's content (its children in the layout) that can show, over the
 * content, an empty page, an error page, a loading page or a no-network page. The error and
 * no-network pages have a retry button.
 */
public class MultiStatusLayout extends FrameLayout {
    public static final int STATUS_CONTENT = 0;
    public static final int STATUS_EMPTY = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_LOADING = 3;
    public static final int STATUS_NO_NETWORK = 4;

    private int mViewStatus = STATUS_CONTENT;
    private View mEmptyView, mErrorView, mLoadingView, mNoNetworkView;
    private final List<View> mStatusViews = new ArrayList<>();
    private String mEmptyContent;
    private int mEmptyImage = R.drawable.ic_status_empty;
    private OnClickListener mOnRetryClickListener;

    public MultiStatusLayout(Context context) {
        this(context, null);
    }

    public MultiStatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getViewStatus() {
        return mViewStatus;
    }

    public void showContent() {
        show(STATUS_CONTENT, null);
    }

    public void showEmpty() {
        if (mEmptyView == null) {
            mEmptyView = createStatusView(mEmptyImage, mEmptyContent != null ? mEmptyContent
                    : getContext().getString(R.string.multi_status_empty), false);
        }
        show(STATUS_EMPTY, mEmptyView);
    }

    public void showError() {
        if (mErrorView == null) {
            mErrorView = createStatusView(R.drawable.ic_status_error,
                    getContext().getString(R.string.multi_status_error), true);
        }
        show(STATUS_ERROR, mErrorView);
    }

    public void showNoNetwork() {
        if (mNoNetworkView == null) {
            mNoNetworkView = createStatusView(R.drawable.ic_status_no_network,
                    getContext().getString(R.string.multi_status_no_network), true);
        }
        show(STATUS_NO_NETWORK, mNoNetworkView);
    }

    public void showLoading() {
        if (mLoadingView == null) {
            mLoadingView = createStatusView(0, getContext().getString(R.string.multi_status_loading), false);
            mLoadingView.findViewById(R.id.multi_status_progress).setVisibility(VISIBLE);
        }
        show(STATUS_LOADING, mLoadingView);
    }

    /**
     * Ends the loading page: if it is showing, the content comes back. Any other page stays.
     */
    public void stopLoading() {
        if (mViewStatus == STATUS_LOADING) {
            showContent();
        }
    }

    public void setEmptyContent(String content) {
        mEmptyContent = content;
        if (mEmptyView != null) {
            ((TextView) mEmptyView.findViewById(R.id.multi_status_text)).setText(content);
        }
    }

    public void setEmptyImage(@DrawableRes int imageRes) {
        mEmptyImage = imageRes;
        if (mEmptyView != null) {
            ((ImageView) mEmptyView.findViewById(R.id.multi_status_image)).setImageResource(imageRes);
        }
    }

    /**
     * Called when the retry button of the error or no-network page is tapped.
     */
    public void setOnRetryClickListener(OnClickListener listener) {
        mOnRetryClickListener = listener;
    }

    private View createStatusView(int imageRes, String text, boolean retry) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_multi_status, this, false);
        ImageView image = view.findViewById(R.id.multi_status_image);
        if (imageRes != 0) {
            image.setImageResource(imageRes);
        } else {
            image.setVisibility(GONE);
        }
        ((TextView) view.findViewById(R.id.multi_status_text)).setText(text);
        if (retry) {
            Button button = view.findViewById(R.id.multi_status_retry);
            button.setVisibility(VISIBLE);
            button.setOnClickListener(v -> {
                if (mOnRetryClickListener != null) mOnRetryClickListener.onClick(v);
            });
        }
        view.setVisibility(GONE);
        mStatusViews.add(view);
        addView(view);
        return view;
    }

    private void show(int status, View statusView) {
        mViewStatus = status;
        // The state pages lie over the content (they are opaque), so the content keeps the
        // visibility its own code gave it.
        for (View view : mStatusViews) {
            view.setVisibility(view == statusView ? VISIBLE : GONE);
        }
        if (statusView != null) {
            statusView.bringToFront();
        }
    }
}
