/*
 * Concrete binding for the home fragment layout that finds ten views by id and binds no data to
 * them. The public constructor maps an 11-slot array, hands the views to the superclass and asks
 * for a first bind through invalidateAll. setHomeViewModel only stores the model, and
 * onFieldChange always returns false because nothing is registered. Each executeBindings pass
 * therefore just clears mDirtyFlags, after which hasPendingBindings returns false.
 */
package com.telnevan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import cn.com.belterio.hnzikao.kotlin.home.viewModel.HomeViewModel;

import com.telnevan.gaojijiao.view.MultiStatusLayout;
import com.telnevan.hnzikao.R;
import com.google.android.material.tabs.TabLayout;

public class FragmentHomeBindingImpl extends FragmentHomeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Each id gets a fixed slot from 1 to 10, and slot 0 stays for the root LinearLayout. The
    // constructor reads the slots back in the superclass's parameter order, not slot order, so
    // slot 3 (image_down) goes first.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layout_title, 1);
    sViewsWithIds.put(R.id.toolbar_title, 2);
    sViewsWithIds.put(R.id.image_down, 3);
    sViewsWithIds.put(R.id.iv_tz, 4);
    sViewsWithIds.put(R.id.swipeLayout, 5);
    sViewsWithIds.put(R.id.multi_status_layout, 6);
    sViewsWithIds.put(R.id.recyclerView, 7);
    sViewsWithIds.put(R.id.layout_new, 8);
    sViewsWithIds.put(R.id.tab_layout, 9);
    sViewsWithIds.put(R.id.viewPager, 10);
  }

  // views
  @NonNull
  private final LinearLayout rootView;

  // dirty flag
  private long mDirtyFlags = -1L;

  public FragmentHomeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private FragmentHomeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 0 means no observable fields are tracked.
    super(bindingComponent, root, 0
        , (ImageView) bindings[3]
        , (ImageView) bindings[4]
        , (LinearLayout) bindings[8]
        , (RelativeLayout) bindings[1]
        , (MultiStatusLayout) bindings[6]
        , (RecyclerView) bindings[7]
        , (SwipeRefreshLayout) bindings[5]
        , (TabLayout) bindings[9]
        , (TextView) bindings[2]
        , (ViewPager) bindings[10]
        );
    this.rootView = (LinearLayout) bindings[0];
    this.rootView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Setting the flags to 0x2 rather than ORing it in loses nothing, since 0x2 is the only flag
      // this binding uses.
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
    // Id 7 is the only variable accepted; a null value is stored as null, and a value of another
    // type fails the cast with a ClassCastException.
    boolean variableSet = true;
    // 7: HomeViewModel
    if (7 == variableId) {
      setHomeViewModel((HomeViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setHomeViewModel(@Nullable HomeViewModel HomeViewModel) {
    this.mHomeViewModel = HomeViewModel;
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
