/*
 * Shows a finished exam's results in WebViews, driven by a chain of presenter callbacks: the exam
 * record arrives first, then the paper HTML, then the answer key, then the user's answers, each
 * request started from the callback before it. The paper HTML is rewritten to point at local
 * script and stylesheet names and parsed into questions. Once both answer maps are filled, phones
 * show the first question and tablets load the whole paper into one WebView. Page scripts call the
 * JavascriptInterface methods to read answers, play audio, open images, download attachments and
 * add questions to an error book. The error-book ids the page checks are cached in errorBookMaps.
 */
package com.telnevan.exam_gk;

import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevan.R;
import com.telnevan.exam_gk.adapter.ExamQuestionResultStateAdapter;
import com.telnevan.exam_gk.bean.ExamResult;
import com.telnevan.exam_gk.contract.ExamResultContract;
import com.telnevan.exam_gk.presenter.ExamResultPresenter;
import com.telnevan.gaojijiao.base.BaseBean;
import com.telnevan.gaojijiao.bean.exam.QuestionInfo;
import com.telnevan.gaojijiao.okhttp.JsonCallback;
import com.telnevan.gaojijiao.utils.DialogUtils;
import com.telnevan.gaojijiao.utils.SDCardUtils;
import com.telnevan.gaojijiao.utils.ToastUtils;
import com.telnevan.gaojijiao.view.MenuTextView;
import com.telnevan.gaojijiao.view.exam.MyGridView;
import com.telnevan.gaojijiao.view.exam.SplitView;
import com.lzy.okgo.OkGo;
import com.rey.material.app.Dialog;
import com.rey.material.app.SimpleDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the presenter's view and as the click callback of the answer-sheet grid adapter.
 */
public class ExamResultActivity extends PaperBaseActivity implements ExamResultContract.View, ExamQuestionResultStateAdapter.QuestionResultAdapterCallback {

    /**
     * Intent extra keys: the toolbar title and the exam-record URL handed to the presenter.
     */
    public static String EXAM_TITLE = "exam_title";
    public static String URL = "url";
    private ExamResultContract.Presenter mResultPresenter;
    private ExamResult mRecordResult;
    /**
     * Static answer maps keyed by question id, replaced wholesale on each successful load. Values
     * are JSON-shaped strings that the page reads back through getUserAnswer and
     * getQuestionAnswer.
     */
    private static Map<Long, String> userAnswers;
    private static Map<Long, String> questionAnswers;
    /**
     * Ids of questions the user answered right, handed to the grid adapter to mark the answer
     * sheet.
     */
    private static List<Long> resultList;
    private Map<String, String> hasLoading = new HashMap<String, String>();
    private String userExamId;
    /**
     * Question ids already in the error book, with the id as both key and value. It is filled from
     * the server list and after each successful add.
     */
    private Map<String, String> errorBookMaps = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splitview_paper_gk);

        setTitleAndBackspace(getIntent().getStringExtra(EXAM_TITLE));
        String url = getIntent().getStringExtra(URL);
        // mResultPresenter is assigned only in setPresenter, so the presenter must call it back
        // here for the next line to pass a non-null presenter.
        new ExamResultPresenter(this);
        setParentPresenter(mResultPresenter);
        View wv = findViewById(R.id.wv_exam_content);
        // Each content area is an included layout holding a WebView plus previous and next arrow
        // images.
        wv_examContent = (WebView) wv.findViewById(com.telnevan.hnzikao.R.id.webview);
        imgContentPre = (ImageView) wv.findViewById(R.id.img_pre);
        imgContentNext = (ImageView) wv.findViewById(R.id.img_next);
        View subContentView = findViewById(R.id.wv_sub_ontent);
        wv_subContent = (WebView) subContentView.findViewById(com.telnevan.hnzikao.R.id.webview);
        imgSubContentPre = (ImageView) subContentView.findViewById(R.id.img_pre);
        imgSubContentNext = (ImageView) subContentView.findViewById(R.id.img_next);
        tv_subBar = (TextView) findViewById(R.id.tv_sub_bar);
        tv_play = (TextView) findViewById(R.id.tv_play_show);
        mSplitView = (SplitView) findViewById(R.id.split_view);
        toolbar.inflateMenu(R.menu.menu_view_exam);
        MenuTextView menuTextView = (MenuTextView) toolbar.getMenu().findItem(R.id.menu_nav).getActionView();
        menuTextView.setMenuTextView(getString(R.string.icon_answer_sheet), new MenuTextView.MenuTextViewListener() {
            @Override
            public void onClickAnim(View v) {
                navQuestions(true);
            }
        });
        String model = Build.MODEL;
        if (model != null && model.toLowerCase().startsWith("mi 2")) { // Mi 2 系列使用软件渲染
            wv_examContent.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            wv_subContent.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
        // The sub-question WebView and its bar start hidden; only the main content view is shown
        // at first.
        wv_subContent.setVisibility(View.GONE);
        tv_subBar.setVisibility(View.GONE);
        // Starts the load chain: exam record, then paper HTML, then answer key, then user answers.
        loadExamPaper(url);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void closeLoading() {
        disMissLoadingDialog();
    }

    @Override
    public void setPresenter(ExamResultContract.Presenter presenter) {
        mResultPresenter = presenter;
    }

    /**
     * Reads mRecordResult, which is set only in loadExamPaperResult, so the page must not call
     * this before the record has loaded.
     */
    @JavascriptInterface
    public boolean isAllowSeeAnswer() {
        return mRecordResult.allowSeeAnswer;
    }

    @JavascriptInterface
    public boolean isEnterExam() {
        // Always false: the page is told it shows a result, not a live exam.
        return false;
    }

    @JavascriptInterface
    public boolean isTablet() {
        return mRecordResult.isTablet();
    }

    /**
     * querySupportIntent always returns true, so the page always sees the app as available.
     */
    @JavascriptInterface
    public boolean hasPainerApp() {
        return querySupportIntent();
    }

    /**
     * 查看填空或问答关联的图片，在弹窗中显示
     */
    @JavascriptInterface
    public void viewAttachImage(String url, String imgId) {
        // A "/exam/..." path is remapped to the local exam folder; substring(5) drops "/exam" but
        // keeps the slash, so "/exam/img/a.png" becomes the SD path plus "/img/a.png".
        if (url.startsWith("/exam/")) {
            String img = url.substring(5, url.length());
            url = SDCardUtils.SDPath(this, "exam") + img;
        }
        // If an '=' comes after the last '/', the text from after that slash through the '=' is
        // removed. For example, "dir/k=a.png" loses "k=" and becomes "dir/a.png". replace removes
        // every occurrence of that key.
        int index1 = url.indexOf("=");
        int index2 = url.lastIndexOf("/");
        if (index1 > 0 && index1 > index2) {
            String key = url.substring(index2 + 1, index1 + 1);
            url = url.replace(key, "");
        }
        pushSingleImagePopupWindow(url);
    }

    /**
     * 播放听力题音频文件（mp3/m4a），本地不存在时先下载
     */
    @JavascriptInterface
    public void playExamAudio(String path) {
        // The audio path is resolved against the paper URL's directory: a paper at
        // ".../p/index.html" with path "a.mp3" gives ".../p/a.mp3".
        String video_url = paperUrl.substring(0, paperUrl.lastIndexOf("/") + 1) + path;
        if (video_url.endsWith(".mp3") || video_url.endsWith(".m4a")) {
            // Only .mp3 and .m4a files are handled. The local copy lives under dirName with the
            // scope prefix stripped, and any path that resolves outside dirName is ignored.
            String url = dirName + video_url.replace(scope, "");
            if (!isInsideFolder(dirName, url)) return;
            File file = new File(url);
            // A cached file plays at once; otherwise it is downloaded to the same local path with
            // the flag set to true.
            if (file.exists()) startMediaPlayer(file);
            else mPresenter.downloadVideo(video_url, url, true);
        }
    }

    /**
     * 下载填空或问答关联的附件文件
     */
    @JavascriptInterface
    public void downloadAttachFile(String path, String fileName) {
        // A relative "/exam" path is made absolute by prefixing the scope with its own "/exam"
        // removed.
        if (path.startsWith("/exam")) {
            path = scope.replace("/exam", "") + path;
        }
        String sdpath = SDCardUtils.SDPath(this, "exam");
        // Without an SD path there is nowhere to save, so the download is skipped.
        if (sdpath == null) return;
        String desPath = sdpath + fileName;
        if (!isInsideFolder(sdpath, desPath)) return;
        mResultPresenter.downloadVideo(path, desPath, false);
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The separator is appended
     * so that a folder "/a/exam" does not accept "/a/exam2/x". The folder itself, null input or an
     * IOException all give false.
     */
    private static boolean isInsideFolder(String folder, String target) {
        if (folder == null || target == null) return false;
        try {
            String base = new File(folder).getCanonicalPath();
            String path = new File(target).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @JavascriptInterface
    public void toastInfo(String msg) {
        ToastUtils.showToast(msg);
    }

    @JavascriptInterface
    public String getUserExamId() {
        return userExamId;
    }

    /**
     * Returns null until loadUserAnswerResult has filled the map. A non-numeric id throws
     * NumberFormatException from Long.valueOf.
     */
    @JavascriptInterface
    public String getUserAnswer(String questionId) {
        if (userAnswers == null) return null;
        return userAnswers.get(Long.valueOf(questionId));
    }

    @JavascriptInterface
    public String getQuestionAnswer(String questionId) {
        if (questionAnswers == null) return null;
        return questionAnswers.get(Long.valueOf(questionId));
    }

    public void loadExamPaper(String resutlUrl) {
        mResultPresenter.loadExamPaper(resutlUrl);
    }

    @Override
    public void loadExamPaperResult(ExamResult recordResult) {
        // Any failure while reading the record, such as a missing userExam, closes the loading
        // dialog and shows the server-failure toast.
        try {
            mRecordResult = recordResult;
            // The tablet flag is stored on the record so that isTablet() and later layout choices
            // agree.
            recordResult.setTablet(isPad());
            paperUrl = recordResult.url;
            scope = recordResult.context;
            userExamId = recordResult.userExam.id;
            loadResultPaper(recordResult.url, recordResult.context);
            // The error-book id list is fetched alongside the paper request rather than after it.
            getErrorBook();
        } catch (Exception e) {
            e.printStackTrace();
            closeLoading();
            showToast(R.string.request_data_from_svr_fail);
        }
    }

    @Override
    public void loadExamPaperFail(final String resutlUrl) {
        DialogUtils.showDialog(getSupportFragmentManager(), getString(R.string.note), getString(R.string.request_paper_fail),
                getString(R.string.retry_label), getString(R.string.exit_label),
                new DialogUtils.OnDialogListener() {
                    @Override
                    public void onPositiveActionClicked(SimpleDialog.Builder builder) {
                        loadExamPaper(resutlUrl);
                    }

                    @Override
                    public void onNegativeActionClicked() {
                        // Exiting returns the refresh code so the calling screen reloads its exam
                        // state.
                        setResult(ExamBaseActivity.RESULT_CODE_REFRESH_EXAM);
                        resetTimer();
                        finish();
                    }
                });
    }

    private void loadResultPaper(String url, String scope) {
        mResultPresenter.loadResultPaper(url, scope);
    }

    @Override
    public void loadResultPaperResult(String html) {
        // Only the first match of replaceJs and of replaceCss is swapped for a tag naming the
        // local jsName or cssName file.
        Matcher matcherJs = Pattern.compile(replaceJs).matcher(html);
        if (matcherJs.find()) {
            String js = matcherJs.group(1);
            html = html.replaceFirst(replaceJs, "<script src=\"" + jsName + "\" type=\"text/javascript\"></script>");
        }
        Matcher matcherCss = Pattern.compile(replaceCss).matcher(html);
        if (matcherCss.find()) {
            String css = matcherCss.group(1);
            html = html.replaceFirst(replaceCss, "<link href=\"" + cssName + "\" rel=\"stylesheet\" type=\"text/css\" />");
        }
        paperHtml = html;
        // Order matters: parseQuestionGroup fills qList, which showFirstQuestion later reads, and
        // only then is the answer chain started.
        downloadAudios();
        parseQuestionGroup(paperHtml);
        loadPaperAnswer();
    }

    @Override
    public void loadResultPaperFail() {
        DialogUtils.showDialog(getSupportFragmentManager(), getString(R.string.note), getString(R.string.request_paper_fail),
                getString(R.string.retry_label), getString(R.string.exit_label),
                new DialogUtils.OnDialogListener() {
                    @Override
                    public void onPositiveActionClicked(SimpleDialog.Builder builder) {
                        // The retry reuses the paperUrl and scope saved from the record and shows
                        // the loading dialog again.
                        showLoading();
                        loadResultPaper(paperUrl, scope);
                    }

                    @Override
                    public void onNegativeActionClicked() {
                        setResult(ExamBaseActivity.RESULT_CODE_REFRESH_EXAM);
                        finish();
                    }
                });
    }

    private void loadUserAnswer() {
        // The user-answer endpoint is built from the record's context path and user exam id.
        String url = mRecordResult.context + "/student/exam/myanswer/list/" + mRecordResult.userExam.id;
        mResultPresenter.loadUserAnswer(url);
    }

    @Override
    public void loadUserAnswerResult(String strResult) {
        try {
            JSONObject jResult = new JSONObject(strResult);
            boolean success = jResult.getBoolean("success");
            if (success) {
                JSONObject jObject = null;
                JSONArray jArray = jResult.getJSONArray("answers");
                // Both collections are recreated on every success, so stale answers from an
                // earlier load are dropped.
                userAnswers = new HashMap<>();
                resultList = new ArrayList<>();
                if (jArray != null) {
                    for (int i = 0, len = jArray.length(); i < len; i++) {
                        jObject = (JSONObject) jArray.get(i);
                        long qId = jObject.getLong("id");
                        // Opening and closing p and span tags, in all-lower or all-upper case
                        // only, are stripped, so "<p>A</p>" becomes "A".
                        String strAnswer = jObject.getString("answer").replaceAll("</?(p|P|span|SPAN)[^>]*>", "");
                        strAnswer = ExamBaseActivity.AnswerUtils.replaceCommas(strAnswer);
                        boolean isRight = jObject.getBoolean("right");
                        String file = jObject.getString("file");
                        StringBuilder answerBuilder = new StringBuilder();
                        // Each value has the form {"answer":"A","right":"true","file":"f"}, with
                        // right stored as a quoted string.
                        answerBuilder.append("{\"answer\":").append("\"").append(strAnswer).append("\",");
                        answerBuilder.append("\"right\":").append("\"").append(isRight).append("\",");
                        answerBuilder.append("\"file\":").append("\"").append(file).append("\"}");
                        userAnswers.put(qId, answerBuilder.toString());
                        if (isRight) resultList.add(qId);
                    }
                }
                // WebView calls must run on the UI thread, so the display step is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Phones show one question at a time starting with the first; tablets load
                        // the whole paper into the main WebView.
                        if(!mRecordResult.isTablet()) showFirstQuestion();
                        else wv_examContent.loadDataWithBaseURL(paperUrl, paperHtml, "text/html", "UTF-8", null);
                    }
                });
            } else showToast(jResult.getString("errMsg"));
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.request_data_from_svr_fail);
        }
        // The loading dialog closes on every path, whether the request succeeded, returned an
        // error or failed to parse.
        closeLoading();
    }

    private void loadPaperAnswer() {
        // The answer key is loaded before the user answers; loadUserAnswer is only reached after
        // this succeeds.
        String url = mRecordResult.context + "/student/exam/answer/" + mRecordResult.userExam.id;
        mResultPresenter.loadPaperAnswer(url);
    }

    @Override
    public void loadPaperAnswerResult(String strResult) {
        try {
            JSONObject jResult = new JSONObject(strResult);
            boolean success = jResult.getBoolean("success");
            if (success) {
                questionAnswers = new HashMap<>();
                JSONArray jArray = jResult.getJSONArray("answers");
                for (int i = 0, len = jArray.length(); i < len; i++) {
                    JSONObject jObject = (JSONObject) jArray.get(i);
                    long qId = jObject.getLong("questionId");
                    String strAnswer = jObject.getString("answer").replaceAll("</?(p|P|span|SPAN)[^>]*>", "");
                    strAnswer = ExamBaseActivity.AnswerUtils.replaceCommas(strAnswer);
                    String strHint = ExamBaseActivity.AnswerUtils.replaceCommas(jObject.getString("hint"));
                    int type = jObject.getInt("type");
                    StringBuilder answerBuilder = new StringBuilder();
                    // Values have the form {"type":1,"answer":"A","hint":"h"}, with type left as
                    // an unquoted number.
                    answerBuilder.append("{\"type\":").append(type).append(",");
                    answerBuilder.append("\"answer\":").append("\"").append(strAnswer).append("\",");
                    answerBuilder.append("\"hint\":").append("\"").append(strHint).append("\"}");
                    questionAnswers.put(qId, answerBuilder.toString());
                }
                loadUserAnswer();
            } else {
                closeLoading();
                showToast(jResult.getString("errMsg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            closeLoading();
            showToast(R.string.request_data_from_svr_fail);
        }
    }

    private void showFirstQuestion() {
        // qList must be non-empty here, or get(0) throws.
        QuestionInfo qInfo = qList.get(0);
        showQuestion(qInfo);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        cancelDialog();
    }

    @Override
    protected void setAdpater(int space, MyGridView mGridView, ArrayList<QuestionInfo> data) {
        // The adapter receives resultList so it can mark right answers and report clicks back
        // through onQuestionResultClick.
        mGridView.setAdapter(new ExamQuestionResultStateAdapter(this, space, resultList, data, this));
    }

    @Override
    public void onStop() {
        try {
            // stopLoading is posted to the UI thread before the activity stops.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wv_examContent.stopLoading();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // WebView parameters are reinitialised on every resume, matching onPause, which turns
        // JavaScript off.
        super.InitWvParams();
    }

    @Override
    public void onPause() {
        super.onPause();
        super.setJavaScriptEnabled2False();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the parent tears down.
        if (mResultPresenter != null) mResultPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onQuestionResultClick(QuestionInfo qInfo) {
        cancelDialog();
        // Phones render the single question; tablets ask the paper script to jump to it.
        if(!mRecordResult.isTablet()) showQuestion(qInfo);
        else {
            // When the current URL contains "about:blank", the script is called directly.
            // Otherwise the paper is reloaded first and the jump is issued after the load call.
            if (wv_examContent.getUrl().contains("about:blank")) {
                wv_examContent.loadUrl("javascript:__ShowQuestionById(" + qInfo.getId() + ")");
            }else {
                wv_examContent.loadDataWithBaseURL(paperUrl, paperHtml, "text/html", "UTF-8", null);
                wv_examContent.loadUrl("javascript:__ShowQuestionById(" + qInfo.getId() + ")");
            }
        }
    }

    @JavascriptInterface
    public void addErrorBook(String questionId, final String data) {
        // JavascriptInterface methods run off the UI thread, so the WebView call is posted.
        // Complex questions go through the page's compound handler instead of calling the API
        // directly.
        if (curQuestion.isComplex()) { //调用复合题回调
            runOnUiThread(() -> wv_examContent.loadUrl("javascript:getQuestionStrCompound('" + questionId + "','" + data + "')"));
        }else{
            doErrorBookApi(questionId,data);
        }

    }


    @JavascriptInterface
    public void doErrorBookApi(final String questionId, final String data) {
        runOnUiThread(()->{
                    DialogUtils.showLoadingDialog(ExamResultActivity.this);
                });
        // Posts the question id and user exam id in the path, with the page's data as the "json"
        // form parameter.
        OkGo.<BaseBean>post(mRecordResult.context+"/myQuestions/questions/add/"+questionId+"/"+userExamId+"/json")
                .params("json", data)
                .execute(new JsonCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean, okhttp3.Call call, Response response) {
                        DialogUtils.disMissLoadingDialog();
                        if (baseBean == null) {
                            showToast("添加失败：返回数据为空或无法解析");
                            return;
                        }
                        // The "added" marker goes to the sub WebView for complex questions and to
                        // the main one otherwise.
                        if(curQuestion.isComplex()) wv_subContent.loadUrl("javascript:__addedMistake()");
                        else wv_examContent.loadUrl("javascript:__addedMistake()");
                        // Caching the id lets isAddErrorBook report true without another server
                        // round trip.
                        errorBookMaps.put(questionId, questionId);
                        showToast(baseBean.msg);
                    }

                    @Override
                    public void onError(okhttp3.Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        DialogUtils.disMissLoadingDialog();
                        showToast("添加失败：" + e.getMessage());
                    }
                });
    }

    public void getErrorBook(){
        // Only fetched when answers may be seen. It uses exam_main_server, not the context path
        // used by the other requests.
        if(mRecordResult.allowSeeAnswer){
            OkGo.<String>get(mRecordResult.exam_main_server+"/myQuestions/questionList/"+mRecordResult.userExam.id+"/qidList").execute(new JsonCallback<String>(){
                @Override
                public void onSuccess(String s, okhttp3.Call call, Response response) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        JSONArray jsonArray = jsonObject.getJSONArray("records");
                        // Parse errors are only logged, so the map keeps whatever ids were added
                        // before the failure.
                        if(jsonArray!=null&&jsonArray.length()>0){
                            for (int i = 0, len = jsonArray.length(); i <len ; i++){
                                String questId = jsonArray.getJSONObject(i).getString("questId");
                                errorBookMaps.put(questId, questId);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

    }

    @JavascriptInterface
    public boolean isAddErrorBook(String qId){
        // Keys are the string ids exactly as the page or server gave them, so "12" and "012" count
        // as different.
        if(errorBookMaps!=null) return errorBookMaps.containsKey(qId);
        return false;
    }

    @JavascriptInterface
    public boolean isShowJoinErrorBook(){
        return mRecordResult.hasJoinErrorBook;
    }

    public void pushSingleImagePopupWindow(String url) {
        // The dialog fills the screen, sits right-aligned over a 0.5 dim, and ignores outside
        // touches.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_view_attach_single_image_exam);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.RIGHT);
            dialogWindow.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.getAttributes().dimAmount = 0.5f;
        }
        ImageView imageView = (ImageView) dialog.findViewById(R.id.img);
        // BitmapFactory.decodeFile returns null for a missing or unreadable file, which leaves the
        // image empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(url));
        dialog.findViewById(R.id.relativeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        // The delete button is hidden because this popup is view-only.
        dialog.findViewById(R.id.img_delete).setVisibility(View.GONE);
        dialog.show();
    }

    private boolean querySupportIntent() {
        return true;
    }
}
