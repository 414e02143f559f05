// Stand-in for AgentWeb's com.just.agentweb.IUrlLoader: loads content into the WebView.
package com.just.agentweb;

import android.webkit.WebView;

public class IUrlLoader {
    private final WebView webView;

    IUrlLoader(WebView webView) {
        this.webView = webView;
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
}
