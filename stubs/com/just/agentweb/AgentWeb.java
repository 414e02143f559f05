// Stand-in for AgentWeb (com.just.agentweb.AgentWeb, the WebView wrapper by Justson), written from
// this app's calls: AgentWeb.with(activity|fragment).setAgentWebParent(parent, layoutParams)
// .useDefaultIndicator()[.setWebViewClient(client)].createAgentWeb() -> PreAgentWeb, then
// .ready().go(url) / .go(url) / .get(). createAgentWeb() puts a real android.webkit.WebView (in a
// FrameLayout, with a thin progress bar on top when useDefaultIndicator() was called) into the
// parent; JavaScript and DOM storage are on.
package com.just.agentweb;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

public class AgentWeb {

    private final WebCreator webCreator;
    private final IAgentWebSettings agentWebSettings;
    private final WebLifeCycle webLifeCycle;
    private final JsInterfaceHolder jsInterfaceHolder;
    private final JsAccessEntrace jsAccessEntrace;
    private final IUrlLoader urlLoader;
    private boolean ready;

    private AgentWeb(CommonBuilder b) {
        Context context = b.context;
        if (b.parent == null) throw new NullPointerException("AgentWeb: setAgentWebParent got no parent view");
        FrameLayout webParentLayout = new FrameLayout(context);
        WebView webView = new WebView(context);
        webParentLayout.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final ProgressBar indicator;
        if (b.defaultIndicator) {
            indicator = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            int height = Math.max(1, Math.round(3 * context.getResources().getDisplayMetrics().density));
            webParentLayout.addView(indicator, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        } else {
            indicator = null;
        }
        if (b.layoutParams != null) b.parent.addView(webParentLayout, b.layoutParams);
        else b.parent.addView(webParentLayout);

        webView.setWebViewClient(b.webViewClient != null ? b.webViewClient : new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (indicator == null) return;
                indicator.setProgress(newProgress);
                indicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });

        webCreator = new WebCreator(webView, webParentLayout);
        agentWebSettings = new IAgentWebSettings(webView);
        webLifeCycle = new WebLifeCycle(webView, webParentLayout);
        jsInterfaceHolder = new JsInterfaceHolder(webView);
        jsAccessEntrace = new JsAccessEntrace(webView);
        urlLoader = new IUrlLoader(webView);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.requireActivity());
    }

    private void ready() {
        if (ready) return;
        ready = true;
        WebSettings settings = webCreator.getWebView().getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public IAgentWebSettings getAgentWebSettings() {
        return agentWebSettings;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return jsInterfaceHolder;
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return jsAccessEntrace;
    }

    public IUrlLoader getUrlLoader() {
        return urlLoader;
    }

    public static class AgentBuilder {
        private final Context context;

        AgentBuilder(Context context) {
            this.context = context;
        }

        /** The WebView goes into parent with these layout params. */
        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            return new IndicatorBuilder(new CommonBuilder(context, parent, layoutParams));
        }
    }

    public static class IndicatorBuilder {
        private final CommonBuilder commonBuilder;

        IndicatorBuilder(CommonBuilder commonBuilder) {
            this.commonBuilder = commonBuilder;
        }

        /** A thin progress bar over the top of the page while it loads. */
        public CommonBuilder useDefaultIndicator() {
            commonBuilder.defaultIndicator = true;
            return commonBuilder;
        }
    }

    public static class CommonBuilder {
        final Context context;
        final ViewGroup parent;
        final ViewGroup.LayoutParams layoutParams;
        boolean defaultIndicator;
        WebViewClient webViewClient;

        CommonBuilder(Context context, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.context = context;
            this.parent = parent;
            this.layoutParams = layoutParams;
        }

        public CommonBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        /** Creates the WebView in the parent; nothing is loaded yet. */
        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        /** Applies the WebView settings (go and get do it too). */
        public PreAgentWeb ready() {
            agentWeb.ready();
            return this;
        }

        /** Loads url (nothing for an empty one) and returns the AgentWeb. */
        public AgentWeb go(String url) {
            agentWeb.ready();
            if (!TextUtils.isEmpty(url)) agentWeb.webCreator.getWebView().loadUrl(url);
            return agentWeb;
        }

        public AgentWeb get() {
            agentWeb.ready();
            return agentWeb;
        }
    }
}
