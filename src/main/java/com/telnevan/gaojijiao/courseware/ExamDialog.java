package com.telnevan.gaojijiao.courseware;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.telnevan.R;
import com.telnevan.gaojijiao.bean.my_study.cws.ExamAnswer;
import com.telnevan.gaojijiao.okhttp.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.orhanobut.logger.Logger;

import okhttp3.Call;
import okhttp3.Response;

public class ExamDialog extends DialogFragment {

    public static final String EXAM_ANSWER = "/exam-admin/remote/question/answer/";
    public static final String EXAM_PAPER = "/cws/home/couresware/runtime/quiz/";
    private static ExamDialog INSTANCE = null;
    WebView webView;
    private View contentView;
    Button btnOK;
    private OnJsListener onJsListener;

    public static ExamDialog newInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ExamDialog();
        }
        return INSTANCE;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnJsListener) {
            onJsListener = (OnJsListener) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.layout_exam_webview, container, false);
        bindView(contentView);
        initView();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return contentView;
    }

    private void initView() {
        webView.resumeTimers();
        //滚动条覆盖在内容外侧
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(false); //用于设置启用或禁用缩放
        // 启用javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 注册一个对象，给JS使用
        WebViewJsObject jsObject = new WebViewJsObject();
        webView.addJavascriptInterface(jsObject, "_RTE");

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl("javascript:getQTypeAndUserAnswer()");
            }
        });
    }

    private void loadExamAnswer(String testHistoryId, JsonCallback<ExamAnswer> listener) {
        //请求考试正确答案
        String[] datas = ExamPaperManager.generate("exam");
        String answerUrl = "https://portal.example" + EXAM_ANSWER + testHistoryId + "?client=exam&d=" + datas[1]
                + "&m=" + datas[2];

        OkGo.<ExamAnswer>get(answerUrl).execute(listener);
    }

    public void loadExamPaper(final String questionPaperId, final OnResponseListener
            <ExamAnswer> listener) {
        String url = "https://portal.example" + EXAM_PAPER + questionPaperId;

        loadExamAnswer(questionPaperId, new JsonCallback<ExamAnswer>() {
            @Override
            public void onSuccess(ExamAnswer data, Call call, Response response) {
                if (listener != null) {
                    listener.onSuccess(data, "");
                }
            }
        });

        OkGo.<String>get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String data, Call call, Response response) {
                Logger.i(data);
                webView.loadDataWithBaseURL("https://portal.example/exam-admin/", data, "text/html",
                        "UTF-8", null);
            }
        });

    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    private void bindView(View view) {
        webView = view.findViewById(R.id.activity_class_assessment_webview);
        btnOK = view.findViewById(R.id.activity_ok);
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public WebResourceResponse shouldInterceptRequest(
                WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    };

    public class WebViewJsObject {

        @JavascriptInterface
        public void setQTypeAndUserAnswer(final String result) {
            if (onJsListener != null) {
                onJsListener.setQTypeAndUserAnswer(result);
            }
        }

    }

    public void setOnJsListener(OnJsListener onJsListener) {
        this.onJsListener = onJsListener;
    }

    public interface OnJsListener {
        void setQTypeAndUserAnswer(String result);
    }
}
