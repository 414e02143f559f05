/*
 * Binds eight views of an AnswerDetailsFragment's layout into the fragment's fields and clears
 * them on unbind. The views include its toolbar, a scroll view, a list and a bottom bar. Every
 * lookup is required, so a layout missing any of these ids fails at construction with an exception
 * naming the field. Construction and unbind must run in that order on the UI thread, and unbind
 * may run only once.
 */
package com.telnevan.gaojijiao.fragment.qa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnevan.R;
import com.telnevan.gaojijiao.view.JudgeSlideScrollView;
import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;

public class AnswerDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  private AnswerDetailsFragment target;

  @UiThread
  public AnswerDetailsFragment_ViewBinding(AnswerDetailsFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scroll_view_question_view = Utils.findRequiredViewAsType(source, R.id.scroll_view_question_view, "field 'scroll_view_question_view'", JudgeSlideScrollView.class);
    target.recycle_view_common_question = Utils.findRequiredViewAsType(source, R.id.recycle_view_common_question, "field 'recycle_view_common_question'", LoadMoreRecyclerView.class);
    // The field name differs from the id: view_question_add_item is filled from
    // view_question_title_layout and cast to LinearLayout.
    target.view_question_add_item = Utils.findRequiredViewAsType(source, R.id.view_question_title_layout, "field 'view_question_add_item'", LinearLayout.class);
    target.answer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'answer'", TextView.class);
    target.answer_icon = Utils.findRequiredViewAsType(source, R.id.answer_icon, "field 'answer_icon'", TextView.class);
    target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'", LinearLayout.class);
    // Only this id comes from com.telnevan.hnzikao.R. The others use the imported com.telnevan.R.
    target.swipeLayout = Utils.findRequiredViewAsType(source, com.telnevan.hnzikao.R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerDetailsFragment target = this.target;
    // A second unbind throws here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.scroll_view_question_view = null;
    target.recycle_view_common_question = null;
    target.view_question_add_item = null;
    target.answer = null;
    target.answer_icon = null;
    target.layout_bottom = null;
    target.swipeLayout = null;
  }
}
