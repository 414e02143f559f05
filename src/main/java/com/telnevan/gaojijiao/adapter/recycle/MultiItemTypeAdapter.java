/*
 * A RecyclerView adapter that keeps its own list of items and lets registered item-view delegates
 * choose a view type, layout and binding for each item. getItemViewType asks the delegate manager
 * for a type, onCreateViewHolder inflates that delegate's layout and attaches click handlers, and
 * onBindViewHolder passes the item to convert. The mutation methods (setData, addItem, removeItems
 * and the rest) change the list and then report the change. If a BaseMultiItemTypeCallback is set,
 * changes are reported through it; otherwise the adapter's own notify methods are used. The
 * callback's header count is also subtracted from clicked positions.
 */
package com.telnevan.gaojijiao.adapter.recycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telnevan.gaojijiao.listener.OnItemClickListener;
import com.telnevan.gaojijiao.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    /**
     * Backing list owned by the adapter. setData and addAll copy elements into it rather than
     * keeping the caller's list, while getDatas returns this same list, so edits made through
     * getDatas send no change notification.
     */
    private List<T> mList = new ArrayList<T>();
    private LayoutInflater mInflater;
    protected ItemViewDelegateManager mItemViewDelegateManager;
    private OnItemClickListener mClickListener;
    private OnItemLongClickListener mLongClickListener;

    //数据处理
    protected BaseMultiItemTypeCallback mCallback;

    public MultiItemTypeAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mItemViewDelegateManager = new ItemViewDelegateManager<T>();
    }

    @Override
    public int getItemViewType(int position) {
        // With no delegates registered, every position gets the default view type. Otherwise the
        // manager derives the type from the item and its position.
        if (!useItemViewDelegateManager()) return super.getItemViewType(position);
        return mItemViewDelegateManager.getItemViewType(mList.get(position), position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // The type returned by getItemViewType leads back to its delegate, whose layout id is
        // inflated into the new holder. Listeners are attached once per holder here, not on every
        // bind.
        ItemViewDelegate itemViewDelegate = mItemViewDelegateManager.getItemViewDelegate(viewType);
        BaseViewHolder holder = BaseViewHolder.createViewHolder(parent,
                itemViewDelegate.getItemViewLayoutId());
        onViewHolderCreated(holder, holder.itemView);
        setListener(parent, holder, viewType);
        return holder;
    }

    /**
     * Empty hook that runs after a holder is inflated and before its listeners are set, so
     * subclasses can prepare child views.
     */
    public void onViewHolderCreated(BaseViewHolder holder, View itemView) {

    }

    protected void convert(BaseViewHolder holder, T t, int position) {
        mItemViewDelegateManager.convert(holder, t, position);
    }

    /**
     * Subclasses return false to leave a view type without click and long-click handlers.
     */
    protected boolean isEnabled(int viewType) {
        return true;
    }

    protected void setListener(final ViewGroup parent, final BaseViewHolder viewHolder, int viewType) {
        if (!isEnabled(viewType))
            return;
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, so holders reused after inserts or
                // removals still report the current index. When a callback is set, its header
                // count is subtracted: with 2 headers, adapter position 5 becomes data index 3.
                // Header rows come out negative and are dropped, as are indexes past the data.
                int position = viewHolder.getAdapterPosition();
                if (mCallback != null)//处理增加头部的操作
                    position -= mCallback.getHeaderViewCount();
                if (mClickListener != null && position >= 0 && position < getDatas().size()) {
                    mClickListener.onItemClick(position, v, viewHolder);
                }
            }
        });

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = viewHolder.getAdapterPosition();
                if (mCallback != null)//处理增加头部的操作
                    position -= mCallback.getHeaderViewCount();
                if (mLongClickListener != null && position >= 0 && position < getDatas().size()) {
                    mLongClickListener.onItemLongClick(position, v, viewHolder);
                }
                // Returns true even when no long-click listener is set, so the event is consumed
                // and no ordinary click follows.
                return true;
            }
        });
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Binding uses the position directly as an index into mList, with no header offset
        // applied.
        convert(holder, mList.get(position), position);
    }


    public MultiItemTypeAdapter addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        mItemViewDelegateManager.addDelegate(itemViewDelegate);
        return this;
    }

    public MultiItemTypeAdapter addItemViewDelegate(int viewType, ItemViewDelegate<T> itemViewDelegate) {
        mItemViewDelegateManager.addDelegate(viewType, itemViewDelegate);
        return this;
    }

    protected boolean useItemViewDelegateManager() {
        return mItemViewDelegateManager.getItemViewDelegateCount() > 0;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.mLongClickListener = itemLongClickListener;
    }

    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    /**
     * 获取该适配哦那里的所有数据集
     */
    public List<T> getDatas() {
        return mList;
    }

    /**
     * 添加一组数据，将之前原来的数据都会删除，最好去重一下数据
     */
    public void setData(List<T> list) {
        // Existing items are cleared before copying, so passing null leaves the list empty and
        // still reports a full data change.
        if (mList == null) return;
        mList.clear();
        if (list == null) {
            if (mCallback != null) mCallback.dataNotifyChanged();
            else
                notifyDataSetChanged();
            return;
        }
        mList.addAll(list);
        if (mCallback != null) mCallback.dataNotifyChanged();
        else
            notifyDataSetChanged();

    }

    public boolean addAll(Collection<T> collection) {
        if (collection == null || mList == null) return false;
        // The old size is where the new block starts. With 4 items, adding 3 reports an insertion
        // of 3 starting at position 4.
        int startPos = mList.size();
        if (mList.addAll(collection)) {
            if (mCallback != null)
                mCallback.addItemsNotify(startPos, collection.size());
            else
                notifyItemRangeInserted(startPos, collection.size());
            return true;
        } else {
            return false;
        }
    }

    public void clear() {
        mList.clear();
        if (mCallback != null) mCallback.dataNotifyChanged();
        else
            notifyDataSetChanged();
    }

    public void onDestroy() {
    }

    /**
     * 删除数据集合中某一个数据
     */
    public boolean removeItem(int p) {
        if (null == mList) return false;
        // Only indexes below the current size are removed; larger ones return false and send no
        // notification.
        if (p < mList.size()) {
            mList.remove(p);
            if (mCallback != null) {
                mCallback.removeItemNotify(p);
                return true;
            } else
                notifyItemRemoved(p);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 移除某一段数据
     */
    public boolean removeItems(int start, int count) {
        if (null == mList) return false;
        // Each removal shifts later items down, so removing at the same index count times deletes
        // a contiguous run. With start 2 and count 3, the original items 2, 3 and 4 are removed.
        for (int i = 0; i < count; i++) {
            mList.remove(start);
        }
        if (mCallback != null) {
            mCallback.removeItemsNotify(start, count);
            // Items that moved into the gap are rebound from start to the end of the list.
            mCallback.notifyItemRangeDataChanged(start, mList.size() - start);
        } else {
            notifyItemRangeRemoved(start, count);
            notifyItemRangeChanged(start, mList.size() - start);
        }
        return true;
    }

    /**
     * 添加一挑数据 默认加到最后
     */
    public boolean addItem(T data) {
        if (null == mList) return false;
        return addItem(data, mList.size());
    }

    public boolean addItem(T data, int position) {
        if (null == mList) return false;
        // A position equal to the size appends; anything larger is rejected.
        if (position <= mList.size()) {
            mList.add(position, data);
            if (mCallback != null) mCallback.addItemNotify(position);
            else
                notifyItemInserted(position);
            return true;
        }
        return false;
    }

    /**
     * 添加数组
     */
    public boolean addItems(List<T> data, int position) {
        if (null == mList) return false;
        if (position <= mList.size() && null != data && data.size() > 0) {
            mList.addAll(position, data);
            if (mCallback != null) {
                mCallback.addItemsNotify(position, data.size());
                // The tail after the inserted block is rebound. With 5 items and 2 inserted at
                // position 1, the new size is 7 and the changed range starts at 3 with a count of
                // 7 - 1 - 2 = 4.
                if (position != mList.size() - 1) {
                    mCallback.notifyItemRangeDataChanged(position + data.size(), mList.size() - position - data.size());
                }
            } else {
                notifyItemRangeInserted(position, data.size());
                if (position != mList.size() - 1) {
                    notifyItemRangeChanged(position + data.size(), mList.size() - position - data.size());
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 获取某个position中的数据
     */
    public T getItemData(int p) {
        if (null == mList) return null;
        T t = null;
        // Returns null instead of throwing for an index at or beyond the list size.
        if (null != getDatas() && p < getDatas().size() && p < getDatas().size())
            t = getDatas().get(p);
        return t;
    }


    /**
     * Once installed through setCallback, this receives every change report in place of the
     * adapter's own notify calls. getHeaderViewCount supplies the offset used to turn clicked
     * adapter positions into data indexes.
     */
    public static interface BaseMultiItemTypeCallback {
        public void addItemNotify(int position);

        public void addItemsNotify(int position, int itemCount);

        public void removeItemNotify(int position);

        public void removeItemsNotify(int position, int itemCount);

        public void dataNotifyChanged();

        public int getHeaderViewCount();

        public void onDestroyNotify();

        public void notifyItemRangeDataChanged(int fromPosition, int itemCount);
    }

    public void setCallback(BaseMultiItemTypeCallback callback) {
        this.mCallback = callback;
    }
}
