/*
 * Binds four views of ExamParseDialog using Butter Knife: a web view, a text label, and OK and
 * cancel buttons. The constructor finds them under the supplied root and writes them into the
 * dialog's fields. unbind nulls all four, and only the first call succeeds.
 */
package com.telnevan.gaojijiao.courseware;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnevan.R;

public class ExamParseDialog_ViewBinding implements Unbinder {
  private ExamParseDialog target;

  @UiThread
  public ExamParseDialog_ViewBinding(ExamParseDialog target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.exam_webview, "field 'webView'", WebView.class);
    // This label's ID comes from a different R class than the other three, so the layout must use
    // that same ID.
    target.text = Utils.findRequiredViewAsType(source, top.zibin.luban.R.id.text, "field 'text'", TextView.class);
    target.btnOK = Utils.findRequiredViewAsType(source, R.id.activity_ok, "field 'btnOK'", Button.class);
    target.btnCancle = Utils.findRequiredViewAsType(source, R.id.activity_cancle, "field 'btnCancle'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamParseDialog target = this.target;
    // The first unbind sets target to null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.text = null;
    target.btnOK = null;
    target.btnCancle = null;
  }
}
