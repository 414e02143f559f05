package com.telnevan.gaojijiao.activity.cws;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseActivity;
import com.telnevan.gaojijiao.bean.my_study.cws.Courseware;

/**
 * Courseware of the other types (type 4): the courseware's own web page in a WebView.
 */
public class OtherTypeCwPlayerActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_cw_player);
        webView = findViewById(R.id.webview);
        TextView txtNotSupport = findViewById(R.id.txt_not_support);

        Courseware cw = (Courseware) getIntent().getSerializableExtra("courseware");
        String title = cw == null ? "" : cw.coursewareName;
        setTitleAndBackspace(title == null ? "" : title);

        String url = null;
        if (cw != null) {
            url = !TextUtils.isEmpty(cw.coursewareInnerHtmlUrl) ? cw.coursewareInnerHtmlUrl : cw.coursewareHtmlUrl;
        }
        if (TextUtils.isEmpty(url)) {
            webView.setVisibility(View.GONE);
            txtNotSupport.setVisibility(View.VISIBLE);
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressedSupport() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
