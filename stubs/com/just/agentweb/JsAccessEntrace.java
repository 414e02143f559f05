// Stand-in for AgentWeb's com.just.agentweb.JsAccessEntrace: runs JavaScript in the page
// (evaluateJavascript, or a "javascript:" URL before API 19), on the WebView's thread.
package com.just.agentweb;

import android.os.Build;
import android.os.Looper;
import android.webkit.WebView;

public class JsAccessEntrace {
    private final WebView webView;

    JsAccessEntrace(WebView webView) {
        this.webView = webView;
    }

    public void callJs(final String js) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    callJs(js);
                }
            });
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) webView.evaluateJavascript(js, null);
        else webView.loadUrl("javascript:" + js);
    }
}
