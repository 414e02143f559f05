package com.telnevan.gaojijiao.courseware;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.telnevan.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class ExamParseDialog extends DialogFragment {

    public static final String EXAM_PARSE = "/exam-admin/remote/question/preview/";
    public static final int RIGHT = 0;
    public static final int ERRER = 1;
    public static final int NONE = 2;
    private static final String IS_RIGHT = "isRight";
    WebView webView;
    Button btnOK, btnCancle;
    private int isRight;
    TextView text;

    private Callback callback;

    public static ExamParseDialog newInstance(int isRight) {
        ExamParseDialog examParseDialog = new ExamParseDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(IS_RIGHT, isRight);
        examParseDialog.setArguments(bundle);
        return examParseDialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRight = getArguments().getInt(IS_RIGHT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exam_parse, container, false);
        bindView(view);
        initView();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    private void initView() {
        //滚动条覆盖在内容外侧
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(false); //用于设置启用或禁用缩放
        // 启用javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);

        // 注册一个对象，给JS使用
        WebViewJsObject jsObject = new WebViewJsObject();
        webView.addJavascriptInterface(jsObject, "_RTE");

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onOKClick(v);
                }
            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancelClick(v);
                }
            }
        });
    }

    private void bindView(View view) {
        webView = view.findViewById(R.id.exam_webview);
        text = view.findViewById(org.brtc.R.id.text);
        btnOK = view.findViewById(R.id.activity_ok);
        btnCancle = view.findViewById(R.id.activity_cancle);
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    };

    public class WebViewJsObject {

        @JavascriptInterface
        public void setQTypeAndUserAnswer(final String result) {
            if (callback != null) {
                callback.setQTypeAndUserAnswer(result);
            }
        }

    }

    public void loadExamParsePaper(final String questionPaperId, String submitAnser) {
        String[] datas = ExamPaperManager.generate("exam");
        String url = "https://portal.example" + EXAM_PARSE + questionPaperId + "?answer=" + Uri.encode(submitAnser)
                + "&client=exam&d=" + datas[1] + "&m=" + datas[2];

        OkGo.<String>get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String data, Call call, Response response) {
                webView.loadDataWithBaseURL("https://portal.example/exam-admin/", data, "text/html",
                        "UTF-8", null);
            }
        });

    }

    public interface Callback {

        void onOKClick(View view);

        void onCancelClick(View view);

        void setQTypeAndUserAnswer(String result);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
