// Stand-in for AgentWeb's com.just.agentweb.WebCreator: the WebView AgentWeb made and the
// FrameLayout around it (the view put into the parent).
package com.just.agentweb;

import android.webkit.WebView;
import android.widget.FrameLayout;

public class WebCreator {
    private final WebView webView;
    private final FrameLayout webParentLayout;

    WebCreator(WebView webView, FrameLayout webParentLayout) {
        this.webView = webView;
        this.webParentLayout = webParentLayout;
    }

    public WebView getWebView() {
        return webView;
    }

    public FrameLayout getWebParentLayout() {
        return webParentLayout;
    }
}
