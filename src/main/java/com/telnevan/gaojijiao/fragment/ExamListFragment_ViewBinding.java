/*
 * Wires five views of an ExamListFragment's layout into its fields on construction and nulls them
 * in unbind. The ids come from three different R classes, and every one of them must be present in
 * the layout passed as source.
 */
package com.telnevan.gaojijiao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;
import com.telnevan.gaojijiao.view.MultiStatusLayout;
import com.telnevan.hnzikao.R;

public class ExamListFragment_ViewBinding implements Unbinder {
  private ExamListFragment target;

  @UiThread
  public ExamListFragment_ViewBinding(ExamListFragment target, View source) {
    this.target = target;

    target.recycle_view_exam = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycle_view_exam'", LoadMoreRecyclerView.class);
    target.multi_status_layout = Utils.findRequiredViewAsType(source, R.id.multi_status_layout, "field 'multi_status_layout'", MultiStatusLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, top.zibin.luban.R.id.text, "field 'textView'", TextView.class);
    // Only this view is kept as a plain View, so the lookup checks that it is present but checks
    // no type.
    target.line = Utils.findRequiredView(source, com.telnevan.R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so any later unbind throws instead of
    // running twice.
    this.target = null;

    target.recycle_view_exam = null;
    target.multi_status_layout = null;
    target.swipeLayout = null;
    target.textView = null;
    target.line = null;
  }
}
