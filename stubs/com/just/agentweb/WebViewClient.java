// Stand-in for AgentWeb's com.just.agentweb.WebViewClient: the WebViewClient callers subclass and
// pass to setWebViewClient; it is set on the WebView as it is.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
