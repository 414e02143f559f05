/*
 * Binds ten view fields of HtmlCwPlayerActivity using Butter Knife: the toolbar, status layout,
 * web view, and a player area with seek bar, play button, time labels, lecture title area and a
 * sync checkbox. The one-argument constructor uses the window's decor view as the root to search.
 * unbind clears all ten fields and works only once.
 */
package com.telnevan.gaojijiao.activity.cws;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnevan.R;
import com.telnevan.gaojijiao.view.MultiStatusLayout;

public class HtmlCwPlayerActivity_ViewBinding implements Unbinder {
    private HtmlCwPlayerActivity target;

    @UiThread
    public HtmlCwPlayerActivity_ViewBinding(HtmlCwPlayerActivity target) {
        // The decor view holds the views only after the content view is set, so calling this
        // earlier makes the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HtmlCwPlayerActivity_ViewBinding(HtmlCwPlayerActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The status layout and web view IDs come from a different R class than the other eight
        // IDs.
        target.multiStatusLayout = Utils.findRequiredViewAsType(source, com.telnevan.hnzikao.R.id.multi_status_layout, "field 'multiStatusLayout'", MultiStatusLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, com.telnevan.hnzikao.R.id.webview, "field 'webView'", WebView.class);
        // playerView and lectureTitleView use findRequiredView without a type, so no class check
        // is made for them and they are stored as plain View. The other lines also check that the
        // found view matches the requested class.
        target.playerView = Utils.findRequiredView(source, R.id.layout_flv_player, "field 'playerView'");
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", SeekBar.class);
        target.btnPlay = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'btnPlay'", ImageView.class);
        target.txtCurTime = Utils.findRequiredViewAsType(source, R.id.txtCurTime, "field 'txtCurTime'", TextView.class);
        target.txtTotalTime = Utils.findRequiredViewAsType(source, R.id.txtTotalTime, "field 'txtTotalTime'", TextView.class);
        target.lectureTitleView = Utils.findRequiredView(source, R.id.layout_lecture_title, "field 'lectureTitleView'");
        target.checkSync = Utils.findRequiredViewAsType(source, R.id.checkSync, "field 'checkSync'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HtmlCwPlayerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first marks the binding as used. Every field set in the constructor must
        // also be cleared below, or a reference to a view survives unbind.
        this.target = null;

        target.toolbar = null;
        target.multiStatusLayout = null;
        target.webView = null;
        target.playerView = null;
        target.seekBar = null;
        target.btnPlay = null;
        target.txtCurTime = null;
        target.txtTotalTime = null;
        target.lectureTitleView = null;
        target.checkSync = null;
    }
}
