/*
 * Declares the typed binding for the fragment_my_choice_class_detail layout: four view fields plus
 * a MyChoiceClassDetailModel variable whose setter a subclass implements. Static factories either
 * inflate the layout or bind an existing view, each passing through ViewDataBinding with this
 * layout's id.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telnevan.R;
import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;
import com.telnevan.gaojijiao.view.MultiStatusLayout;
import com.telnevan.kotlin.home.viewModel.MyChoiceClassDetailModel;

public abstract class FragmentMyChoiceClassDetailBinding extends ViewDataBinding {

    @Bindable
    protected MyChoiceClassDetailModel mMyChoiceClassDetailModel;

    public final MultiStatusLayout multiStatusLayout;

    public final LoadMoreRecyclerView recycleView;

    public final SwipeRefreshLayout swipeLayout;

    public final TextView tvTimes;

    /**
     * Receives views the subclass has already resolved from the layout; _localFieldCount is the
     * number of observables the subclass tracks.
     */
    protected FragmentMyChoiceClassDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, MultiStatusLayout multiStatusLayout, LoadMoreRecyclerView recycleView, SwipeRefreshLayout swipeLayout, TextView tvTimes) {
        super( _bindingComponent, _root, _localFieldCount);
        this.multiStatusLayout = multiStatusLayout;
        this.recycleView = recycleView;
        this.swipeLayout = swipeLayout;
        this.tvTimes = tvTimes;
    }

    public abstract void setMyChoiceClassDetailModel(@Nullable MyChoiceClassDetailModel MyChoiceClassDetailModel);

    @Nullable
    public MyChoiceClassDetailModel getMyChoiceClassDetailModel() {
        return mMyChoiceClassDetailModel;
    }

    /**
     * Uses the default binding component, the normal entry point when no custom component is in
     * use.
     */
    public static FragmentMyChoiceClassDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passing root with attachToRoot false still lets the parent supply layout parameters without
     * adding the view.
     */
    @Deprecated
    public static FragmentMyChoiceClassDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentMyChoiceClassDetailBinding>inflateInternal(inflater, R.layout.fragment_my_choice_class_detail, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the root view gets no layout parameters from a container and is
     * not attached.
     */
    public static FragmentMyChoiceClassDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentMyChoiceClassDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentMyChoiceClassDetailBinding>inflateInternal(inflater, R.layout.fragment_my_choice_class_detail, null, false, component);
    }

    /**
     * The view must be the root of this layout, since the layout id passed along decides which
     * binding is created and cast here.
     */
    public static FragmentMyChoiceClassDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentMyChoiceClassDetailBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentMyChoiceClassDetailBinding)bind(component, view, R.layout.fragment_my_choice_class_detail);
    }
}
