/*
 * Binds an EduPlanGroupFragment's five view fields, including a swipe refresh layout, to views
 * found under a root View, and clears them in unbind. The constructor assigns each field in turn,
 * so a missing id stops it with the earlier fields already set. unbind nulls this.target first, so
 * the fragment is released and a repeat call is rejected.
 */
package com.telnevan.gaojijiao.fragment.studies;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;
import com.telnevan.gaojijiao.view.MultiStatusLayout;
import com.telnevan.hnzikao.R;

public class EduPlanGroupFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; it doubles as the already-unbound
   * flag.
   */
  private EduPlanGroupFragment target;

  @UiThread
  public EduPlanGroupFragment_ViewBinding(EduPlanGroupFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", LoadMoreRecyclerView.class);
    target.multi_status_layout = Utils.findRequiredViewAsType(source, R.id.multi_status_layout, "field 'multi_status_layout'", MultiStatusLayout.class);
    // Toolbar and swipe refresh ids come from com.telnevan.R, not the com.telnevan.hnzikao.R used
    // for the other views.
    target.toolbar = Utils.findRequiredViewAsType(source, com.telnevan.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtClass = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'txtClass'", TextView.class);
    // The SwipeRefreshLayout must exist in source too; like every lookup here, a missing one
    // throws rather than leaving the field null.
    target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, com.telnevan.R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EduPlanGroupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.multi_status_layout = null;
    target.toolbar = null;
    target.txtClass = null;
    target.swipe_refresh_layout = null;
  }
}
