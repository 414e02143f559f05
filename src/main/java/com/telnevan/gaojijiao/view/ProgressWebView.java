package com.telnevan.gaojijiao.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * WebView with a thin progress bar along its top edge that follows the page loading and hides
 * when the page is done. A WebChromeClient set by the caller still gets every callback.
 */
public class ProgressWebView extends WebView {
    private final ProgressBar mProgressBar;
    private WebChromeClient mClient;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
        mProgressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar);
        super.setWebChromeClient(new ProgressChromeClient());
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        mClient = client;
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        return mClient;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The bar stays at the top of the visible part of the page.
        LayoutParams lp = (LayoutParams) mProgressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        mProgressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress >= 100) {
                mProgressBar.setVisibility(GONE);
            } else {
                if (mProgressBar.getVisibility() != VISIBLE) mProgressBar.setVisibility(VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
            if (mClient != null) mClient.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mClient != null) mClient.onReceivedTitle(view, title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            if (mClient != null) mClient.onReceivedIcon(view, icon);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (mClient != null) mClient.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            if (mClient != null) mClient.onHideCustomView();
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return mClient != null && mClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onCloseWindow(WebView window) {
            if (mClient != null) mClient.onCloseWindow(window);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return mClient != null ? mClient.onJsAlert(view, url, message, result)
                    : super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return mClient != null ? mClient.onJsConfirm(view, url, message, result)
                    : super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return mClient != null ? mClient.onJsPrompt(view, url, message, defaultValue, result)
                    : super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (mClient != null) mClient.onGeolocationPermissionsShowPrompt(origin, callback);
            else super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            if (mClient != null) mClient.onPermissionRequest(request);
            else super.onPermissionRequest(request);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return mClient != null ? mClient.onConsoleMessage(consoleMessage) : super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return mClient != null && mClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }
}
