package com.telnevan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.belterio.hnzikao.kotlin.home.viewModel.HomeViewModel;

import com.telnevan.R;
import com.telnevan.gaojijiao.view.MultiStatusLayout;
import com.telnevan.kotlin.view.TimerTextView;

/**
 * Locates the views of fragment_home_new_list by id. The HomeViewModel is stored but no view is
 * bound to it; HomeNewListFragment fills the views itself.
 */
public class FragmentHomeNewListBindingImpl extends FragmentHomeNewListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots of an 8-entry array, with the LinearLayout root at 0.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layout_top_ks, 1);
    sViewsWithIds.put(R.id.tv_top_ks, 2);
    sViewsWithIds.put(R.id.tv_top_time, 3);
    sViewsWithIds.put(R.id.tv_top_test, 4);
    sViewsWithIds.put(R.id.swipeLayout, 5);
    sViewsWithIds.put(R.id.multi_status_layout, 6);
    sViewsWithIds.put(R.id.recyclerView, 7);
  }

  // views
  @NonNull
  private final LinearLayout rootView;

  // dirty flag
  private long mDirtyFlags = -1L;

  public FragmentHomeNewListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private FragmentHomeNewListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 0 observable fields; arguments follow the order of the superclass constructor parameters.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[1]
        , (MultiStatusLayout) bindings[6]
        , (RecyclerView) bindings[7]
        , (SwipeRefreshLayout) bindings[5]
        , (TextView) bindings[2]
        , (TextView) bindings[4]
        , (TimerTextView) bindings[3]
        );
    this.rootView = (LinearLayout) bindings[0];
    this.rootView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 8: homeViewModelNew
    if (8 == variableId) {
      setHomeViewModelNew((HomeViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setHomeViewModelNew(@Nullable HomeViewModel homeViewModelNew) {
    // Only stores the model. Nothing is rebound when it changes.
    this.mHomeViewModelNew = homeViewModelNew;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
