/*
 * Splits an exam paper's HTML into groups, top-level questions and sub-questions with Jsoup, then
 * shows one question at a time in two WebViews inside a SplitView: the upper one holds a plain
 * question or a complex question's stem, and the lower one holds the current sub-question. Arrows,
 * horizontal swipes, the answer-card popup and showQuestion all lead into setWebViewContent, which
 * reads and updates the shared cursor state curQuestion, subPosition, subSize, textarea and
 * sub_complex. Page resources whose URL contains the host in scope are served from a local cache
 * under dirName, and missing files are fetched when online. Audio links play through a MediaPlayer
 * whose progress label a Timer refreshes once a second. InitWvParams has to run before content
 * loads, since it sets dirName, the time format and the WebView clients, and parseQuestionGroup
 * has to run before navigation, since it builds qList, qMap and headHtml.
 */
package com.telnevan.exam_gk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.http.SslError;
import android.os.Build;
import android.text.Html;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.collection.LongSparseArray;

import com.telnevan.R;
import com.telnevan.gaojijiao.bean.exam.QuestionGroup;
import com.telnevan.gaojijiao.bean.exam.QuestionInfo;
import com.telnevan.gaojijiao.utils.DensityUtils;
import com.telnevan.gaojijiao.utils.FileUtils;
import com.telnevan.gaojijiao.utils.NetUtils;
import com.telnevan.gaojijiao.utils.SDCardUtils;
import com.telnevan.gaojijiao.utils.ScreenUtils;
import com.telnevan.gaojijiao.utils.ToastUtils;
import com.telnevan.gaojijiao.view.exam.MyGridView;
import com.telnevan.gaojijiao.view.exam.SplitView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Subclasses fill each answer-card grid through setAdpater and may override isPad, the startPic
 * hooks and checkSubmitPaper to change layout, image handling and submission.
 */
public abstract class PaperBaseActivity extends ExamBaseActivity {
    /**
     * Regular expression that matches a stylesheet link tag for paper_card2.css and captures its
     * directory in group 1; replaceJs does the same for the paper_card2.js script tag.
     */
    protected static String replaceCss = "<link href=\"(.+)/paper_card2.css\" rel=\"stylesheet\" type=\"text/css\">";
    protected static String replaceJs = "<script src=\"(.+)/paper_card2.js\" type=\"text/javascript\"></script>";

    /**
     * Top-level questions in document order across all groups; parseQuestionGroup gives each one a
     * position equal to its index here, and prev/next navigation depends on that by calling
     * qList.get(position ± 1).
     */
    protected List<QuestionInfo> qList;
    /**
     * Maps a question id to its QuestionInfo for top-level questions and for sub-questions alike;
     * parseQuestionInfo writes sub entries into it, so the map must exist before that method runs.
     */
    protected LongSparseArray<QuestionInfo> qMap;
    protected List<QuestionGroup> qGroups;
    /**
     * The top-level question shown last; it is never a sub-question, because showQuestion swaps a
     * sub for its parent before display and prev/next only step within curQuestion or through
     * qList.
     */
    protected QuestionInfo curQuestion;

    /**
     * True when the HTML just loaded contains the ui-question-textarea marker; navigation then
     * calls save first and may stop to hide the keyboard.
     */
    protected boolean textarea;
    /**
     * True while a complex question is shown, so save and isSHowKeyboard know that the editable
     * content is in wv_subContent and not in wv_examContent.
     */
    protected boolean sub_complex;
    private Timer mUpdateTimer;
    private MediaPlayer mMediaPlayer;

    /**
     * Root of the local cache that remote paper URLs map onto; it is set in InitWvParams and every
     * cached path is checked against it with isInCacheDir.
     */
    String dirName;
    String images;
    int contentLength;
    /**
     * 答题卡弹窗
     **/
    protected PopupWindow qDialog;
    protected WebView wv_examContent;
    protected TextView tv_subBar;
    protected SplitView mSplitView;
    protected WebView wv_subContent;
    protected TextView tv_play;
    protected ImageView imgContentPre;
    protected ImageView imgContentNext;
    protected ImageView imgSubContentPre;
    protected ImageView imgSubContentNext;
    /**
     * Head markup shared by every generated page; parseQuestionGroup fills it, and
     * getHtmlWithHeadAndJS relies on it to load jQuery and the paper script that defines
     * __Exam_PaperInit.
     */
    protected String headHtml;
    protected String paperHtml;
    /**
     * Base URL passed to loadDataWithBaseURL so relative links in a question resolve against the
     * paper; downloadAudios also uses the part up to and including the last slash as the root for
     * relative audio hrefs.
     */
    protected String paperUrl;
    protected String jsessionId;
    /**
     * Id, as a decimal string, of the question whose content is in the answer pane: the
     * sub-question for a complex question, otherwise the question itself.
     */
    protected String currentAttachQuestionId;

    protected String TV_SUB_TITLE_TEXT_COLOR = "#000000";
    protected String SUB_LINE_COLOR = "#DDDDDD";
    /**
     * Starts at -1; save also calls the page's __OnKeybordHidden only while this is positive.
     */
    protected int top_2 = -1;
    protected String jsName = "file:///android_asset/scripts/paper_cellphone.js";
    protected String cssName = "file:///android_asset/paper/paper_cellphone.css";
    protected String jquery = "<script type=\"text/javascript\" src=\"file:///android_asset/scripts/jquery-3.6.0.min.js\"></script>";
    protected String ASCIIMathML = "<script type=\"text/javascript\" src=\"file:///android_asset/scripts/ASCIIMathML.js\"></script>";
    protected String jquery_mobile = "<script type=\"text/javascript\" src=\"file:///android_asset/scripts/jquery.mobile-1.4.5.min.js\"></script>";
    protected String paper_cellphone = "<script type=\"text/javascript\" src=\"file:///android_asset/scripts/paper_cellphone.js\"></script>";
    protected String paper_cellphone_css = "<link href=\"file:///android_asset/paper/paper_cellphone.css\" rel=\"stylesheet\" type=\"text/css\"/>";
    protected String HEAD_HTML = "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"> \n" +
            "<title></title> ";

    /**
     * 题目数量
     */
    protected int qsNum = 0;
    protected String scope;

    /**
     * 当前显示的小题下标
     **/
    private int subPosition = 0;
    /**
     * 小题总数
     **/
    private int subSize = 0;

    /**
     * 从题目导航页跳转到具体题目为true,否则为false
     **/
    protected boolean isEnterFormNav = false;

    /**
     * Keyed by question position; each display path calls startPic only when the entry exists and
     * is false, so a missing entry or a true entry never calls it.
     */
    protected SparseArray<Boolean> pic_map = new SparseArray<>();

    /**
     * a tool method to init webview
     * 初始化WebView参数
     */
    protected void InitWvParams() {
        // Both WebViews get the same setup: cache cleared, JavaScript on, cache preferred over
        // network, the shared clients, and this activity registered under __ExamIns so page
        // scripts can call into it.
        wv_examContent.clearCache(true);
        wv_examContent.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        wv_examContent.getSettings().setBuiltInZoomControls(false);
        wv_examContent.getSettings().setJavaScriptEnabled(true);
        wv_examContent.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wv_examContent.setWebChromeClient(webChromeClient);
        wv_examContent.setWebViewClient(webViewClient);
        wv_examContent.resumeTimers();
        wv_examContent.addJavascriptInterface(this, "__ExamIns");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wv_examContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The listener consumes every long press, which together with setLongClickable(false)
        // stops the text-selection menu from appearing on question text.
        wv_examContent.setOnLongClickListener(v -> true);
        wv_examContent.setLongClickable(false);

        wv_subContent.clearCache(true);
        wv_subContent.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        wv_subContent.getSettings().setBuiltInZoomControls(false);
        wv_subContent.getSettings().setJavaScriptEnabled(true);
        wv_subContent.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wv_subContent.setWebChromeClient(webChromeClient);
        wv_subContent.setWebViewClient(webViewClient);
        wv_subContent.resumeTimers();
        wv_subContent.addJavascriptInterface(this, "__ExamIns");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wv_subContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wv_subContent.setOnLongClickListener(v -> true);
        wv_subContent.setLongClickable(false);

        // Durations are in milliseconds, so formatting them as mm:ss in UTC renders 83000 ms as
        // "01:23" without a local offset; startMediaPlayer and startTimer depend on this being set
        // first.
        dateFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Half of the split view's current size; if this runs before layout, the width and height
        // are still 0 and so are both values.
        cX = mSplitView.getWidth() / 2f;
        cY = mSplitView.getHeight() / 2f;
        if (!isPad()) {
            imgContentPre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While a text answer is open and the keyboard is up, the first tap only hides
                    // the keyboard and saves; a second tap, with the keyboard gone, saves again
                    // and moves on.
                    if (textarea) {
                        if (isSHowKeyboard()) {
                            PaperBaseActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            save();
                            return;
                        } else {
                            save();
                        }
                    }
                    showPrevQuestion(true);
                }
            });

            imgContentNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (textarea) {
                        if (isSHowKeyboard()) {
                            PaperBaseActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            save();
                            return;
                        } else {
                            save();
                        }
                    }
                    showNextQuestion(true);
                }
            });

            // Swipe detection that leaves scrolling to the WebView: onTouch always returns false,
            // so the page still gets every event.
            wv_examContent.setOnTouchListener(new View.OnTouchListener() {
                private int threshold = 150;
                private float downX;
                private float downY;
                private float X, Y;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_UP:
                            float x = event.getX(), y = event.getY();
                            x = Math.abs(x);
                            y = Math.abs(y);
                            float detaX = Math.abs(x - X);//X轴上 滚动的距离
                            float detaY = Math.abs(Y - y);//Y轴上 滚动的距离
                            // A swipe counts when the horizontal travel is over 150 px and larger
                            // than the vertical travel. For example, down at (100, 400) and up at
                            // (300, 420) gives 200 > 150 and 200 > 20, so a swipe to the right
                            // goes to the previous question and one to the left goes to the next.
                            if ((x - X) > threshold && (detaX - detaY) > 0) {
                                if (textarea) {
                                    if (isSHowKeyboard()) {
                                        PaperBaseActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                                        save();
                                        return false;
                                    } else {
                                        save();
                                    }
                                }
                                showPrevQuestion(true);
                            } else if ((x - X) < -threshold && (detaX - detaY) > 0) {
                                if (textarea) {
                                    if (isSHowKeyboard()) {
                                        PaperBaseActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                                        save();
                                        return false;
                                    } else {
                                        save();
                                    }
                                }
                                showNextQuestion(true);
                            }
                            break;
                        case MotionEvent.ACTION_DOWN:
                            downX = event.getX();
                            downY = event.getY();
                            X = Math.abs(downX);
                            Y = Math.abs(downY);
                            break;
                    }
                    return false;
                }
            });

            // Same swipe handling as for the upper WebView, with its own down position, so a swipe
            // in the sub-question pane also steps between sub-questions.
            wv_subContent.setOnTouchListener(new View.OnTouchListener() {
                private int threshold = 150;
                private float downX;
                private float downY;
                private float X, Y;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_UP:
                            float x = event.getX(), y = event.getY();
                            x = Math.abs(x);
                            y = Math.abs(y);
                            float detaX = Math.abs(x - X);//X轴上 滚动的距离
                            float detaY = Math.abs(Y - y);//Y轴上 滚动的距离
                            if ((x - X) > threshold && (detaX - detaY) > 0) {
                                if (textarea) {
                                    if (isSHowKeyboard()) {
                                        PaperBaseActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                                        save();
                                        return false;
                                    } else {
                                        save();
                                    }
                                }
                                showPrevQuestion(true);
                            } else if ((x - X) < -threshold && (detaX - detaY) > 0) {
                                if (textarea) {
                                    if (isSHowKeyboard()) {
                                        PaperBaseActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                                        save();
                                        return false;
                                    } else {
                                        save();
                                    }
                                }
                                showNextQuestion(true);
                            }
                            break;
                        case MotionEvent.ACTION_DOWN:
                            downX = event.getX();
                            downY = event.getY();
                            X = Math.abs(downX);
                            Y = Math.abs(downY);
                            break;
                    }
                    return false;
                }
            });
        } else {
            // Tablets have no arrows or swipe listeners here, and they switch jsName and cssName
            // to the tablet asset names.
            imgContentPre.setVisibility(View.GONE);
            imgContentNext.setVisibility(View.GONE);

            imgSubContentPre.setVisibility(View.GONE);
            imgSubContentNext.setVisibility(View.GONE);

            jsName = "paper_tablet.js";
            cssName = "paper_tablet.css";
        }

        // dirName is set here, so any page load or audio request that arrives before InitWvParams
        // has no cache root to map onto.
        dirName = SDCardUtils.SDPath(this, "exam");
        // The play label toggles the current player between pause and start and swaps the icon to
        // show the action the next tap will take.
        tv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    tv_play.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.audio_play, 0, 0, 0);
                    mMediaPlayer.pause();
                } else {
                    tv_play.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.audio_pause, 0, 0, 0);
                    mMediaPlayer.start();
                }
            }
        });
    }

    /**
     * Shows a page's alert text as a toast and confirms the result so the script continues;
     * returning true keeps the WebView from opening its own dialog.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            try {
                ToastUtils.showToastInUIQueue(message);
                result.confirm();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Reject pages with invalid SSL certificates
            handler.cancel();
        }

        // Any page load error is reported to the user as a short toast with the WebView's
        // description.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Toast.makeText(PaperBaseActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
        }

        // Always returns true, so the WebView never follows a link by itself: video links do
        // nothing, mp3/m4a links play from or download into the cache, and any other link shows a
        // notice and is loaded explicitly.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 视频附件不做处理
            if (!(url.endsWith(".mp4") || url.endsWith(".m4v")
                    || url.endsWith(".mov") || url.endsWith(".3gp")
                    || url.endsWith(".avi") || url.endsWith(".rmvb"))) {
                if (url.endsWith(".mp3") || url.endsWith(".m4a")) {
                    // The local path is the cache root plus the URL with scope removed; a path
                    // that resolves outside the cache root ends handling here with nothing played
                    // or downloaded.
                    String fileName = dirName + url.replace(scope, "");
                    File file = new File(fileName);
                    if (!isInCacheDir(file)) {
                        return true;
                    }
                    if (file.exists()) {
                        startMediaPlayer(file);
                    } else {
                        // A missing audio file is handed to the presenter with the flag true, the
                        // value used for a user click, while downloadAudios passes false for
                        // background prefetch.
                        mPresenter.downloadVideo(url, fileName, true);
                    }
                } else {
                    ToastUtils.showToast("当前附件不支持app下载，请前往pc端下载查看");
                    view.loadUrl(url);
                }
            }

            return true;
        }

        // Called on the WebView's worker thread, so the blocking download below does not run on
        // the UI thread. Requests whose URL contains the scope host are answered from the cache or
        // fetched into it; anything else, anything outside the cache root, or any failure falls
        // through to the default loader.
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            String type = FileUtils.getFilenameExtension(url);
            String host = scope.replace("https://", "");
            host = host.replace("http://", "");
            if (url.contains(host)) {
                // 本地缓存路径
                String path = url.replace(scope, "");
                path = dirName + path;
                // When an "=" comes after the last slash, the text from that slash up to and
                // including the "=" is dropped, so ".../res/get?f=a.png" is cached as
                // ".../res/a.png".
                int position = path.indexOf("=");
                int lastPosition = path.lastIndexOf("/");
                if (position > 0 && position > lastPosition) {
                    path = path.replace(path.substring(lastPosition + 1, position + 1), "");
                }
                File file = new File(path);
                if (!isInCacheDir(file)) {
                    return super.shouldInterceptRequest(view, url);
                }
                try {
                    if (file.exists()) {
                        InputStream input = new FileInputStream(path);
                        String MimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type);
                        return new WebResourceResponse(MimeType, "UTF-8", input);
                    } else if (NetUtils.isConnected()) {
                        file.getParentFile().mkdirs();
                        Response response = OkGo.get(url).execute();
                        // The file name is the tail of the path and the directory is everything
                        // before it, so "/sd/exam/res/a.png" is split into "/sd/exam/res/" and
                        // "a.png".
                        String filenameExtension = FileUtils.getFilename(path);
                        String fielPath = path.substring(0, path.length() - filenameExtension.length());
                        FileCallback fileCallback = new FileCallback(fielPath, filenameExtension) {
                            @Override
                            public void onSuccess(File file, Call call, Response response) {
                                Logger.e(file.getPath());
                            }
                        };
                        fileCallback.convertSuccess(response);
                        InputStream input = new FileInputStream(path);
                        String MimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type);
                        return new WebResourceResponse(MimeType, "UTF-8", input);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return super.shouldInterceptRequest(view, url);
        }

        // Closes the loading dialog, and on phones gives the whole split view to the upper pane
        // when no sub-question pane is showing.
        @Override
        public void onPageFinished(WebView view, String url) {
            disMissLoadingDialog();
            super.onPageFinished(view, url);
            try {
                if (wv_subContent.getVisibility() == View.GONE && tv_subBar.getVisibility() == View.GONE && !isPad()) {
                    mSplitView.maximizePrimaryContent(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * True only when the file's canonical path lies under the canonical cache root. The separator
     * is appended to the root first, so with root "/sd/exam" a path in "/sd/exam2/x" is rejected,
     * and "../" segments are resolved before the comparison; an IOException also gives false.
     */
    private boolean isInCacheDir(File file) {
        try {
            String base = new File(dirName).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Turns off scripting in whichever WebViews exist; both are checked for null, so it can be
     * called before or after the views are bound.
     */
    protected void setJavaScriptEnabled2False() {
        if (wv_examContent != null) {
            wv_examContent.getSettings().setJavaScriptEnabled(false);
        }
        if (wv_subContent != null) {
            wv_subContent.getSettings().setJavaScriptEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Replaces the clipboard with an empty plain-text clip each time the screen resumes;
            // any exception while doing so is ignored.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // 清除剪贴板数据
            ClipData clip = ClipData.newPlainText("", "");
            clipboard.setPrimaryClip(clip);
        } catch (Exception e) {

        }

    }

    /**
     * 监听屏幕方向改变的时调用
     * Called by the system when the device configuration changes while your
     * activity is running.  
     *
     * @param newConfig The new device configuration.       
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplies full-size layout params after rotation: the upper WebView when the
        // sub-question bar is hidden, otherwise the sub-question WebView when a complex question
        // is shown.
        super.onConfigurationChanged(newConfig);
        PaperBaseActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tv_subBar != null) {
                    if (tv_subBar.getVisibility() == View.GONE) {
                        wv_examContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    } else if (sub_complex) {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 当前为横屏
                            wv_subContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 当前为竖屏
                            wv_subContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        }
                    }
                }
            }
        });
    }

    /**
     * 通知当前显示的页面失去焦点
     */
    public void save() {
        // Sends lose_focus to the WebView that holds the editable answer, which is the lower one
        // for a complex question, so the page can commit what was typed before the content
        // changes.
        if (sub_complex) {
            if (wv_subContent != null) {
                wv_subContent.loadUrl("javascript:lose_focus()");
                if (top_2 > 0) {
                    wv_subContent.loadUrl("javascript:__OnKeybordHidden()");
                }
            }
        } else {
            if (wv_examContent != null) {
                wv_examContent.loadUrl("javascript:lose_focus()");
                if (top_2 > 0) {
                    wv_examContent.loadUrl("javascript:__OnKeybordHidden()");
                }
            }
        }
    }

    /**
     * Any exception stops parsing silently, leaving qGroups, qList and qMap with whatever was
     * built up to that point.
     */
    protected void parseQuestionGroup(String html) {
        try {
            Document doc = Jsoup.parse(html);
            // The head is assembled from the bundled asset tags through replaceHeadHtml, so each
            // generated page loads the local scripts and stylesheet.
            headHtml = replaceHeadHtml(doc.head().html());
            Elements groups = doc.select("div.ui-question-group");
            qGroups = new ArrayList<>();
            qList = new ArrayList<>();
            qMap = new LongSparseArray<>();
            // pos runs across all groups, so if the first group has three questions (positions 0
            // to 2) the next group starts at 3; this keeps position equal to the qList index.
            int pos = 0;
            for (Element group : groups) {
                QuestionGroup qGroup = new QuestionGroup();
                qGroup.setTitle(group.select(".ui-question-group-title").first().text());
                Elements independencies = group.select(".ui-question-independency");
                String label = "<b>" + qGroup.getTitle() + "</b></br>";
                if (independencies != null && independencies.size() > 0) {
                    ArrayList<QuestionInfo> questions = new ArrayList<>();
                    for (int i = 0; i < independencies.size(); i++) {
                        QuestionInfo questionInfo = parseQuestionInfo(independencies.get(i));
                        questionInfo.setPosition(pos);
                        questions.add(questionInfo);
                        // Only the first question of each group gets the bold group title added in
                        // front of its content, so the title appears once when paging through the
                        // group.
                        if (i == 0) questionInfo.setContent(label + questionInfo.getContent());
                        qList.add(questionInfo);
                        qMap.put(questionInfo.getId(), questionInfo);
                        pos++;
                    }
                    qGroup.setQuestions(questions);
                }
                qGroups.add(qGroup);
            }

        } catch (Exception e) {

        }
    }

    protected QuestionInfo parseQuestionInfo(Element element) {
        // The first two characters of the id attribute are dropped and the rest is parsed as a
        // long, so an id of "xx42" gives 42; a non-numeric remainder throws and ends
        // parseQuestionGroup.
        String id = element.attr("id").substring(2);
        boolean isComplex = element.hasClass("ui-question-4");
        boolean isType3 = element.hasClass("ui-question-3");
        String position = element.select(".ui-question-serial-no").first().text();
        QuestionInfo questionInfo = new QuestionInfo(Long.parseLong(id), position, isComplex, isType3);
        String content = "";
        // A complex question keeps only its title block as content and parses each sub-question
        // recursively; a plain question keeps its whole element and adds one to qsNum, so qsNum
        // counts leaf questions, sub-questions included.
        if (isComplex) {
            content = element.select(".ui-question-title").first().outerHtml();
            Elements subs = element.select(".ui-question-sub");
            if (subs != null && subs.size() > 0) {
                ArrayList<QuestionInfo> subList = new ArrayList<>();
                for (int j = 0; j < subs.size(); j++) {
                    QuestionInfo subInfo = parseQuestionInfo(subs.get(j));
                    // A sub-question's position is its index inside the parent, not a qList index;
                    // showQuestion and setWebViewContent use it as subPosition.
                    subInfo.setPosition(j);
                    subInfo.setParent(questionInfo);
                    String fullLabel = subInfo.getLabel();
                    // The sub label keeps the text after the last dot, in parentheses, so "3.2"
                    // becomes "(2)"; a label without a dot gives -1 + 1 = 0 and is kept whole.
                    int startIndex = fullLabel.lastIndexOf(".");
                    String label = fullLabel.substring(startIndex + 1);
                    subInfo.setLabel("(" + label + ")");
                    subList.add(subInfo);
                    qMap.put(subInfo.getId(), subInfo);
                }
                questionInfo.setSubs(subList);
            }
        } else {
            qsNum++;
            content = element.outerHtml();
        }
        questionInfo.setContent(content);
        return questionInfo;
    }

    /**
     * A null question or one with id <= 0 shows the first entry of qList. A sub-question shows its
     * parent with subPosition set to the sub's index and isEnterFormNav set, so the split view
     * opens on the sub-question pane.
     */
    protected void showQuestion(QuestionInfo questionInfo) {
        if (questionInfo == null || questionInfo.getId() <= 0) {
            QuestionInfo info = qList.get(0);
            setWebViewContent(paperUrl, info);
            if (pic_map != null && pic_map.get(info.getPosition()) != null
                    && !pic_map.get(info.getPosition())) {
                startPic(info.getPosition());
            }
            return;
        }
        if (questionInfo.getParent() != null) {
            QuestionInfo parent = questionInfo.getParent();
            subPosition = questionInfo.getPosition();
            isEnterFormNav = true;
            questionInfo = parent;
        } else {
            subPosition = 0;
        }
        setWebViewContent(paperUrl, questionInfo);
        if (pic_map != null && pic_map.get(questionInfo.getPosition()) != null
                && !pic_map.get(questionInfo.getPosition())) {
            startPic(questionInfo.getPosition());
        }
    }

    protected void showPrevQuestion(boolean isSubTouch) {
        showPrevQuestion2(isSubTouch);
    }

    /**
     * Steps back one sub-question when the current question is complex and not on its first sub;
     * otherwise goes to the previous top-level question at sub 0. For example, from question 5 sub
     * 0 it opens question 4 at its first sub, not its last.
     */
    public void showPrevQuestion2(boolean isSubTouch) {
        if (curQuestion == null) return;
        QuestionInfo prev = null;
        if (isSubTouch && curQuestion.isComplex() && subPosition > 0) {
            subPosition--;
            prev = curQuestion;
        } else if (curQuestion.getPosition() > 0) {
            prev = qList.get(curQuestion.getPosition() - 1);
            subPosition = 0;
        }
        if (prev == null) {
            ToastUtils.showToast("已经是第一道题目");
        } else {
            setWebViewContent(paperUrl, prev);
            if (pic_map != null && pic_map.get(prev.getPosition()) != null
                    && !pic_map.get(prev.getPosition())) {
                startPic(prev.getPosition());
            }
        }
    }

    protected void showNextQuestion(boolean isSubTouch) {
        showNextQuestion2(isSubTouch);
    }

    /**
     * Steps forward one sub-question while subPosition < size - 1; past the last sub, or for a
     * plain question, goes to the next top-level question at sub 0. For example, with 3 subs and
     * subPosition 2, the next call opens position + 1.
     */
    public void showNextQuestion2(boolean isSubTouch) {
        if (curQuestion == null) return;
        QuestionInfo next = null;
        int total = qList.size();
        List<QuestionInfo> subs = curQuestion.getSubs();
        if (isSubTouch && subs != null) {
            int size = curQuestion.getSubs().size();
            if (subPosition < size - 1) {
                subPosition++;
                next = curQuestion;
            } else if (curQuestion.getPosition() < total - 1) {
                next = qList.get(curQuestion.getPosition() + 1);
                subPosition = 0;
            }
        } else if (curQuestion.getPosition() < total - 1) {
            next = qList.get(curQuestion.getPosition() + 1);
            subPosition = 0;
        }
        if (next == null) {
            ToastUtils.showToast("已经是最后一道题目");
        } else {
            setWebViewContent(paperUrl, next);
            if (pic_map != null && pic_map.get(next.getPosition()) != null
                    && !pic_map.get(next.getPosition())) {
                startPic(next.getPosition());
            }
        }
    }

    /**
     * @param question 需要显示的题目
     */
    protected void setWebViewContent(final String baseUrl, final QuestionInfo question) {
        if (question != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Arrow visibility: the first question hides Previous, the last hides Next
                    // unless it is complex with sub-questions still ahead, a middle one shows
                    // both, and a paper with a single question hides both.
                    if (qList.size() > 1) {
                        if (question.getPosition() == 0) {
                            imgContentPre.setVisibility(View.GONE);
                            imgContentNext.setVisibility(View.VISIBLE);
                        } else if (question.getPosition() == qList.size() - 1) {
                            imgContentPre.setVisibility(View.VISIBLE);
                            imgContentNext.setVisibility(View.GONE);
                            if (question.isComplex()) {
                                if (subPosition >= 0 && question.getSubs() != null) {
                                    subSize = question.getSubs().size();
                                    if (subPosition < subSize - 1) {
                                        imgContentNext.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } else {
                            imgContentPre.setVisibility(View.VISIBLE);
                            imgContentNext.setVisibility(View.VISIBLE);
                        }

                    } else {
                        imgContentPre.setVisibility(View.GONE);
                        imgContentNext.setVisibility(View.GONE);
                    }
                }
            });

            // A complex question loads its stem into the upper WebView and its sub-question at
            // subPosition into the lower one; subPosition has to be a valid index into getSubs().
            if (question.isComplex() && subPosition >= 0 && question.getSubs() != null) {
                sub_complex = question.isComplex();
                QuestionInfo subInfo = question.getSubs().get(subPosition);
                String parentHtml = getHtmlWithHeadAndJS(true, question.getContent());
                String contentHtml = getHtmlWithHeadAndJS(false, subInfo.getContent());
                currentAttachQuestionId = "" + subInfo.getId();
                // The marker is searched for in the whole generated page, which always starts with
                // head markup, so a found marker is never at index 0.
                if (contentHtml.indexOf("ui-question-textarea") > 0) {
                    textarea = true;
                } else {
                    textarea = false;
                }
                boolean sameParent = false;
                // When the same parent is still shown, only the lower pane reloads and subSize
                // keeps its value; a new parent recomputes subSize and reloads the stem.
                if (curQuestion == null || curQuestion.getPosition() != question.getPosition()) {
                    subSize = question.getSubs().size();
                } else {
                    sameParent = true;
                }
                // Copied into an effectively final local so the UI-thread Runnable below can read
                // it.
                boolean finalSameParent = sameParent;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (wv_examContent != null && wv_subContent != null) {
                            imgSubContentPre.setVisibility(View.GONE);
                            imgSubContentNext.setVisibility(View.GONE);
                            tv_subBar.setVisibility(View.VISIBLE);
                            wv_subContent.setVisibility(View.VISIBLE);
                            // Coming from the answer card, the sub-question pane is maximized;
                            // otherwise the stem pane is maximized only when the parent changes,
                            // so moving between sub-questions keeps the split the user dragged.
                            if (isEnterFormNav) {
                                mSplitView.maximizeSecondaryContent(tv_subBar.getLayoutParams().height);
                                if (!finalSameParent)
                                    wv_examContent.loadDataWithBaseURL(baseUrl, parentHtml, "text/html", "UTF-8", null);
                            } else {
                                if (!finalSameParent) {
                                    mSplitView.maximizePrimaryContent(tv_subBar.getLayoutParams().height);
                                    wv_examContent.loadDataWithBaseURL(baseUrl, parentHtml, "text/html", "UTF-8", null);
                                }
                            }
                            // The bar shows the 1-based sub index over the total, so subPosition 1
                            // with subSize 4 reads "查看小题2/4".
                            tv_subBar.setText(Html.fromHtml("查看小题" + "<font color=\"@android:color/holo_orange_dark\">" + (subPosition + 1) + "</font>" + "/"
                                    + subSize + "<font color='red'>" + " (可上下拖动)" + "</font>"));
                            wv_subContent.loadDataWithBaseURL(baseUrl, contentHtml, "text/html", "UTF-8", null);
                        }
                    }
                });
                // Audio keeps playing while paging through sub-questions of one parent and stops
                // only when the parent id changes.
                if (curQuestion != null && curQuestion.getId() != question.getId()) {
                    stopMediaPlayer();
                }
            } else {
                // A plain question fills the upper WebView, hides the sub-question bar and pane,
                // and gives the whole split to the upper pane.
                String html = getHtmlWithHeadAndJS(false, question.getContent());
                currentAttachQuestionId = "" + question.getId();
                if (html.indexOf("ui-question-textarea") > 0) {
                    textarea = true;
                } else {
                    textarea = false;
                }
                sub_complex = false;
                if (wv_examContent == null) return;
                wv_examContent.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
                wv_subContent.setVisibility(View.GONE);
                tv_subBar.setVisibility(View.GONE);
                mSplitView.maximizePrimaryContent(0);
                stopMediaPlayer();
            }
            curQuestion = question;
            isEnterFormNav = false;
        }

    }

    /**
     * Hook with no body here; the display paths call it with a question position when pic_map
     * holds false for that position.
     */
    protected void startPic(int position) {
    }

    protected void startPic(String questionId) {
    }

    /**
     * Stops playback and hides the progress label but keeps the player object; resetTimer is what
     * releases it. Nothing happens when no player was ever created.
     */
    private void stopMediaPlayer() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            tv_play.setText("");
            tv_play.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps question HTML in a full page whose ready handler calls __Exam_PaperInit; the stem
     * variant adds a ui-question-4 container so the stem is styled like a complex question.
     */
    protected String getHtmlWithHeadAndJS(boolean mainContent, String content) {
        String html = "";
        if (mainContent) {
            html = "<html><head>" + headHtml + "</head><body><div class=\"ui-paper-wrapper\"><div class=\"ui-question ui-question-independency ui-question-4\">"
                    + content + "</div></div>" +
                    "<script type=\"text/javascript\">" +
                    "$(document).ready(function(){" +
                    " __Exam_PaperInit();" +
                    "})" +
                    "</script></body></html>";
        } else {
            html = "<!DOCTYPE html> " +
                    "<html><head>" + headHtml + "</head><body><div class=\"ui-paper-wrapper\">" + content + "</div>" +
                    "<script type=\"text/javascript\"> $(document).ready(function(){ __Exam_PaperInit();})</script>" +
                    "</body></html>";
        }
        return html;
    }

    /**
     * Same wrapping as getHtmlWithHeadAndJS but with no html element and no init script.
     */
    protected String getHtmlWithHead(boolean mainContent, String content) {
        String html = "";
        if (mainContent) {
            html = "<head>" + headHtml + "</head><body><div class=\"ui-paper-wrapper\"><div class=\"ui-question ui-question-independency ui-question-4\">"
                    + content + "</div></div>" +
                    "</body>";
        } else {
            html = "<head>" + headHtml + "</head><body><div class=\"ui-paper-wrapper\">" + content + "</div>" +
                    "</body>";
        }
        return html;
    }

    /**
     * The head is always HEAD_HTML followed by the cellphone stylesheet, jQuery, the cellphone
     * script and ASCIIMathML, in that order, since the paper script needs jQuery loaded before it.
     */
    private String replaceHeadHtml(String htmlStr) {
        String html = "";
        html = HEAD_HTML + "\n" + paper_cellphone_css + "\n" + jquery + "\n" + paper_cellphone +
                "\n" + ASCIIMathML + "\n";
        return html;
    }

    protected void downloadAudios() {
        try {
            // Runs on a new thread because it parses the whole paper and may start downloads.
            new Thread(() -> {
                Document doc = Jsoup.parse(paperHtml);
                //首先查找所有的有href属性的标签
                Elems:
                ;
                Elements elems = doc.getElementsByAttribute("href");
                //遍历这些元素，并查找这些元素的href属性是否为.mp3后缀的文件
                for (int i = 0; i < elems.size(); i++) {
                    Element e = elems.get(i);
                    String fileUrl = e.attr("href");
                    // Relative .mp3 hrefs are resolved against paperUrl's directory: with paperUrl
                    // ".../p/index.html" and href "a/b.mp3" the URL is ".../p/a/b.mp3", which then
                    // maps into the cache like any other scope URL.
                    if (fileUrl.endsWith(".mp3")) {
                        String rootHrefUrl = paperUrl.substring(0, paperUrl.lastIndexOf("/") + 1);
                        fileUrl = rootHrefUrl + fileUrl;
                        String fileName = dirName + fileUrl.replace(scope, "");
                        File file = new File(fileName);
                        if (!isInCacheDir(file)) {
                            continue;
                        }
                        // Only files not yet cached and lying under the cache root are requested,
                        // so calling this again skips audio that is already on disk.
                        if (!file.exists()) {
                            file.getParentFile().mkdirs();
                            mPresenter.downloadVideo(fileUrl, fileName, false);
                        }
                    }
                }
            }).start();

        } catch (Exception e) {

        }
    }

    /**
     * Any earlier player and timer are released first, then a new player prepares the file
     * asynchronously; playback, the timer and the label start only in onPrepared, on the UI
     * thread.
     */
    public void startMediaPlayer(File file) {
        try {
            if (mMediaPlayer != null) {
                resetTimer();
            }
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    PaperBaseActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startTimer();
                            mMediaPlayer.start();
                            // The label starts as "00:00/" followed by the total length, for
                            // example "00:00/01:23" for an 83-second clip.
                            String pro = dateFormat.format(0) + "/" + dateFormat.format(mMediaPlayer.getDuration());
                            tv_play.setText(pro);
                            tv_play.setVisibility(View.VISIBLE);
                            tv_play.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.audio_pause, 0, 0, 0);
                        }
                    });
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    PaperBaseActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_play.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.audio_play, 0, 0, 0);
                            // On completion the label shows full/full and is hidden, and the icon
                            // goes back to play so a tap restarts the track.
                            String pro = dateFormat.format(mMediaPlayer.getDuration()) + "/" + dateFormat.format(mMediaPlayer.getDuration());
                            tv_play.setText(pro);
                            tv_play.setVisibility(View.GONE);
                        }
                    });
                }
            });
            mMediaPlayer.setDataSource(file.getPath());
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a fresh Timer each time, first running after one second and then every second; each
     * tick posts to the UI thread and updates the label only while the player is actually playing.
     */
    private void startTimer() {
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                PaperBaseActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying() && tv_play != null) {
                            String pro = dateFormat.format(mMediaPlayer.getCurrentPosition()) + "/" + dateFormat.format(mMediaPlayer.getDuration());
                            tv_play.setText(pro);
                        }
                    }
                });
            }
        };
        mUpdateTimer = new Timer();
        mUpdateTimer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Cancels and clears the progress timer, then resets and releases the player so its native
     * resources are freed; both fields become null, which is what the other audio methods check.
     */
    public void resetTimer() {
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            mUpdateTimer.purge();
            mUpdateTimer = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private SimpleDateFormat dateFormat;

    float cX;
    float cY;

    /**
     * Builds the answer card as a full-screen focusable popup. In scanning mode the submit button
     * is hidden; otherwise the legend is set and submit closes the card, saves the current answer
     * and calls checkSubmitPaper.
     */
    protected void navQuestions(boolean scanning) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View popView = inflater.inflate(R.layout.question_info_gk, null);
        if (scanning) {
            popView.findViewById(R.id.button_submit_exam).setVisibility(View.GONE);
        } else {
            View view = popView.findViewById(R.id.bg_1);
            View view2 = popView.findViewById(R.id.bg_2);
            TextView tv_1 = popView.findViewById(R.id.tv_1);
            TextView tv_2 = popView.findViewById(R.id.tv_2);
            view.setBackgroundResource(R.drawable.grid_blue_item_selector);
            tv_1.setText("已作答");
            view2.setBackgroundResource(R.drawable.grid_item_selector);
            tv_2.setText("未作答");
            popView.findViewById(R.id.button_submit_exam).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog();
                    save();
                    checkSubmitPaper();
                }
            });
        }

        // The back arrow only dismisses the card; nothing is saved from here.
        Toolbar toolbar = (Toolbar) popView.findViewById(com.telnevan.hnzikao.R.id.toolbar);
        toolbar.setTitle("答题卡");
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
            }
        });

        // The card is built and shown only when parsing produced at least one group.
        if (qGroups != null && qGroups.size() > 0) {
            int screenWidth = ScreenUtils.getScreenWidth();
            // Seven columns per screen width, so a 1080 px wide screen gives 154 px cells.
            int COLUMN_WIDTH = screenWidth / 7;
            LinearLayout linearLayout = popView.findViewById(R.id.linear_question_info);
            linearLayout.removeAllViews();
            for (QuestionGroup group : qGroups) {
                //组标题
                TextView gName = new TextView(this);
                gName.setGravity(Gravity.BOTTOM);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(DensityUtils.dp2px(8), DensityUtils.dp2px(10), DensityUtils.dp2px(8), DensityUtils.dp2px(10));
                gName.setGravity(Gravity.BOTTOM);
                gName.setText(group.getTitle());
                gName.setLayoutParams(params);
                gName.setTextColor(Color.parseColor(TV_SUB_TITLE_TEXT_COLOR));
                linearLayout.addView(gName);

                ArrayList<QuestionInfo> questions = group.getQuestions();
                MyGridView gridView = (MyGridView) inflater.inflate(R.layout.my_gridview, null);
                gridView.setColumnWidth(COLUMN_WIDTH);
                boolean isType3 = false;
                ArrayList<QuestionInfo> tmps = new ArrayList<>();
                // Plain questions collect into one pending grid; each complex question adds its
                // label, a divider line and its own grid of sub-questions, then starts a fresh
                // empty grid.
                for (QuestionInfo info : questions) {
                    isType3 = info.isComplex();
                    if (isType3) {
                        tmps = info.getSubs();
                        gridView = (MyGridView) inflater.inflate(R.layout.my_gridview, null);
                        gridView.setColumnWidth(COLUMN_WIDTH);
                        TextView textView = new TextView(this);
                        View view = new View(this);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                        layoutParams.setMargins(0, 10, 0, 0);
                        textView.setTextColor(Color.parseColor(TV_SUB_TITLE_TEXT_COLOR));
                        textView.setText(info.getLabel());
                        textView.setGravity(Gravity.CENTER);
                        textView.setLayoutParams(layoutParams);
                        textView.setBackgroundResource(R.mipmap.sub_bg);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        lp.setMargins(0, 0, 0, 10);
                        view.setLayoutParams(lp);
                        view.setBackgroundColor(Color.parseColor(SUB_LINE_COLOR));
                        linearLayout.addView(textView);
                        linearLayout.addView(view);
                        setAdpater(COLUMN_WIDTH, gridView, tmps);
                        linearLayout.addView(gridView);
                        tmps = new ArrayList<>();
                        gridView = (MyGridView) inflater.inflate(R.layout.my_gridview, null);
                        gridView.setColumnWidth(COLUMN_WIDTH);
                    } else {
                        tmps.add(info);
                    }
                }
                // isType3 holds the kind of the group's last question, so the pending grid is
                // added only when that question is plain.
                if (!isType3) {
                    setAdpater(COLUMN_WIDTH, gridView, tmps);
                    linearLayout.addView(gridView);
                }
            }

            // The negative y offset equal to the toolbar's measured height places the popup's top
            // over the activity toolbar, so the card covers the whole screen.
            qDialog = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
            qDialog.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
            qDialog.showAsDropDown(this.toolbar, 0, -this.toolbar.getMeasuredHeight());
        }
    }

    /**
     * Subclasses attach an adapter that shows the given questions in the grid, using ITEM_W_H as
     * the cell size.
     */
    protected abstract void setAdpater(int ITEM_W_H, MyGridView gridView, ArrayList<QuestionInfo> tmps);

    @Override
    protected void onDestroy() {
        // The player and timer are released before the activity is torn down, so the Timer does
        // not keep posting to a destroyed activity.
        resetTimer();
        super.onDestroy();
    }

    /**
     * cancel the dialog
     */
    protected void cancelDialog() {
        // Clearing the reference means the next navQuestions call builds a fresh card.
        if (qDialog != null) {
            qDialog.dismiss();
            qDialog = null;
        }
    }

    /**
     * 判断输入法是否已打开：先尝试隐藏，若原本已打开则重新显示并返回true
     */
    public boolean isSHowKeyboard() {
        // The keyboard belongs to the lower WebView when the current question has sub-questions,
        // otherwise to the upper one.
        View v = null;
        if (curQuestion != null && curQuestion.getSubs() != null && curQuestion.getSubs().size() > 0) {
            v = wv_subContent;
        } else {
            v = wv_examContent;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow returns true only if a keyboard was actually hidden, so showing
        // it again leaves it as it was and reports that it was open.
        if (imm.hideSoftInputFromWindow(v.getWindowToken(), 0)) {
            // 输入法原本已打开，重新显示
            imm.showSoftInput(v, 0);
            return true;
        }
        return false;
    }

    /**
     * Phones by default; subclasses return true to get the tablet layout, which hides the arrows
     * and skips swipe paging.
     */
    protected boolean isPad() {
        return false;
    }

    /**
     * Empty hook called after the answer card's submit button saves the current answer.
     */
    protected void checkSubmitPaper() {

    }
}
