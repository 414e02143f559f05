/*
 * Binds a QuestionAnswerListFragment's list, status layout, refresh layout and a floating action
 * menu with four buttons into the fragment's fields, then nulls all eight on unbind. No listeners
 * are attached, so unbind only has to clear fields. The constructor must run on the UI thread with
 * the fragment's inflated view as source. Unbind works once and throws on a second call.
 */
package com.telnevan.gaojijiao.fragment.qa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;
import com.telnevan.gaojijiao.view.MultiStatusLayout;
import com.telnevan.hnzikao.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public class QuestionAnswerListFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; null means the bindings are already
   * cleared.
   */
  private QuestionAnswerListFragment target;

  @UiThread
  public QuestionAnswerListFragment_ViewBinding(QuestionAnswerListFragment target, View source) {
    this.target = target;

    target.recycle_view_qa = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycle_view_qa'", LoadMoreRecyclerView.class);
    // The menu and its buttons use com.telnevan.R ids, while the list and status layout use
    // com.telnevan.hnzikao.R.
    target.action_voice = Utils.findRequiredViewAsType(source, com.telnevan.R.id.action_voice, "field 'action_voice'", FloatingActionButton.class);
    target.action_video = Utils.findRequiredViewAsType(source, com.telnevan.R.id.action_video, "field 'action_video'", FloatingActionButton.class);
    target.action_edit = Utils.findRequiredViewAsType(source, com.telnevan.R.id.action_edit, "field 'action_edit'", FloatingActionButton.class);
    target.action_top = Utils.findRequiredViewAsType(source, com.telnevan.R.id.action_top, "field 'action_top'", FloatingActionButton.class);
    target.main_fab_menu = Utils.findRequiredViewAsType(source, com.telnevan.R.id.main_fab_menu, "field 'main_fab_menu'", FloatingActionMenu.class);
    // The SwipeRefreshLayout is looked up by multi_status_layout_content_view, so the view
    // carrying that id must be a SwipeRefreshLayout or this lookup throws.
    target.swipeLayout = Utils.findRequiredViewAsType(source, com.telnevan.R.id.multi_status_layout_content_view, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.multi_status_layout = Utils.findRequiredViewAsType(source, R.id.multi_status_layout, "field 'multi_status_layout'", MultiStatusLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionAnswerListFragment target = this.target;
    // Reached on any repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle_view_qa = null;
    target.action_voice = null;
    target.action_video = null;
    target.action_edit = null;
    target.action_top = null;
    target.main_fab_menu = null;
    target.swipeLayout = null;
    target.multi_status_layout = null;
  }
}
