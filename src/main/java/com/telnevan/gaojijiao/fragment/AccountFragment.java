package com.telnevan.gaojijiao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseMainFragment;

/**
 * The old main screen's account tab: the school's account web page under a title bar. Back steps
 * back through the page's history before leaving the tab.
 */
public class AccountFragment extends BaseMainFragment {

    private WebView webView;
    private ProgressBar progressBar;

    public static AccountFragment newInstance(String title, String url) {
        AccountFragment fragment = new AccountFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        TextView title = view.findViewById(R.id.toolbar_title);
        webView = view.findViewById(R.id.webview);
        progressBar = view.findViewById(R.id.progress_bar);
        Bundle args = getArguments();
        title.setText(args == null ? "" : args.getString("title"));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        if (args != null && args.getString("url") != null) {
            webView.loadUrl(args.getString("url"));
        }
        return view;
    }

    @Override
    public boolean onBackPressedSupport() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
