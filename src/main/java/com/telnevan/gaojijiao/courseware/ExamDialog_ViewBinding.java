/*
 * Binds the web view and OK button of ExamDialog using Butter Knife, from a given root view.
 * unbind nulls both fields and may run only once.
 */
package com.telnevan.gaojijiao.courseware;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnevan.R;

public class ExamDialog_ViewBinding implements Unbinder {
  private ExamDialog target;

  @UiThread
  public ExamDialog_ViewBinding(ExamDialog target, View source) {
    this.target = target;

    // Both lookups throw if the ID is missing under source or points to a view of another class.
    target.webView = Utils.findRequiredViewAsType(source, R.id.activity_class_assessment_webview, "field 'webView'", WebView.class);
    target.btnOK = Utils.findRequiredViewAsType(source, R.id.activity_ok, "field 'btnOK'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.btnOK = null;
  }
}
