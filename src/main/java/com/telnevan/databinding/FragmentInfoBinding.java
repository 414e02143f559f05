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
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telnevan.kotlin.home.viewModel.UserInfoViewModel;
import com.telnevan.kotlin.view.MarqueeTextView;

import com.telnevan.R;

/**
 * Base type for the fragment_info layout (the Me tab): the id'd views as final fields and the
 * UserInfoViewModel variable userViewModel. Subclasses implement setUserViewModel.
 */
public abstract class FragmentInfoBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView image5;

  @NonNull
  public final ImageView image6;

  @NonNull
  public final ImageView imageGrxx;

  @NonNull
  public final ImageView imageJw1;

  @NonNull
  public final ImageView imageJw2;

  @NonNull
  public final ImageView ivFaceScan;

  @NonNull
  public final ImageView ivFaceScanTop;

  @NonNull
  public final ImageView ivFaceTest;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final LinearLayout layoutChangeImage;

  @NonNull
  public final RelativeLayout layoutFace;

  @NonNull
  public final RelativeLayout layoutJwGrxx;

  @NonNull
  public final RelativeLayout layoutJwKc;

  @NonNull
  public final RelativeLayout layoutJwWqzxcj;

  @NonNull
  public final LinearLayout layoutXjxx;

  @NonNull
  public final SimpleDraweeView sdMineUserpic;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final MarqueeTextView tvGkPrompt;

  @NonNull
  public final TextView tvJw;

  @NonNull
  public final TextView tvMinePersonID;

  @NonNull
  public final TextView tvMineUsername;

  @Bindable
  protected UserInfoViewModel mUserViewModel;

  protected FragmentInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, ImageView image5, ImageView image6, ImageView imageGrxx, ImageView imageJw1, ImageView imageJw2, ImageView ivFaceScan, ImageView ivFaceScanTop, ImageView ivFaceTest, ImageView ivState, LinearLayout layoutChangeImage, RelativeLayout layoutFace, RelativeLayout layoutJwGrxx, RelativeLayout layoutJwKc, RelativeLayout layoutJwWqzxcj, LinearLayout layoutXjxx, SimpleDraweeView sdMineUserpic, SwipeRefreshLayout swipeRefreshLayout, MarqueeTextView tvGkPrompt, TextView tvJw, TextView tvMinePersonID, TextView tvMineUsername) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.image5 = image5;
    this.image6 = image6;
    this.imageGrxx = imageGrxx;
    this.imageJw1 = imageJw1;
    this.imageJw2 = imageJw2;
    this.ivFaceScan = ivFaceScan;
    this.ivFaceScanTop = ivFaceScanTop;
    this.ivFaceTest = ivFaceTest;
    this.ivState = ivState;
    this.layoutChangeImage = layoutChangeImage;
    this.layoutFace = layoutFace;
    this.layoutJwGrxx = layoutJwGrxx;
    this.layoutJwKc = layoutJwKc;
    this.layoutJwWqzxcj = layoutJwWqzxcj;
    this.layoutXjxx = layoutXjxx;
    this.sdMineUserpic = sdMineUserpic;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvGkPrompt = tvGkPrompt;
    this.tvJw = tvJw;
    this.tvMinePersonID = tvMinePersonID;
    this.tvMineUsername = tvMineUsername;
  }

  public abstract void setUserViewModel(@Nullable UserInfoViewModel userViewModel);

  @Nullable
  public UserInfoViewModel getUserViewModel() {
    return mUserViewModel;
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use DataBindingUtil.inflate(inflater, R.layout.fragment_info, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInfoBinding>inflateInternal(inflater, R.layout.fragment_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use DataBindingUtil.inflate(inflater, R.layout.fragment_info, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentInfoBinding>inflateInternal(inflater, R.layout.fragment_info, null, false, component);
  }

  public static FragmentInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentInfoBinding)bind(component, view, R.layout.fragment_info);
  }
}
