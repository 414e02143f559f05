package com.telnevan.databinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.widget.EditText;
import android.widget.TextView;
import cn.com.belterio.hnzikao.kotlin.login.viewModel.RegisterViewModel;

import com.telnevan.R;

/**
 * Base type for the activity_forget_password layout: the id'd views as final fields and the
 * RegisterViewModel variable forgetViewModel. Subclasses implement setForgetViewModel.
 */
public abstract class ActivityForgetPasswordBinding extends ViewDataBinding {
  @NonNull
  public final EditText forgotpasswordPs;

  @NonNull
  public final EditText forgotpasswordPs2;

  @NonNull
  public final TextView forgotpasswordQueren;

  @NonNull
  public final EditText forgotpasswordYhm;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @Bindable
  protected RegisterViewModel mForgetViewModel;

  protected ActivityForgetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText forgotpasswordPs, EditText forgotpasswordPs2, TextView forgotpasswordQueren, EditText forgotpasswordYhm, TextView textView2, TextView textView4, TextView textView5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.forgotpasswordPs = forgotpasswordPs;
    this.forgotpasswordPs2 = forgotpasswordPs2;
    this.forgotpasswordQueren = forgotpasswordQueren;
    this.forgotpasswordYhm = forgotpasswordYhm;
    this.textView2 = textView2;
    this.textView4 = textView4;
    this.textView5 = textView5;
  }

  public abstract void setForgetViewModel(@Nullable RegisterViewModel forgetViewModel);

  @Nullable
  public RegisterViewModel getForgetViewModel() {
    return mForgetViewModel;
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use DataBindingUtil.inflate(inflater, R.layout.activity_forget_password, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityForgetPasswordBinding>inflateInternal(inflater, R.layout.activity_forget_password, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use DataBindingUtil.inflate(inflater, R.layout.activity_forget_password, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityForgetPasswordBinding>inflateInternal(inflater, R.layout.activity_forget_password, null, false, component);
  }

  public static ActivityForgetPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityForgetPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityForgetPasswordBinding)bind(component, view, R.layout.activity_forget_password);
  }
}
