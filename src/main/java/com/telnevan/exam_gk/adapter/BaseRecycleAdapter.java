/*
 * Generic RecyclerView adapter that owns a list of T and places an optional header row at adapter
 * position 0 and an optional footer row at the last position, around the data rows. Subclasses
 * supply three bind methods, and onBindViewHolder routes each position to one of them. When a
 * header exists, adapter positions become data indexes by subtracting one. Item click listeners
 * are attached only to data rows, at holder creation. The list mutators apply the same header
 * offset when notifying, and the load-state setters refresh the last row so a footer can redraw.
 */
package com.telnevan.exam_gk.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnevan.exam_gk.other.FrescoHelper;
import com.telnevan.gaojijiao.listener.OnItemClickListener;
import com.telnevan.gaojijiao.listener.OnItemLongClickListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter {

  /**
   * Layout resource ids, where -1 (NULL_VALUE) means absent. The header and footer ids alone
   * decide whether those rows exist.
   */
  protected int layoutId = -1;
  protected int headLayoutId = -1;
  protected int footLayoutId = -1;
  public static final int NULL_VALUE = -1;
  protected Context context;
  protected int loadMoreType = -1;//-1 默认显示没有更多数据提示 0:正在加载更多 1:没有更多数据了
  /**
   * Backing list owned by the adapter: setDatas and addAll copy elements into it rather than
   * keeping the caller's list. onDestroy sets it to null, after which the guarded mutators return
   * early.
   */
  private List<T> mList = new ArrayList<>();
  /**
   * View type codes. Only header and footer differ from the normal type, so every data row shares
   * one layout.
   */
  private int TYPE_NORMAL = 1000;
  private int TYPE_HEADER = 1001;
  private int TYPE_FOOTER = 1002;

  private OnItemClickListener mClickListener;

  private OnItemLongClickListener mLongClickListener;
  private LayoutInflater mInflater;
  private int mViewWidth;
  private int mViewHeight;

  public BaseRecycleAdapter(Context context, int layoutId, int width, int height) {
    super();
    this.context = context;
    this.layoutId = layoutId;
    this.mViewWidth = width;
    this.mViewHeight = height;
    mInflater = LayoutInflater.from(context);
  }

  public BaseRecycleAdapter(Context context, int layoutId, int headLayoutId, int footLayoutId, int width, int height) {
    super();
    this.context = context;
    this.layoutId = layoutId;
    this.headLayoutId = headLayoutId;
    this.footLayoutId = footLayoutId;
    this.mViewWidth = width;
    this.mViewHeight = height;
    mInflater = LayoutInflater.from(context);
  }

  /**
   * Header and footer holders get no click listeners and keep their inflated size.
   */
  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == TYPE_HEADER) {
      View view = mInflater.inflate(headLayoutId, parent, false);
      BaseViewHolder holder = new BaseViewHolder(view);
      return holder;
    } else if (viewType == TYPE_FOOTER) {
      View view = mInflater.inflate(footLayoutId, parent, false);
      BaseViewHolder holder = new BaseViewHolder(view);
      return holder;
    }
    View view = mInflater.inflate(layoutId, parent, false);
    // A forced size applies only when it is above -1, so MATCH_PARENT (-1) and WRAP_CONTENT (-2)
    // leave the inflated size alone, while 0 or more overrides it.
    if (this.mViewWidth > NULL_VALUE) {
      // Inflating against parent with attachToRoot false gives the root view layout params
      // generated by the RecyclerView, which this cast relies on. For example, width 300 makes
      // every data row 300 px wide.
      RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
      layoutParams.width = this.mViewWidth;
      view.setLayoutParams(layoutParams);
    }

    if (this.mViewHeight > NULL_VALUE) {
      RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
      layoutParams.height = this.mViewHeight;
      view.setLayoutParams(layoutParams);
    }

    final BaseViewHolder holder = new BaseViewHolder(view);
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The position is read at click time rather than captured here, because the holder is
        // reused for other rows. After the header shift, the bounds check drops NO_POSITION (-1)
        // and anything outside the data, so the listener only receives valid data indexes.
        int pos = holder.getAdapterPosition();
        if (haveHeaderView()) {
          pos--;
        }
        if (mClickListener != null && pos >= 0 && pos < getDatas().size()) {
          mClickListener.onItemClick(pos, v, holder);
        }
      }
    });
    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View v) {
        int pos = holder.getAdapterPosition();
        if (haveHeaderView()) {
          pos--;
        }
        if (mLongClickListener != null) {
          mLongClickListener.onItemLongClick(pos, v, holder);
        }
        // Returning true consumes the long press, so the plain click listener does not also fire
        // for it.
        return true;
      }
    });
    return holder;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // With both a header and a footer and three items, position 0 is the header, positions 1 to 3
    // map to data 0 to 2, and position 4 is the footer.
    if (isHeaderView(position)) {
      //头部View
      bindHeaderViewHolder((BaseViewHolder) holder);
    } else if (isFooterView(position)) {
      //底部View
      bindFootViewHolder((BaseViewHolder) holder);
    } else if (!isHeaderView(position) && !isFooterView(position)) {
      if (haveHeaderView()) {
        position--;
      }
      //内容View
      bindViewHolder((BaseViewHolder) holder, mList.get(position), position);
    }
  }

  @Override public int getItemCount() {
    // A null list counts as empty, so after onDestroy only the header and footer rows remain.
    int count = (mList == null ? 0 : mList.size());
    if (haveHeaderView()) {
      count++;
    }

    if (haveFootView()) {
      count++;
    }
    return count;
  }

  @Override public int getItemViewType(int position) {
    if (isHeaderView(position)) {
      return TYPE_HEADER;
    } else if (isFooterView(position)) {
      return TYPE_FOOTER;
    }
    return TYPE_NORMAL;
  }

  private boolean haveHeaderView() {
    return headLayoutId > NULL_VALUE;
  }

  private boolean haveFootView() {
    return footLayoutId > NULL_VALUE;
  }

  private boolean isFooterView(int position) {
    // The footer position depends on getItemCount, so it moves as items are added or removed.
    if (footLayoutId > NULL_VALUE && position == getItemCount() - 1) {
      return true;
    }

    return false;
  }

  private boolean isHeaderView(int position) {
    if (headLayoutId > NULL_VALUE && position == 0) {
      return true;
    }

    return false;
  }

  public void setOnItemClickListener(OnItemClickListener itemClickListener) {
    mClickListener = itemClickListener;
  }

  public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
    mLongClickListener = itemLongClickListener;
  }

  public List<T> getDatas() {
    return mList;
  }

  public void setDatas(List<T> datas) {
    // Passing null just empties the list. A full refresh is used because old and new contents are
    // unrelated.
    if (mList == null) return;
    mList.clear();
    if (datas == null) {
      notifyDataSetChanged();
      return;
    }
    mList.addAll(datas);
    notifyDataSetChanged();
  }

  public void addAll(Collection<T> list) {
    if (list == null || mList == null) return;
    int lastIndex = mList.size();
    // addAll returns false for an empty collection, so nothing is notified then. New rows follow
    // the old last data row: with a header and 4 existing items, the new ones start at adapter
    // position 5.
    if (mList.addAll(list)) {
      //全部插入
      if (haveHeaderView()) {
        notifyItemRangeInserted(lastIndex + 1, list.size());
      } else {
        notifyItemRangeInserted(lastIndex, list.size());
      }
    }
  }

  public void clear() {
    mList.clear();
    notifyDataSetChanged();
  }

  /**
   * The position is the data index; the notified adapter position is shifted past the header when
   * one exists. Rows from this position onward are rebound so that the pos values passed to
   * bindViewHolder stay current.
   */
  public void removeItem(int position) {
    if (mList == null) return;
    if (position < mList.size()) {
      mList.remove(position);
      int adapterPos = haveHeaderView() ? position + 1 : position;
      notifyItemRemoved(adapterPos);
      // Example with no header: 5 items, remove index 1. Size becomes 4, so 3 rows starting at
      // position 1 are rebound.
      notifyItemRangeChanged(adapterPos, mList.size() - position);
    }
  }

  public void addItem(T t, int position) {
    if (mList == null) return;
    // A position equal to size appends, and larger values are ignored.
    if (position <= mList.size()) {
      mList.add(position, t);
      notifyItemInserted(haveHeaderView() ? position + 1 : position);
    }
  }

  public void addItem(T t) {
    if (mList == null) return;
    addItem(t, mList.size());
  }

  public void addItems(List<T> list, int position) {
    if (mList == null) return;
    // A null or empty list, or an index past the end, changes nothing.
    if (position <= mList.size() && list != null && list.size() > 0) {
      mList.addAll(position, list);
      notifyItemRangeInserted(haveHeaderView() ? position + 1 : position, list.size());
    }
  }

  public T getItemData(int position) {
    // Returns null instead of throwing when the index is past the end or the list was released by
    // onDestroy.
    if (mList != null && getDatas() != null && position < getDatas().size()) {
      return position < getDatas().size() ? getDatas().get(position) : null;
    }
    return null;
  }

  /**
   * Each load-state setter stores the state and then refreshes the last adapter position. When a
   * footer layout is set, that position is the footer, so bindFootViewHolder can read getLoadType
   * and redraw.
   */
  public void setLoadEnd() {
    loadMoreType = 1;
    notifyItemChanged(getItemCount() - 1);
  }

  public void setLoadMore() {
    loadMoreType = 0;
    notifyItemChanged(getItemCount() - 1);
  }

  public void setLoadEmpty() {
    loadMoreType = -1;
    notifyItemChanged(getItemCount() - 1);
  }

  public int getLoadType() {
    return loadMoreType;
  }

  /**
   * pos is the data index with the header offset already removed.
   */
  protected abstract void bindViewHolder(BaseViewHolder holder, T data, int pos);

  protected abstract void bindFootViewHolder(BaseViewHolder holder);

  protected abstract void bindHeaderViewHolder(BaseViewHolder holder);

  /**
   * After this, the mutators see a null list and return without changes.
   */
  public void onDestroy() {
    if (mList != null) {
      mList.clear();
      mList = null;
    }
  }
  // 模拟点击事件
  public void performItemClick(int posotion) {
    mClickListener.onItemClick(posotion, null, null);
  }
  /**
   * Holder that caches child views by id, so repeated binds skip findViewById. Its setters return
   * the holder so calls can be chained.
   */
  public class BaseViewHolder extends com.telnevan.gaojijiao.adapter.recycle.BaseViewHolder {
    private View mConvertView;
    private SparseArray<View> views;

    public BaseViewHolder(View convertView) {
      super(convertView);
      mConvertView = convertView;
      views = new SparseArray<>();
    }

    public View getConvertView() {
      return mConvertView;
    }

    /**
     * 根据ResId寻找上面的View
     *
     * @param viewId
     * @param <T>
     * @return
     */
    public <T extends View> T retrieveView(int viewId) {
      // A lookup that finds nothing is cached as null and searched again on the next call.
      View view = views.get(viewId);
      if (view == null) {
        view = mConvertView.findViewById(viewId);
        views.put(viewId, view);
      }
      // Unchecked cast: the type the caller assigns to must match the real view, or a
      // ClassCastException is raised at the call site.
      return (T) view;
    }

    /**
     * 填充文本内容
     *
     * @param ResId
     * @param value
     * @return
     */
    public BaseRecycleAdapter<T>.BaseViewHolder setText(int ResId, CharSequence value) {
      TextView view = retrieveView(ResId);
      view.setText(value);
      return this;
    }

    /**
     * 加载图片
     *
     * @param ResId
     * @param uri
     * @return
     */
    public BaseRecycleAdapter<T>.BaseViewHolder setImage(int ResId, String uri) {
      SimpleDraweeView view = retrieveView(ResId);
      // The string goes through Uri.parse, which throws on null.
      view.setImageURI(Uri.parse(uri));
      return this;
    }

    /**
     * 加载图片
     *
     * @param ResId
     * @param uri
     * @param targetWidth
     * @param targetHeight
     * @return
     */
    public BaseRecycleAdapter<T>.BaseViewHolder setImage(int ResId, String uri, int targetWidth, int targetHeight) {
      SimpleDraweeView view = retrieveView(ResId);
      // The target size and the parsed Uri are passed to FrescoHelper.setImageSrc.
      FrescoHelper.setImageSrc(view, Uri.parse(uri), targetWidth, targetHeight);
      return this;
    }

    /**
     * 设置view显示隐藏
     *
     * @param ResId
     * @param visible
     * @return
     */
    public BaseRecycleAdapter<T>.BaseViewHolder setVisibility(int ResId, int visible) {
      View view = retrieveView(ResId);
      view.setVisibility(visible);
      return this;
    }

    /**
     * 设置文字颜色
     *
     * @param ResId
     * @param color
     * @return
     */
    public BaseRecycleAdapter<T>.BaseViewHolder setTextColor(int ResId, int color) {
      TextView view = retrieveView(ResId);
      view.setTextColor(color);
      return this;
    }
  }
}
