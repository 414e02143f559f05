/*
 * Declares the abstract binding for the activity_kotlin_login layout: final references to thirteen
 * of its views plus a @Bindable LoginViewModel, with setLoginViewModel left to a subclass. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with R.layout.activity_kotlin_login.
 * Both bind overloads end in the base class's bind for that layout. Overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent().
 */
package com.telnevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.belterio.hnzikao.kotlin.login.viewModel.LoginViewModel;

import com.telnevan.R;

public abstract class ActivityKotlinLoginBinding extends ViewDataBinding {

  @NonNull
  public final Button buttonLogin;

  @NonNull
  public final CheckBox checkboxPassword;

  @NonNull
  public final EditText editName;

  @NonNull
  public final EditText editPassword;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageviewScan;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView textSchoolName;

  @NonNull
  public final TextView tvFindPwd;

  @NonNull
  public final View view;

  @NonNull
  public final View view2;

  @Bindable
  protected LoginViewModel mLoginViewModel;

  /**
   * _localFieldCount sizes the base class's table of observable slots, and each view argument is
   * stored in the field of the same name, in the order the subclass passes them.
   */
  protected ActivityKotlinLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonLogin, CheckBox checkboxPassword, EditText editName, EditText editPassword,
      ImageView imageView, ImageView imageviewScan, LinearLayout linearLayout,
      LinearLayout linearLayout2, RelativeLayout relativeLayout, TextView textSchoolName,
      TextView tvFindPwd, View view, View view2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonLogin = buttonLogin;
    this.checkboxPassword = checkboxPassword;
    this.editName = editName;
    this.editPassword = editPassword;
    this.imageView = imageView;
    this.imageviewScan = imageviewScan;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.relativeLayout = relativeLayout;
    this.textSchoolName = textSchoolName;
    this.tvFindPwd = tvFindPwd;
    this.view = view;
    this.view2 = view2;
  }

  public abstract void setLoginViewModel(@Nullable LoginViewModel loginViewModel);

  @Nullable
  public LoginViewModel getLoginViewModel() {
    return mLoginViewModel;
  }

  @NonNull
  public static ActivityKotlinLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot follow LayoutInflater rules: with attachToRoot false, root only
    // supplies layout parameters and the new tree stays detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use DataBindingUtil.inflate(inflater, R.layout.activity_kotlin_login, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityKotlinLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is passed through to the binding, where the base class uses it to resolve
    // binding adapters.
    return ViewDataBinding.<ActivityKotlinLoginBinding>inflateInternal(inflater, R.layout.activity_kotlin_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityKotlinLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use DataBindingUtil.inflate(inflater, R.layout.activity_kotlin_login, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityKotlinLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root view is detached and uses no parent layout
    // parameters.
    return ViewDataBinding.<ActivityKotlinLoginBinding>inflateInternal(inflater, R.layout.activity_kotlin_login, null, false, component);
  }

  public static ActivityKotlinLoginBinding bind(@NonNull View view) {
    // For a view that is already inflated from this layout, as opposed to inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityKotlinLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view really comes from activity_kotlin_login, since that is the
    // layout id handed to the base class.
    return (ActivityKotlinLoginBinding)bind(component, view, R.layout.activity_kotlin_login);
  }
}
