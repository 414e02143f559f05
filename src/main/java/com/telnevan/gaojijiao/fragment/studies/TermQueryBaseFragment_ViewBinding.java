/*
 * Binds a TermQueryBaseFragment's six view fields (list, status layout, toolbar, title text, swipe
 * refresh layout and a semester row) to views found under a root View, and releases them in
 * unbind. The constructor is marked to run on the UI thread. unbind is a one-shot call that throws
 * if the binding was already cleared.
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

import com.allen.library.SuperTextView;
import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;
import com.telnevan.gaojijiao.view.MultiStatusLayout;
import com.telnevan.hnzikao.R;

public class TermQueryBaseFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind and is null afterwards, which is how a repeat call is
   * detected.
   */
  private TermQueryBaseFragment target;

  @UiThread
  public TermQueryBaseFragment_ViewBinding(TermQueryBaseFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", LoadMoreRecyclerView.class);
    target.multi_status_layout = Utils.findRequiredViewAsType(source, R.id.multi_status_layout, "field 'multi_status_layout'", MultiStatusLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.telnevan.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtClass = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'txtClass'", TextView.class);
    target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, com.telnevan.R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
    // The semester row is a SuperTextView; its id, like toolbar and swipe refresh, is read from
    // com.telnevan.R.
    target.txtSemester = Utils.findRequiredViewAsType(source, com.telnevan.R.id.txt_semester, "field 'txtSemester'", SuperTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TermQueryBaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping this reference before nulling the fields means the binding itself no longer keeps
    // the fragment reachable.
    this.target = null;

    target.recyclerView = null;
    target.multi_status_layout = null;
    target.toolbar = null;
    target.txtClass = null;
    target.swipe_refresh_layout = null;
    target.txtSemester = null;
  }
}
