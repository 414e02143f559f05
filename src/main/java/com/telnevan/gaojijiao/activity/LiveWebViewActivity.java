/*
 * Hosts a web page from the intent's url extra inside AgentWeb and, when a face configuration
 * enables it, runs a timer that interrupts viewing with a face check. The page is loaded during
 * onCreate, after which the user agent is extended and the timer is set up. Pause, resume and
 * destroy are forwarded both to AgentWeb's lifecycle and to the timer when it exists. The timer
 * and the face dialog hand control back and forth: the timer stops itself and opens the dialog,
 * and the dialog's callback starts it again.
 */
package com.telnevan.gaojijiao.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseActivity;
import com.telnevan.gaojijiao.utils.TimeUtil;
import com.telnevan.kotlin.face.FaceConfigBean;
import com.telnevan.kotlin.face.FaceFragment;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;

public class LiveWebViewActivity extends BaseActivity {

    public static final String EXTRAS_URL = "url";
    public static final String EXTRAS_TITLE = "title";
    public static final String EXTRAS_FACE_CONFIG = "EXTRAS_FACE_CONFIG";

    private Toolbar toolbar;
    private LinearLayout linearLayout;
    private AgentWeb mAgentWeb;
    private String url, title;
    private FaceConfigBean faceConfigBean;
    private TimeUtil timeUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_webview);
        toolbar = findViewById(com.telnevan.hnzikao.R.id.toolbar);
        linearLayout = findViewById(R.id.layout);
        toolbar.setContentInsetStartWithNavigation(0);
        // The toolbar first gets an empty title; a non-empty title extra replaces it below.
        setTitleAndBackspace("");
        toolbar.setNavigationOnClickListener(view -> finish());

        url = getIntent().getStringExtra(EXTRAS_URL);
        title = getIntent().getStringExtra(EXTRAS_TITLE);
        faceConfigBean = (FaceConfigBean) getIntent().getSerializableExtra(EXTRAS_FACE_CONFIG);
        if (!TextUtils.isEmpty(title))
            setTitleAndBackspace(title);
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(this.linearLayout, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebViewClient(mWebViewClient)
                .createAgentWeb()
                .ready().go(url);
        // The marker " hxdd_gaojijiao" is appended to the default user agent string, and this
        // happens after go(url) has already been called.
        String userAgent = mAgentWeb.getAgentWebSettings().getWebSettings().getUserAgentString() + " hxdd_gaojijiao";
        mAgentWeb.getAgentWebSettings().getWebSettings().setUserAgentString(userAgent);
        initFace();
    }


    @Override
    protected void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
        if (timeUtil != null)
            timeUtil.pause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
        if (timeUtil != null)
            timeUtil.resume();
    }

    @Override
    protected void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        if (timeUtil != null)
            timeUtil.stop();
        super.onDestroy();
    }

    private void initFace() {
        // No timer is created without a config or when getIsFaceMatchQK is false, which is why
        // every other use of timeUtil checks for null.
        if (faceConfigBean == null || !faceConfigBean.getIsFaceMatchQK())
            return;
        timeUtil = new TimeUtil(faceConfigBean.getFaceMatchTimes());
        // Stopping the timer before showing the dialog keeps it from firing again while the check
        // is open.
        timeUtil.setCallback(() -> {
            timeUtil.stop();
            toFace();
        });
        timeUtil.start();
    }

    private void toFace() {
        FaceFragment.Companion.get(faceConfigBean, () -> {
            if (timeUtil != null)
                timeUtil.start();
        }, false).show(getSupportFragmentManager(), this);
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // After each page load, a style rule hides the element with id wap-course-intro-nav.
            // Then the first element with class ux-coursedetail-wap-buy is clicked, if one exists.
            mAgentWeb.getJsAccessEntrace().callJs("let styleElement = document.createElement('style');document.body.parentElement.appendChild(styleElement);styleElement.sheet.addRule('#wap-course-intro-nav', 'display: none');");
            mAgentWeb.getJsAccessEntrace().callJs("var buy = document.getElementsByClassName('ux-coursedetail-wap-buy')[0]; if(buy){buy.click();}");
        }
    };
}
