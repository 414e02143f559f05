// Stand-in for AgentWeb's com.just.agentweb.JsInterfaceHolder: exposes Java objects to the page
// (WebView.addJavascriptInterface; their @JavascriptInterface methods are callable as window.name).
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.webkit.WebView;

public class JsInterfaceHolder {
    private final WebView webView;

    JsInterfaceHolder(WebView webView) {
        this.webView = webView;
    }

    @SuppressLint("JavascriptInterface")
    public JsInterfaceHolder addJavaObject(String name, Object object) {
        webView.addJavascriptInterface(object, name);
        return this;
    }
}
