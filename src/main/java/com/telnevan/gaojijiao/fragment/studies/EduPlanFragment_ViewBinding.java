/*
 * Binds an EduPlanFragment's view fields to views found under a root View and later clears them.
 * The constructor fills every field, and unbind must follow once, leaving the fragment with no
 * references to those views.
 */
package com.telnevan.gaojijiao.fragment.studies;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;
import com.telnevan.gaojijiao.view.MultiStatusLayout;
import com.telnevan.hnzikao.R;

public class EduPlanFragment_ViewBinding implements Unbinder {
  private EduPlanFragment target;

  @UiThread
  public EduPlanFragment_ViewBinding(EduPlanFragment target, View source) {
    this.target = target;

    // The lookup throws, naming the quoted field, if the id is absent under source or the view
    // there has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", LoadMoreRecyclerView.class);
    target.multi_status_layout = Utils.findRequiredViewAsType(source, R.id.multi_status_layout, "field 'multi_status_layout'", MultiStatusLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.telnevan.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtClass = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'txtClass'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EduPlanFragment target = this.target;
    // A second unbind lands here, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.multi_status_layout = null;
    target.toolbar = null;
    target.txtClass = null;
  }
}
