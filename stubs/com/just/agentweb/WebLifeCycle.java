// Stand-in for AgentWeb's com.just.agentweb.WebLifeCycle: forwards the host's onPause/onResume to
// the WebView and tears it down in onDestroy.
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class WebLifeCycle {
    private final WebView webView;
    private final FrameLayout webParentLayout;
    private boolean destroyed;

    WebLifeCycle(WebView webView, FrameLayout webParentLayout) {
        this.webView = webView;
        this.webParentLayout = webParentLayout;
    }

    public void onPause() {
        if (!destroyed) webView.onPause();
    }

    public void onResume() {
        if (!destroyed) webView.onResume();
    }

    public void onDestroy() {
        if (destroyed) return;
        destroyed = true;
        webView.stopLoading();
        if (webParentLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) webParentLayout.getParent()).removeView(webParentLayout);
        }
        webParentLayout.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }
}
