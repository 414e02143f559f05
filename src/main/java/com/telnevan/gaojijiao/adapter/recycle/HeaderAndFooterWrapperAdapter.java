package com.telnevan.gaojijiao.adapter.recycle;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Wraps a MultiItemTypeAdapter and adds header views above and footer views below its rows. The
 * inner adapter sends its change notifications here (it gets this wrapper as its callback), and
 * they are passed on shifted by the number of headers.
 */
public class HeaderAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements MultiItemTypeAdapter.BaseMultiItemTypeCallback {
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;

    private final SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();
    private final SparseArrayCompat<View> mFootViews = new SparseArrayCompat<>();
    private int mNextFooterType = BASE_ITEM_TYPE_FOOTER;

    private final MultiItemTypeAdapter mInnerAdapter;

    public HeaderAndFooterWrapperAdapter(MultiItemTypeAdapter adapter) {
        mInnerAdapter = adapter;
        mInnerAdapter.setCallback(this);
        // Notifications the inner adapter sends itself (notifyDataSetChanged and the like, not
        // through the callback) are passed on too.
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                int headers = getHeadersCount();
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + headers + i, toPosition + headers + i);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mHeaderViews.get(viewType);
        if (view == null) {
            view = mFootViews.get(viewType);
        }
        if (view != null) {
            // A header or footer made in code has no layout params yet; it spans the list's width.
            if (!(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                int height = view.getLayoutParams() != null ? view.getLayoutParams().height
                        : ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
            // The same view instance must not sit in two parents.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new BaseViewHolder(view);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            return mHeaderViews.keyAt(position);
        } else if (isFooterViewPos(position)) {
            return mFootViews.keyAt(position - getHeadersCount() - getRealItemCount());
        }
        return mInnerAdapter.getItemViewType(position - getHeadersCount());
    }

    private int getRealItemCount() {
        return mInnerAdapter.getItemCount();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderViewPos(position) || isFooterViewPos(position)) {
            return;
        }
        mInnerAdapter.onBindViewHolder((BaseViewHolder) holder, position - getHeadersCount());
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getFootersCount() + getRealItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            // Headers and footers take a whole row of a grid.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    if (mHeaderViews.get(viewType) != null || mFootViews.get(viewType) != null) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return spanSizeLookup != null ? spanSizeLookup.getSpanSize(position) : 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        if (isHeaderViewPos(position) || isFooterViewPos(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        } else if (holder instanceof BaseViewHolder) {
            mInnerAdapter.onViewAttachedToWindow((BaseViewHolder) holder);
        }
    }

    private boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }

    private boolean isFooterViewPos(int position) {
        return position >= getHeadersCount() + getRealItemCount();
    }

    public void addHeaderView(View view) {
        mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        mFootViews.put(mNextFooterType++, view);
        notifyDataSetChanged();
    }

    /**
     * Replaces any footer views with this one.
     */
    public void setFooterView(View view) {
        mFootViews.clear();
        addFooterView(view);
    }

    /**
     * @return the header at this index, or null when there is none
     */
    public View getHeaderView(int index) {
        if (index < 0 || index >= mHeaderViews.size()) return null;
        return mHeaderViews.valueAt(index);
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    public int getFootersCount() {
        return mFootViews.size();
    }

    // ---- MultiItemTypeAdapter.BaseMultiItemTypeCallback: positions are data indexes ----

    @Override
    public void addItemNotify(int position) {
        notifyItemInserted(position + getHeadersCount());
    }

    @Override
    public void addItemsNotify(int position, int itemCount) {
        notifyItemRangeInserted(position + getHeadersCount(), itemCount);
    }

    @Override
    public void removeItemNotify(int position) {
        notifyItemRemoved(position + getHeadersCount());
    }

    @Override
    public void removeItemsNotify(int position, int itemCount) {
        notifyItemRangeRemoved(position + getHeadersCount(), itemCount);
    }

    @Override
    public void dataNotifyChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getHeaderViewCount() {
        return getHeadersCount();
    }

    @Override
    public void onDestroyNotify() {
        mHeaderViews.clear();
        mFootViews.clear();
        notifyDataSetChanged();
    }

    @Override
    public void notifyItemRangeDataChanged(int fromPosition, int itemCount) {
        if (itemCount > 0) {
            notifyItemRangeChanged(fromPosition + getHeadersCount(), itemCount);
        }
    }
}
