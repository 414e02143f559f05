/*
 * Binds four views for ExamRecordFragment using Butter Knife. The constructor finds each view
 * under the given root and stores it in the fragment's fields, and unbind sets those fields back
 * to null. The binding holds the fragment until unbind, which can succeed only once.
 */
package com.telnevan.exam_gk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;
import com.telnevan.gaojijiao.view.MultiStatusLayout;
import com.telnevan.hnzikao.R;

public class ExamRecordFragment_ViewBinding implements Unbinder {
  private ExamRecordFragment target;

  @UiThread
  public ExamRecordFragment_ViewBinding(ExamRecordFragment target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing from source or belongs to a view of another class.
    // The quoted field name goes into that error message. The IDs come from two different R
    // classes.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", LoadMoreRecyclerView.class);
    target.multi_status_layout = Utils.findRequiredViewAsType(source, R.id.multi_status_layout, "field 'multi_status_layout'", MultiStatusLayout.class);
    target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, com.telnevan.R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.telnevan.R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read and then nulled before the fields are cleared, so a second call reaches the
    // IllegalStateException instead of clearing twice.
    ExamRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.multi_status_layout = null;
    target.swipe_refresh_layout = null;
    target.toolbar = null;
  }
}
