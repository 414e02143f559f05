package com.telnevan.gaojijiao.adapter.recycle;

/**
 * One row type of a MultiItemTypeAdapter: its layout, which items it shows and how it binds them.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(BaseViewHolder holder, T t, int position);
}
