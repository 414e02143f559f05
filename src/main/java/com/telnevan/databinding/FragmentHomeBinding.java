package com.telnevan.databinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import cn.com.belterio.hnzikao.kotlin.home.viewModel.HomeViewModel;
import com.google.android.material.tabs.TabLayout;
import com.telnevan.gaojijiao.view.MultiStatusLayout;

import com.telnevan.R;

/**
 * Base type for the fragment_home layout: the id'd views as final fields and the HomeViewModel
 * variable homeViewModel. Subclasses implement setHomeViewModel.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageDown;

  @NonNull
  public final ImageView ivTz;

  @NonNull
  public final LinearLayout layoutNew;

  @NonNull
  public final RelativeLayout layoutTitle;

  @NonNull
  public final MultiStatusLayout multiStatusLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final ViewPager viewPager;

  @Bindable
  protected HomeViewModel mHomeViewModel;

  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageDown, ImageView ivTz, LinearLayout layoutNew, RelativeLayout layoutTitle, MultiStatusLayout multiStatusLayout, RecyclerView recyclerView, SwipeRefreshLayout swipeLayout, TabLayout tabLayout, TextView toolbarTitle, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageDown = imageDown;
    this.ivTz = ivTz;
    this.layoutNew = layoutNew;
    this.layoutTitle = layoutTitle;
    this.multiStatusLayout = multiStatusLayout;
    this.recyclerView = recyclerView;
    this.swipeLayout = swipeLayout;
    this.tabLayout = tabLayout;
    this.toolbarTitle = toolbarTitle;
    this.viewPager = viewPager;
  }

  public abstract void setHomeViewModel(@Nullable HomeViewModel homeViewModel);

  @Nullable
  public HomeViewModel getHomeViewModel() {
    return mHomeViewModel;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use DataBindingUtil.inflate(inflater, R.layout.fragment_home, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use DataBindingUtil.inflate(inflater, R.layout.fragment_home, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }

  public static FragmentHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}
