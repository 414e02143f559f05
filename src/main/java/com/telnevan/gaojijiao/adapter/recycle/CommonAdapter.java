package com.telnevan.gaojijiao.adapter.recycle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter for lists with a single row layout: subclasses only bind each row in convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    /**
     * Pass -1 to keep the size from the item layout.
     */
    public static final int NULL_VALUE = -1;

    protected int mLayoutId;
    private int mItemWidth = NULL_VALUE;
    private int mItemHeight = NULL_VALUE;

    public CommonAdapter(final Context context, final int layoutId) {
        super(context);
        mLayoutId = layoutId;

        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(BaseViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    /**
     * Every row gets the given width and height in pixels; a value of -1 keeps the size the item
     * layout declares.
     */
    public CommonAdapter(Context context, int layoutId, int itemWidth, int itemHeight) {
        this(context, layoutId);
        mItemWidth = itemWidth;
        mItemHeight = itemHeight;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder, View itemView) {
        if (mItemWidth > NULL_VALUE || mItemHeight > NULL_VALUE) {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (params != null) {
                if (mItemWidth > NULL_VALUE) params.width = mItemWidth;
                if (mItemHeight > NULL_VALUE) params.height = mItemHeight;
                itemView.setLayoutParams(params);
            }
        }
        super.onViewHolderCreated(holder, itemView);
    }

    @Override
    protected abstract void convert(BaseViewHolder holder, T t, int position);
}
