// Stand-in for AgentWeb's com.just.agentweb.IAgentWebSettings: access to the WebView's WebSettings.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class IAgentWebSettings {
    private final WebView webView;

    IAgentWebSettings(WebView webView) {
        this.webView = webView;
    }

    public WebSettings getWebSettings() {
        return webView.getSettings();
    }
}
