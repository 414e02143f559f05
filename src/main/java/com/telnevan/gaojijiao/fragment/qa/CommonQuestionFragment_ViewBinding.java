/*
 * Binds ten views of a CommonQuestionFragment's layout into its fields and hooks long presses on
 * two buttons to fragment methods. For the two buttons, the constructor also keeps the raw View
 * here so that unbind can detach the listeners. Unbind nulls the fields, then removes both
 * listeners. Construction must come before unbind, and unbind may run only once.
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
import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;
import com.rey.material.widget.Button;

public class CommonQuestionFragment_ViewBinding implements Unbinder {
  private CommonQuestionFragment target;

  /**
   * Kept so that unbind can clear the long-click listener; null after unbind.
   */
  private View buttonAddView;
  private View buttonAnswerView;

  @UiThread
  public CommonQuestionFragment_ViewBinding(final CommonQuestionFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recycle_view_common_question = Utils.findRequiredViewAsType(source, R.id.recycle_view_common_question, "field 'recycle_view_common_question'", LoadMoreRecyclerView.class);
    View view;
    // findRequiredView checks only that the view is present. castView on the next line then checks
    // that it is the library Button type, using a shorter field description in its error.
    view = Utils.findRequiredView(source, R.id.button_add, "field 'button_add' and method 'onAddQuestion'");
    target.button_add = Utils.castView(view, R.id.button_add, "field 'button_add'", Button.class);
    buttonAddView = view;
    // The listener returns whatever onAddQuestion returns. A true result tells Android the long
    // press was consumed, so no click follows on release.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onAddQuestion();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_answer, "field 'button_answer' and method 'onAnswerQuestion'");
    target.button_answer = Utils.castView(view, R.id.button_answer, "field 'button_answer'", Button.class);
    buttonAnswerView = view;
    // The answer button follows the same pattern, routed to onAnswerQuestion.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onAnswerQuestion();
      }
    });
    target.view_question_title_layout = Utils.findRequiredViewAsType(source, R.id.view_question_title_layout, "field 'view_question_title_layout'", LinearLayout.class);
    target.answer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'answer'", TextView.class);
    target.question = Utils.findRequiredViewAsType(source, R.id.question, "field 'question'", TextView.class);
    target.answer_icon = Utils.findRequiredViewAsType(source, R.id.answer_icon, "field 'answer_icon'", TextView.class);
    target.question_icon = Utils.findRequiredViewAsType(source, R.id.question_icon, "field 'question_icon'", TextView.class);
    // The pull-to-refresh layout's id comes from com.telnevan.hnzikao.R, while the imported R
    // serves the other views.
    target.swipeLayout = Utils.findRequiredViewAsType(source, com.telnevan.hnzikao.R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonQuestionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recycle_view_common_question = null;
    target.button_add = null;
    target.button_answer = null;
    target.view_question_title_layout = null;
    target.answer = null;
    target.question = null;
    target.answer_icon = null;
    target.question_icon = null;
    target.swipeLayout = null;

    // The anonymous listeners capture target, so clearing them stops the button views from keeping
    // the fragment reachable.
    buttonAddView.setOnLongClickListener(null);
    buttonAddView = null;
    buttonAnswerView.setOnLongClickListener(null);
    buttonAnswerView = null;
  }
}
