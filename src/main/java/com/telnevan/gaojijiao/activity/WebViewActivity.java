/*
 * Shows a web page whose address comes from the launching intent, inside a WebView with a status
 * layout and pull-to-refresh, and marks a message as read when opened. onCreate binds the views
 * first, configures the WebView and its listeners, reads the extras and loads the page, then
 * starts the read request. Links that GetIconByFileName.isFile accepts go to PreviewActivity, and
 * downloads are handed to another app through an ACTION_VIEW intent. Back steps through the
 * WebView history unless the intent turned that off. Pending read requests are kept in one
 * CompositeSubscription that onDestroy unsubscribes.
 */
package com.telnevan.gaojijiao.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseActivity;
import com.telnevan.gaojijiao.base.BaseApplication;
import com.telnevan.gaojijiao.model.MessageListModel;
import com.telnevan.gaojijiao.utils.NetUtils;
import com.telnevan.gaojijiao.utils.RxJavaHelper;
import com.telnevan.gaojijiao.view.MultiStatusLayout;
import com.telnevan.gaojijiao.view.ProgressWebView;
import com.telnevan.kotlin.file.GetIconByFileName;
import com.telnevan.kotlin.file.PreviewActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class WebViewActivity extends BaseActivity {

    public static final String EXTRAS_URL = "url";
    public static final String EXTRAS_TITLE = "title";
    public static final String RXBUS_EVENT_TYPE = "WebViewActivity";
    public static final String EXTRAS_IS_GOBACK = "is_go_back";

    private MultiStatusLayout multi_status_layout;
    private ProgressWebView webView;
    private String mTitle;
    /**
     * Defaults to true and is overwritten in onCreate from EXTRAS_IS_GOBACK, which also defaults
     * to true; when false, back closes the screen even if the WebView has history.
     */
    private boolean isGobBack = true;
    private Toolbar toolbar;
    private SwipeRefreshLayout swipeLayout;
    private CompositeSubscription mCompositeSubscription;
    private String clid;

    private String messageId;
    /**
     * The address from the intent; the retry button reloads it, while pull-to-refresh reloads
     * whatever page the WebView currently shows.
     */
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setTitleAndBackspace("");
        // Must run before initWebView, which dereferences webView, swipeLayout and
        // multi_status_layout.
        bindView(getWindow().getDecorView());
        initWebView();
        url = getIntent().getStringExtra(EXTRAS_URL);
        clid = getIntent().getStringExtra("clid");
        messageId = getIntent().getStringExtra("messageId");
        isGobBack = getIntent().getBooleanExtra(EXTRAS_IS_GOBACK, true);
        loadUrl(url);
        // A non-empty title extra fixes the toolbar title, because onReceivedTitle only applies
        // the page title while mTitle is empty.
        mTitle = getIntent().getStringExtra(EXTRAS_TITLE);
        if (!TextUtils.isEmpty(mTitle)) {
            setTitleAndBackspace(mTitle);
        }
        // Created before setRead, which adds its subscription to it.
        mCompositeSubscription = new CompositeSubscription();
        setBackListener(this::onBack);
        setRead();
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");//设置默认文字编码方式
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the link and opens it in
                // PreviewActivity under the "data" extra instead; false lets the WebView navigate
                // normally.
                if (GetIconByFileName.isFile(url)) {
                    Intent intent = new Intent(WebViewActivity.this, PreviewActivity.class);
                    intent.putExtra("data", url);
                    startActivity(intent);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished page ends the refresh spinner started by pull-to-refresh.
                if (swipeLayout != null) {
                    swipeLayout.setRefreshing(false);
                }
            }
        });
        //下载监听：交给系统处理下载链接
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (TextUtils.isEmpty(mTitle)) {
                    setTitleAndBackspace(title);
                }
            }
        });

        swipeLayout.setColorSchemeResources(R.color.colorPrimary);

        //设置顶部刷新的按钮
        swipeLayout.setOnRefreshListener(() -> {
            webView.loadUrl(webView.getUrl());
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(true);
            }
            // Fallback that stops the spinner after 15 seconds if no page finish arrives; this
            // timer is not added to mCompositeSubscription, so it can fire after the screen
            // closes, hence the isDestroyed check.
            Observable.timer(15, TimeUnit.SECONDS)
                    .compose(RxJavaHelper.io_main())
                    .subscribe(aLong -> {
                        try {
                            if (!isDestroyed() && swipeLayout != null) {
                                if (swipeLayout.isRefreshing())
                                    swipeLayout.setRefreshing(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

        });

        multi_status_layout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl(url);
            }
        });
    }

    @Override
    public void onBackPressedSupport() {
        onBack();
    }

    private void onBack() {
        // Both conditions are needed to step back in history; otherwise, for example with
        // isGobBack false or on the first page, the activity finishes.
        if (webView.canGoBack() && isGobBack) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            Uri uri = Uri.parse(url);
            // The download URL is opened with ACTION_VIEW so another app handles the file.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing cancels a read request still in flight so its callbacks don't run after
        // destruction.
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
        super.onDestroy();
    }

    /**
     * When NetUtils reports no connection, stops the spinner and shows the error view, or a toast
     * when there is no status layout; otherwise loads the page and switches the layout to its
     * content view.
     */
    private void loadUrl(String url) {
        if (!NetUtils.isConnected()) {
            swipeLayout.setRefreshing(false);
            if (multi_status_layout != null) {
                swipeLayout.setRefreshing(false);
                multi_status_layout.showError();
            } else {
                showToast(R.string.load_error_msg);
            }
        } else {
            webView.loadUrl(url);
            multi_status_layout.showContent();
        }
    }

    private void bindView(View bindSource) {
        // The status layout and toolbar ids come from the com.telnevan.hnzikao R class, the other
        // two from com.telnevan.R.
        multi_status_layout = bindSource.findViewById(com.telnevan.hnzikao.R.id.multi_status_layout);
        webView = bindSource.findViewById(R.id.multi_status_layout_content_view);
        toolbar = bindSource.findViewById(com.telnevan.hnzikao.R.id.toolbar);
        swipeLayout = bindSource.findViewById(R.id.swipe_refresh_layout);
    }

    /**
     * 改变消息是否已读状态
     */
    private void setRead() {
        // Without school info no read request is sent.
        if (BaseApplication.getInstance().getSchoolInfo() == null) {
            return;
        }
        Subscription subscription = new MessageListModel(clid).setMessageRead(clid, messageId).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            if (result != null) {
                boolean res = result.success;
            }
        }, throwable -> {
            // IllegalStateException errors are ignored silently; all others are printed.
            if (!(throwable instanceof IllegalStateException))
                throwable.printStackTrace();
        });
        mCompositeSubscription.add(subscription);
    }
}
