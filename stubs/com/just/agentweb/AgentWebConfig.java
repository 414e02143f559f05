// Stand-in for AgentWeb's com.just.agentweb.AgentWebConfig: app-wide WebView cookie and cache
// clearing.
package com.just.agentweb;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

public class AgentWebConfig {

    /** Removes every WebView cookie of the app. */
    public static void removeAllCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    /** Empties the WebView disk cache shared by all of the app's WebViews (null context: nothing). */
    public static void clearDiskCache(final Context context) {
        if (context == null) return;
        Runnable clear = new Runnable() {
            @Override
            public void run() {
                WebView webView = new WebView(context);
                webView.clearCache(true);
                webView.destroy();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) clear.run();
        else new Handler(Looper.getMainLooper()).post(clear);
    }
}
