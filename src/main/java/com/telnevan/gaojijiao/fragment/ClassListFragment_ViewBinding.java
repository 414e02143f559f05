/*
 * Binds six views from a ClassListFragment's inflated layout into the fragment's fields, and
 * clears them again. The constructor looks up each id under source, casts it and stores it on the
 * target. Unbind later nulls the same fields, so it must come after construction and may run only
 * once.
 */
package com.telnevan.gaojijiao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;
import com.telnevan.gaojijiao.view.MultiStatusLayout;
import com.telnevan.hnzikao.R;

public class ClassListFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value here marks the bindings as already cleared.
   */
  private ClassListFragment target;

  @UiThread
  public ClassListFragment_ViewBinding(ClassListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has another type, and the
    // quoted field name appears in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", LoadMoreRecyclerView.class);
    target.multi_status_layout = Utils.findRequiredViewAsType(source, R.id.multi_status_layout, "field 'multi_status_layout'", MultiStatusLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.telnevan.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtClass = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'txtClass'", TextView.class);
    target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, com.telnevan.R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
    target.txtSemester = Utils.findRequiredViewAsType(source, com.telnevan.R.id.txt_semester, "field 'txtSemester'", SuperTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassListFragment target = this.target;
    // A second unbind call ends here, because the first call set the field to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.multi_status_layout = null;
    target.toolbar = null;
    target.txtClass = null;
    target.swipe_refresh_layout = null;
    target.txtSemester = null;
  }
}
