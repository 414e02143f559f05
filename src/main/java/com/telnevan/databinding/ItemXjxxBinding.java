/*
 * Declares the binding for the item_xjxx row layout: seven TextView fields that a subclass fills
 * in, and a bindable UserInfo that the subclass renders into them. Every static inflate and bind
 * method ends in inflateInternal or bind with R.layout.item_xjxx and returns the result cast to
 * this type. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.telnevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telnevan.R;
import com.telnevan.kotlin.home.model.UserInfo;

public abstract class ItemXjxxBinding extends ViewDataBinding {
  @NonNull
  public final TextView textBatch;

  @NonNull
  public final TextView textBkLevel;

  @NonNull
  public final TextView textCompanyName;

  @NonNull
  public final TextView textMajorName;

  @NonNull
  public final TextView textPlanYear;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textZhukaoyuanxiao;

  /**
   * Holds the row's user. The subclass setter writes it, and getUserInfo returns it unchanged,
   * which may be null.
   */
  @Bindable
  protected UserInfo mUserInfo;

  /**
   * The views arrive already located by the subclass's mapBindings call, and this constructor only
   * stores them.
   */
  protected ItemXjxxBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textBatch, TextView textBkLevel, TextView textCompanyName, TextView textMajorName,
      TextView textPlanYear, TextView textTitle, TextView textZhukaoyuanxiao) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textBatch = textBatch;
    this.textBkLevel = textBkLevel;
    this.textCompanyName = textCompanyName;
    this.textMajorName = textMajorName;
    this.textPlanYear = textPlanYear;
    this.textTitle = textTitle;
    this.textZhukaoyuanxiao = textZhukaoyuanxiao;
  }

  /**
   * The subclass implements this so that setting the user also marks it dirty and schedules a
   * rebind.
   */
  public abstract void setUserInfo(@Nullable UserInfo userInfo);

  public UserInfo getUserInfo() {
    return mUserInfo;
  }

  @NonNull
  public static ItemXjxxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemXjxxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are passed through to inflation with the same meaning as in
    // LayoutInflater.inflate.
    return ViewDataBinding.<ItemXjxxBinding>inflateInternal(inflater, R.layout.item_xjxx, root, attachToRoot, component);
  }

  @NonNull
  public static ItemXjxxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemXjxxBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the row view itself.
    return ViewDataBinding.<ItemXjxxBinding>inflateInternal(inflater, R.layout.item_xjxx, null, false, component);
  }

  public static ItemXjxxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemXjxxBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated, and the cast assumes the view came from item_xjxx.
    return (ItemXjxxBinding)bind(component, view, R.layout.item_xjxx);
  }
}
