/*
 * Attaches five views of a CoursewarePlayFragmet's layout to its fields and detaches them again.
 * The lookups happen once, in the constructor on the UI thread. Unbind reverses them field by
 * field and may run only once, after which the fragment holds no view references from this
 * binding.
 */
package com.telnevan.gaojijiao.fragment.cws;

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

public class CoursewarePlayFragmet_ViewBinding implements Unbinder {
  private CoursewarePlayFragmet target;

  @UiThread
  public CoursewarePlayFragmet_ViewBinding(CoursewarePlayFragmet target, View source) {
    this.target = target;

    // The list is bound from R.id.recycle_view, the same id the other list fragments here use, and
    // is stored under this fragment's own field name.
    target.recycle_view_courseware_play = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycle_view_courseware_play'", LoadMoreRecyclerView.class);
    target.multi_status_layout = Utils.findRequiredViewAsType(source, R.id.multi_status_layout, "field 'multi_status_layout'", MultiStatusLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, top.zibin.luban.R.id.text, "field 'textView'", TextView.class);
    target.line = Utils.findRequiredView(source, com.telnevan.R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursewarePlayFragmet target = this.target;
    // Catches a repeated unbind, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle_view_courseware_play = null;
    target.multi_status_layout = null;
    target.swipeRefreshLayout = null;
    target.textView = null;
    target.line = null;
  }
}
