/*
 * Declares the binding type for the new home list layout. It exposes final references to seven
 * views, among them a swipe-to-refresh container, a list, a status layout and a timer text view,
 * plus a bindable HomeViewModel slot whose setter a subclass implements. Every static factory ends
 * in ViewDataBinding, through either inflateInternal or bind, with
 * R.layout.fragment_home_new_list, and the shorter overloads supply DataBindingUtil's default
 * component.
 */
package com.telnevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.belterio.hnzikao.kotlin.home.viewModel.HomeViewModel;

import com.telnevan.R;
import com.telnevan.gaojijiao.view.MultiStatusLayout;
import com.telnevan.kotlin.view.TimerTextView;

public abstract class FragmentHomeNewListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutTopKs;

  @NonNull
  public final MultiStatusLayout multiStatusLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView tvTopKs;

  @NonNull
  public final TextView tvTopTest;

  @NonNull
  public final TimerTextView tvTopTime;

  @Bindable
  protected HomeViewModel mHomeViewModelNew;

  /**
   * The subclass passes views already mapped from the layout; they are stored once here and never
   * reassigned.
   */
  protected FragmentHomeNewListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutTopKs, MultiStatusLayout multiStatusLayout, RecyclerView recyclerView,
      SwipeRefreshLayout swipeLayout, TextView tvTopKs, TextView tvTopTest, TimerTextView tvTopTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutTopKs = layoutTopKs;
    this.multiStatusLayout = multiStatusLayout;
    this.recyclerView = recyclerView;
    this.swipeLayout = swipeLayout;
    this.tvTopKs = tvTopKs;
    this.tvTopTest = tvTopTest;
    this.tvTopTime = tvTopTime;
  }

  public abstract void setHomeViewModelNew(@Nullable HomeViewModel homeViewModelNew);

  /**
   * Returns mHomeViewModelNew, which stays null until something assigns it.
   */
  @Nullable
  public HomeViewModel getHomeViewModelNew() {
    return mHomeViewModelNew;
  }

  @NonNull
  public static FragmentHomeNewListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; with attachToRoot true the inflated view is added to root, and
    // the method still returns the binding, not root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeNewListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeNewListBinding>inflateInternal(inflater, R.layout.fragment_home_new_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeNewListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeNewListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the caller must attach the returned binding's root
    // itself.
    return ViewDataBinding.<FragmentHomeNewListBinding>inflateInternal(inflater, R.layout.fragment_home_new_list, null, false, component);
  }

  public static FragmentHomeNewListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeNewListBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view; the cast assumes view is the root of fragment_home_new_list.
    return (FragmentHomeNewListBinding)bind(component, view, R.layout.fragment_home_new_list);
  }
}
