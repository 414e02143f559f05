/*
 * Runs a timed exam inside one or two WebViews. The presenter loads the paper record and its HTML,
 * then the correct answers (only when the client does the scoring), then the user's saved answers.
 * Phones show one question at a time and tablets show the whole paper. The page script calls the
 * @JavascriptInterface methods to record answers, add or remove attachments, play audio and
 * download files. The pending answer in mExamPaper.lastUserSaveAnswer is posted with a signature
 * before the user moves between questions or opens the answer sheet. Failed posts are kept in a
 * local DAO and replayed one by one before the paper is finished, while a one-second countdown and
 * FaceConfigBean-driven leave and face checks can force submission.
 */
package com.telnevan.exam_gk;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.collection.LongSparseArray;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.telnevan.R;
import com.telnevan.exam_gk.adapter.ExamQuestionStatetAdapter;
import com.telnevan.exam_gk.bean.ExamPaper;
import com.telnevan.exam_gk.contract.ExamContract;
import com.telnevan.exam_gk.other.EduSharedPreferences;
import com.telnevan.exam_gk.presenter.ExamPresenter;
import com.telnevan.gaojijiao.base.BaseBean;
import com.telnevan.gaojijiao.bean.exam.ExamResultDetail;
import com.telnevan.gaojijiao.bean.exam.FinishExamBean;
import com.telnevan.gaojijiao.bean.exam.QuestionInfo;
import com.telnevan.gaojijiao.dao.exam.ExamResultDetailDao;
import com.telnevan.gaojijiao.dao.exam.ExamResultDetailDaoImpl;
import com.telnevan.gaojijiao.okhttp.JsonCallback;
import com.telnevan.gaojijiao.utils.DialogUtils;
import com.telnevan.gaojijiao.utils.FileSizeUtil;
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences;
import com.telnevan.gaojijiao.utils.GetFilePathFromUri;
import com.telnevan.gaojijiao.utils.MD5Utils;
import com.telnevan.gaojijiao.utils.MyLog;
import com.telnevan.gaojijiao.utils.PictureSelectorUtils;
import com.telnevan.gaojijiao.utils.SDCardUtils;
import com.telnevan.gaojijiao.utils.SoftKeyboardHelper;
import com.telnevan.gaojijiao.utils.TimeUtil;
import com.telnevan.gaojijiao.utils.ToastUtils;
import com.telnevan.gaojijiao.utils.Urls;
import com.telnevan.gaojijiao.view.MenuTextView;
import com.telnevan.gaojijiao.view.exam.KeyboardLayout;
import com.telnevan.gaojijiao.view.exam.MyGridView;
import com.telnevan.kotlin.face.FaceConfigBean;
import com.telnevan.kotlin.face.FaceFragment;
import com.luck.picture.lib.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.logger.Logger;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 考卷页面
 *
 */

public class ExamPaperActivity extends PaperBaseActivity implements ExamContract.View, ExamQuestionStatetAdapter.QuestionInfoAdapterCallback {

    /**
     * Intent extra keys for launching this screen; onCreate reads URL, EXAM_TITLE, EXAM_PID,
     * COME_FROM, RECORD and EXAM_FACE_CONFIG from the starting Intent.
     */
    public static final String URL = "url";
    public static final String COME_FROM = "come_from";
    public static final String RECORD = "record";//是否是答题记录
    public static final String EXAM_PID = "exam_pid";
    public static final String EXAM_TITLE = "exam_title";
    public static final String EXAM_SETTING = "exam_setting";//考试设置
    public static final String EXAM_FACE_CONFIG = "EXAM_FACE_CONFIG";//离开界面设置
    public static final String EXAM_RECORD_ID = "EXAM_RECORD_ID";//当前考试记录id

    private String examName;
    /**
     * Address of the exam record, taken from the URL extra; every loadExamPaper call in this
     * class, including retries and the re-login reload, passes this value.
     */
    private String examUrl;
    private int itemWidth;

    /**
     * Replaced wholesale in loadExamPaperResult and read from JavaScript bridge threads, network
     * callbacks and the UI thread. It also carries the pending answer (lastUserSaveAnswer), the
     * offline answer queue (offlineAnswers) and the id fields of the last SaveItem call.
     */
    private volatile ExamPaper mExamPaper;
    /**
     * Becomes true after the first successful paper load; if a service error arrives while it is
     * still false, onServiceError leaves the screen instead of offering a retry dialog.
     */
    private boolean loadexampaper_success;

    //标识是否支持拍照
    private int pic_count;
    /**
     * Together with pic_count, this decides in finishExamResult whether the photo step (startPic)
     * runs before finishing; pic_count is also the number of questions initCount marks in pic_map.
     */
    private boolean takePhoto = false;

    //考试是否启动了
    private boolean examStarted = false;

    //试题用户答案 <试题ID, <userAnswer:file>>
    private LongSparseArray<String> userAnswers = new LongSparseArray<>();

    //试题用户答案，网络全部更新成功了的答案
    private LongSparseArray<String> userAnswersNetOK = new LongSparseArray<>();

    /**
     * Correct answers keyed by question id, filled only by loadExamAnswerResult (the clientJudge
     * path); it stays null otherwise, and both scoring sites check it before use.
     */
    private LongSparseArray<AnswerObject> rightAnswers = null; //试题正确答案

    /**
     * Copy of the answer whose save request last completed; onServiceError and finishExamFail hand
     * it back as the answer to retry.
     */
    private ExamResultDetail last;

    /**
     * Recomputed every tick as allLeftSeconds minus the wall-clock seconds elapsed since openTime,
     * so a delayed tick does not make the countdown drift.
     */
    private int leftSeconds;            //考试倒计时还剩的秒数
    /**
     * Epoch seconds at the moment the countdown was started in loadUserAnswersResult.
     */
    private int openTime;               //进入考试的时间
    /**
     * Server-reported remaining time, in seconds, at the moment the countdown started.
     */
    private int allLeftSeconds;         //进入考试时剩余的秒数
    /**
     * Periodic face-check timer, created only when the face config enables it; it is paused and
     * resumed with the activity lifecycle.
     */
    TimeUtil timeUtil;

    private TextView tv_exam_timer;

    /**
     * Lets the first soft-keyboard hide event pass without saving; every later hide calls save().
     */
    boolean FirstTime = true;

    /**
     * Cleared on the first onResume; while it is true, examChange ignores leave and return events.
     */
    private boolean isFirstTime = true;

    /**
     * Set by showMessageDialog when a leave warning forces submission; after that, examChange
     * stops counting leaves.
     */
    private boolean isSubmit = false;

    /**
     * Set while the photo picker, file chooser or an upload is in progress, so the pause and
     * resume this causes is not counted as leaving the exam; it is reset when an upload succeeds.
     */
    private boolean isCamera = false;

    private File filePhoto = null;

    private boolean isRecord = false;

    /**
     * One-shot flag that makes the next examChange call return without counting a leave; it is set
     * before the face dialog, the feedback screen and the finishing flow open.
     */
    boolean isToFace = false;

    /**
     * Remembers whether navigation was started from the sub-question view, so the deferred
     * showNext/PrevQuestion2 call after an asynchronous save targets the same view.
     */
    boolean isSubTouch;

    /**
     * Marks a paper reload that was triggered only to renew the login after a save returned error
     * code 10000 or 10001; loadExamPaperResult then re-saves instead of rebuilding the screen.
     */
    private boolean isReloadCookie = false;

    /**
     * Navigation to perform after a save succeeds: 1 for next, -1 for previous, 0 for none.
     */
    int toNext = 0;

    /**
     * Exam-monitoring settings passed in with EXAM_FACE_CONFIG; when it is null, leave detection,
     * face checks and the feedback button are all turned off.
     */
    private FaceConfigBean faceConfigBean;

    /**
     * Number of absences longer than the minimum quit time; examChange compares it with the
     * configured quit count.
     */
    int outTimes = 0;
    /**
     * System.currentTimeMillis() values captured in onPause and onResume; their difference is the
     * length of the absence.
     */
    long outTime = 0;
    long backTime = 0;

    /**
     * Local store for answers that could not reach the server; these are replayed before the exam
     * is finished.
     */
    private ExamResultDetailDao detailDao;

    private String pid;

    private String come_from;


    /**
     * Question id as a string, mapped to a comma-separated list of uploaded attachment file names,
     * for example "a.png,b.pdf". It feeds the three-file limit, deletion and the "attach"
     * parameter of saveAnswer.
     */
    private Map<String, String> hasLoading = new HashMap<>();
    private ExamContract.Presenter mExamPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window keeps the screen on for the whole exam so the device does not sleep during a
        // timed paper.
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.splitview_paper_gk);
        examName = getIntent().getStringExtra(ExamPaperActivity.EXAM_TITLE);
        setTitleAndBackspace(examName, R.mipmap.exam_submit);
        examUrl = getIntent().getStringExtra(URL);
        faceConfigBean = (FaceConfigBean) getIntent().getSerializableExtra(EXAM_FACE_CONFIG);
        pid = getIntent().getStringExtra(EXAM_PID);
        come_from = getIntent().getStringExtra(COME_FROM);
        isRecord = getIntent().getBooleanExtra(RECORD, false);
        // The presenter instance is not kept here; mExamPresenter is assigned only in
        // setPresenter, and the next line hands that field to the base class.
        new ExamPresenter(this);
        setParentPresenter(mExamPresenter);
        mSplitView = findViewById(R.id.split_view);

        // The main and sub content areas include the same layout, so the WebView and its prev/next
        // arrows are looked up inside each container rather than in the activity.
        View view = findViewById(R.id.wv_exam_content);
        wv_examContent = view.findViewById(com.telnevan.hnzikao.R.id.webview);
        imgContentPre = view.findViewById(R.id.img_pre);
        imgContentNext = view.findViewById(R.id.img_next);

        View subView = findViewById(R.id.wv_sub_ontent);
        wv_subContent = subView.findViewById(com.telnevan.hnzikao.R.id.webview);
        imgSubContentPre = subView.findViewById(R.id.img_pre);
        imgSubContentNext = subView.findViewById(R.id.img_next);

        tv_subBar = findViewById(R.id.tv_sub_bar);
        tv_play = findViewById(R.id.tv_play_show);
        tv_exam_timer = findViewById(R.id.tv_exam_timer);

        toolbar.inflateMenu(R.menu.menu_view_exam);

        detailDao = new ExamResultDetailDaoImpl(this);

        //首次进入且不是pad时，先弹出提示
        if (userHasExamed(EduSharedPreferences.getValue("user_name")) || isPad()) {
            // Users already recorded in the "userexam" preferences, and tablets, get the paper
            // straight away; everyone else first sees the help popup posted below, which loads the
            // paper when it is closed.
            loadExamPaper(examUrl, 0, null);
        } else {
            // The one-second delay lets the layout attach before the popup is shown against
            // wv_examContent.
            popupHandler.sendEmptyMessageDelayed(0, 1000);
        }

        String model = Build.MODEL;
        // Devices whose model string starts with "mi 2" switch both WebViews to software layer
        // rendering.
        if (model != null && model.toLowerCase().startsWith("mi 2")) {
            wv_examContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);// 小米2上使用软件绘制
            wv_subContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The sub-question view and its bar start hidden and are used only for complex questions.
        wv_subContent.setVisibility(View.GONE);
        tv_subBar.setVisibility(View.GONE);

        // Click handling is wired first; initFace then starts the periodic face check if the
        // config enables it.
        initCLickEvent();
        initFace();
    }

    private void initCLickEvent() {
        MenuItem studyMenu = toolbar.getMenu().findItem(R.id.menu_nav);
        // The answer-sheet menu item uses a custom action view, so its click arrives through
        // MenuTextViewListener rather than onOptionsItemSelected.
        MenuTextView menuTextView = (MenuTextView) studyMenu.getActionView();
        menuTextView.setMenuTextView(getString(R.string.icon_answer_sheet), new MenuTextView.MenuTextViewListener() {

            @Override
            public void onClickAnim(View view) {
                // With the keyboard up, the keyboard is hidden and the typed answer saved through
                // the base class. Otherwise the pending answer is saved with saveOkToCard set,
                // which opens the answer sheet after success, or immediately if there is nothing
                // to save.
                if (isSHowKeyboard()) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    save();
                } else {
                    saveAnswer(mExamPaper.lastUserSaveAnswer, false, false, true);
                }
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the exam has started, the back arrow never leaves directly: it either saves
                // typed text or opens the confirmation dialog that leads to the answer sheet.
                if (examStarted) {
                    if (isSHowKeyboard()) {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                        save();
                    } else {
                        showCardDialog();
                    }
                } else {
                    // Before the exam starts, leaving is allowed; the result code asks the caller
                    // to refresh, and the countdown is stopped first.
                    setResult(ExamBaseActivity.RESULT_CODE_REFRESH_EXAM);
                    Logger.e("退出了-----------toolbar.setNavigationOnClickListener--------------");
                    removeTimeTasker();
                    resetTimer();
                    ExamPaperActivity.this.finish();
                }
            }
        });


        // Resizes the split view's input area when the soft keyboard appears or disappears, using
        // the sub variant while a complex question's sub view is active.
        KeyboardLayout keyboardLayout = findViewById(R.id.keyboardLayout);
        if (keyboardLayout != null) {
            SoftKeyboardHelper helper = new SoftKeyboardHelper(this);
            helper.setKeyboardListener(keyboardLayout, new SoftKeyboardHelper.SoftKeyboardListener() {
                @Override
                public void onSoftKeyboardShow(int softKeyboardHeight) {
                    if (sub_complex) {
                        mSplitView.showInput_sub();
                    } else {
                        mSplitView.showInput();
                    }
                }

                @Override
                public void onSoftKeyboardHide(int softKeyboardHeight) {
                    if (sub_complex) {
                        mSplitView.hideInput_sub();
                    } else {
                        mSplitView.hideInput();
                    }

                    // The first hide is skipped; after that, hiding the keyboard is treated as
                    // finishing an edit and triggers save().
                    if (FirstTime) {
                        FirstTime = false;
                    } else {
                        save();
                    }
                }
            });
        }
    }

    /**
     * Reminds the user to check the answer sheet. Both buttons run the same save-then-show-card
     * path, so the dialog only acknowledges and never cancels.
     */
    private void showCardDialog() {
        DialogUtils.showDialog(getSupportFragmentManager(), getString(R.string.note),
                "请先检查答题卡再确认交卷！", null, " "
                , new DialogUtils.OnDialogListener() {
                    @Override
                    public void onPositiveActionClicked(SimpleDialog.Builder builder) {
                        // Work is reposted to the UI thread because saveAnswer may show a loading
                        // dialog and navigate the card.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                saveAnswer(mExamPaper.lastUserSaveAnswer, false, false, true);
                            }
                        });
                    }

                    @Override
                    public void onNegativeActionClicked() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                saveAnswer(mExamPaper.lastUserSaveAnswer, false, false, true);
                            }
                        });
                    }
                });
    }

    /**
     * The from argument is 0 for a fresh load, 1 to resend a failed save and 2 to resend a failed
     * final save. loadExamPaperResult branches on the paper's type field using the same numbers,
     * plus 3 for finishing.
     */
    private void loadExamPaper(String url, int from, ExamResultDetail ua) {
        mExamPresenter.loadExamPaper(url, from, ua);
    }

    private void loadPaper(String url) {
        mExamPresenter.loadPaper(url);
    }

    /**
     * Reads a per-user flag from the "userexam" preferences file; any exception is treated as not
     * yet examined, so the help popup is shown.
     */
    private boolean userHasExamed(String userName) {
        Logger.w(userName);
        boolean hasExamed;
        try {
            hasExamed = getSharedPreferences("userexam", 0).getBoolean(userName, false);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
            hasExamed = false;
        }

        return hasExamed;
    }

    /**
     * Records that this user has seen the help popup; commit() writes synchronously so the flag is
     * in place before the paper loads.
     */
    private void setUserExamed(String userName) {
        Logger.w(userName);
        try {
            SharedPreferences settings = getSharedPreferences("userexam", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(userName, true); //最新进入题库的用户
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        }
    }

    /**
     * When the client does the scoring, the correct answers are fetched first and
     * loadExamAnswerResult chains to loadUserAnswers; otherwise user answers are loaded directly.
     */
    private void loadExamAnswer() {
        if (mExamPaper.userExam.clientJudge) {
            String url = mExamPaper.context + "/student/exam/answer/" + mExamPaper.userExam.userExamId;
            mExamPresenter.loadExamAnswer(url);
        } else {
            loadUserAnswers();
        }
    }

    private void loadUserAnswers() {
        // The URL is built from the paper's context path and userExamId, so mExamPaper must
        // already be loaded.
        String url = mExamPaper.context + "/student/exam/myanswer/list/" + mExamPaper.userExam.userExamId;
        mExamPresenter.loadUserAnswers(url);
    }

    /**
     * Any open dialog is dismissed on rotation or other configuration changes instead of being
     * kept across the layout change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        cancelDialog();
    }

    /**
     * The answer-sheet adapter receives userAnswersNetOK, so a question shows as answered only
     * after the server has accepted its answer.
     */
    @Override
    protected void setAdpater(int width, MyGridView grid, ArrayList<QuestionInfo> qlist) {
        grid.setAdapter(new ExamQuestionStatetAdapter(this, width,
                userAnswersNetOK, qlist, this));//传递itemWidth和已保存成功的答案，这样就可以在adapter中显示答案了
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back during an exam never finishes the activity and is always consumed by returning
        // true. It only returns from an analysis or other page to the paper, doing nothing while
        // the WebView is on about:blank.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (examStarted) {
                //如果是平板，不管是在查看解析还是答题界面，按下返回都跳转到考试试卷界面
                if (mExamPaper.isTablet()) {
                    // Tablets reload the full paper HTML, with paperUrl as the base so relative
                    // resources resolve.
                    if (!wv_examContent.getUrl().contains("about:blank")) {
                        wv_examContent.loadDataWithBaseURL(paperUrl, paperHtml, "text/html", "UTF-8", null);
                    }
                } else {
                    //如果不是平板，按下返回键就重新显示当前试题
                    if (!wv_examContent.getUrl().contains("about:blank")) {
                        // Phones redisplay only the current question.
                        setWebViewContent(paperUrl, curQuestion);
                    }
                }
                return true;
            } else {
                // Before the exam starts, back stops the countdown and finishes with the refresh
                // result code; the key event still goes on to super.
                setResult(ExamBaseActivity.RESULT_CODE_REFRESH_EXAM);
                Logger.e("退出了---------------onKeyDown(++++setResult(RESULT_CODE_REFRESH_EXAM---");
                removeTimeTasker();
                resetTimer();
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @JavascriptInterface
    public boolean isTablet() {
        return mExamPaper.isTablet();
    }

    /**
     * The page asks whether an attachment tool exists; querySupportIntent returns true in every
     * case.
     */
    @JavascriptInterface
    public boolean hasPainerApp() {
        return querySupportIntent();
    }

    /**
     * Tells the page script it is running in exam mode rather than practice.
     */
    @JavascriptInterface
    public boolean isEnterExam() {
        return true;//考试
    }

    @JavascriptInterface
    public void enterPainterApp(String questionId) {
        // Counts files already attached to currentAttachQuestionId; the questionId argument is not
        // consulted. A leading comma, which deleteAttachFile can leave behind, is dropped before
        // splitting, so ",b.png" counts as one file.
        int num = 0;
        if (hasLoading != null && hasLoading.get(currentAttachQuestionId) != null) {
            String hasLoadingPath = hasLoading.get(currentAttachQuestionId);
            if (hasLoadingPath.startsWith(",")) hasLoadingPath = hasLoadingPath.replaceFirst(",", "");
            if (hasLoadingPath != null) num = hasLoadingPath.split(",").length;
        }
        // Three attachments per question is the limit; for example "a.png,b.jpg,c.pdf" splits into
        // three and the picker is not opened.
        if (num >= 3) {
            ToastUtils.showToast("图片和附件最多上传3个！");
            return;
        }

        int subjAnswerType = mExamPaper.userExam.subjAnswerType;
        // subjAnswerType is a bit set: 8 allows any document and 1 allows photos. Bit 8 is tested
        // first, so a value of 9 opens the file chooser.
        if ((subjAnswerType & 8) == 8) {
            choiseFiles();
        } else if ((subjAnswerType & 1) == 1) {
            choisePhotoType();
        }
    }


    public void choisePhotoType() {
        // Set before the picker opens so the pause and resume it causes is not treated as leaving
        // the exam.
        isCamera = true;
        PictureSelectorUtils.toPic(this);
    }

    /**
     * Request code that onActivityResult matches to handle the result of the generic file chooser.
     */
    public static final int FILE_SELECTOR_CODE = 11223;

    public void choiseFiles() {
        isCamera = true;
        Intent target = new Intent(Intent.ACTION_GET_CONTENT);
        target.setType("*/*");
        target.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(target, FILE_SELECTOR_CODE);
    }

    @JavascriptInterface
    public void deleteAttachFile(final String questionId, final String src) {
        runOnUiThread(() -> {
            // Removes one file name from the comma list of currentAttachQuestionId and pushes the
            // remaining list back to the page through __uploadedCallBack.
            String hasLoadingPath = hasLoading.get(currentAttachQuestionId);
            if (hasLoadingPath == null) {
                hasLoadingPath = "";
            }
            // When the name is first, only the name is cut, leaving the separator: "a.png,b.png"
            // minus a.png becomes ",b.png". Otherwise ",name" is cut, so minus b.png gives
            // "a.png".
            if (hasLoadingPath.startsWith(src)) {
                hasLoadingPath = hasLoadingPath.replace(src, "");
            } else {
                hasLoadingPath = hasLoadingPath.replace("," + src, "");
            }
            // A single leftover character, such as the lone "," after removing the only file, is
            // treated as an empty list.
            if (hasLoadingPath.length() == 1) hasLoadingPath = "";

            // An empty list removes the entry under the questionId argument; a non-empty list is
            // stored under currentAttachQuestionId.
            if (TextUtils.isEmpty(hasLoadingPath)) {
                hasLoading.remove(questionId);
            } else {
                hasLoading.put(currentAttachQuestionId, hasLoadingPath);
            }

            // Complex questions render in the sub view, so the callback goes to whichever WebView
            // is showing the question.
            if (!curQuestion.isComplex()) {
                wv_examContent.loadUrl("javascript:__uploadedCallBack('" + currentAttachQuestionId + "','" + hasLoadingPath + "','" + scope + "')");
            } else {
                wv_subContent.loadUrl("javascript:__uploadedCallBack('" + currentAttachQuestionId + "','" + hasLoadingPath + "','" + scope + "')");
            }
        });
    }

    @JavascriptInterface
    public void viewAttachImage(String url, final String questionId, final String src) {
        // Relative image paths are made absolute using scope with its "/exam" segment removed.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = scope.replace("/exam", "") + url;
        }

        //本地文件：去掉/exam前缀，拼到本地考试目录后面
        if (url.startsWith("/exam/")) {
            // Cuts the 5-character "/exam" prefix, keeping the leading slash, and appends the rest
            // to the local exam directory.
            String httpAll = url.substring(5);
            url = SDCardUtils.SDPath(this, "exam") + httpAll;
            int secondIndex = url.indexOf("=");
            int lastIndex = url.lastIndexOf("/");
            // If an "=" appears after the last "/", the text from after that slash through the "="
            // is removed. For example ".../img/show?f=x.png" becomes ".../img/x.png".
            if (url.indexOf("=") > 0 && secondIndex > lastIndex) {
                String fileName = url.substring(lastIndex + 1, secondIndex + 1);
                url = url.replace(fileName, "");
            }
        }

        final String finalUrl = url;

        runOnUiThread(new Runnable() {
            public void run() {
                pushSingleImagePopupWindow(finalUrl, questionId, src);
            }
        });
    }

    /**
     * Audio paths are relative to the directory of the paper URL. For example, paperUrl
     * ".../exam/p/paper.html" with "a.mp3" gives ".../exam/p/a.mp3".
     */
    @JavascriptInterface
    public void playExamAudio(String url) {
        String audioUrl = paperUrl.substring(0, paperUrl.lastIndexOf("/") + 1) + url;
        if (audioUrl.endsWith(".mp3") || audioUrl.endsWith(".m4a")) {
            // The local copy mirrors the remote path below dirName, with the scope prefix removed;
            // only .mp3 and .m4a files are handled.
            String localPath = dirName + audioUrl.replace(scope, "");
            // Paths whose canonical form leaves dirName are refused, so a "../" in the
            // page-supplied url cannot point outside the cache directory.
            if (!isInsideDir(dirName, localPath)) return;
            File file = new File(localPath);
            // A cached file plays immediately; otherwise the presenter downloads it to the same
            // path, with the flag passed as true.
            if (file.exists()) {
                startMediaPlayer(file);
            } else {
                mExamPresenter.downloadVideo(audioUrl, localPath, true);
            }
        }
    }

    @JavascriptInterface
    public void downloadAttachFile(String url, String name) {
        // Server-relative "/exam..." links are made absolute with the host part of scope.
        if (url.startsWith("/exam")) {
            url = scope.replace("/exam", "") + url;
        }
        String dir = SDCardUtils.SDPath(this, "exam");
        if (dir == null) return;

        // The target is the exam directory plus the page-supplied name; isInsideDir rejects names
        // that climb out of it.
        String filePath = dir + name;
        if (!isInsideDir(dir, filePath)) return;
        mExamPresenter.downloadAttachFile(url, filePath);
    }

    /**
     * Compares canonical paths, which resolve "." and ".." segments and symbolic links. A trailing
     * separator is added to the base so that "/data/exam2/x" does not count as inside
     * "/data/exam"; any IOException counts as outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The page reports a vertical offset that the base class keeps in top_2.
     */
    @JavascriptInterface
    public void setTop(int top) {
        top_2 = top;
    }

    /**
     * Unanswered questions are counted against server-confirmed answers only. For example, qsNum
     * 50 with 47 confirmed gives "3 questions unanswered" in the prompt.
     */
    @Override
    public void checkSubmitPaper() {
        int unanswered = 0;
        if (qsNum > 0) {
            if (userAnswersNetOK != null) {
                unanswered = qsNum - userAnswersNetOK.size();
            } else {
                unanswered = qsNum;
            }
        }
        String message = unanswered > 0 ? "还有" + unanswered + "道题目未作答，确认交卷？" : "确认提交试卷吗？";
        DialogUtils.showDialog(getSupportFragmentManager(), getString(R.string.note), message, null, null,
                new DialogUtils.OnDialogListener() {
                    @Override
                    public void onPositiveActionClicked(SimpleDialog.Builder builder) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                submitPaper(false);
                            }
                        });
                    }

                    @Override
                    public void onNegativeActionClicked() {
                    }
                });
    }

    /**
     * Entry point for both manual submission (force false) and timeout or forced submission (force
     * true). Pending and offline answers are sent before the exam is finished.
     */
    public void submitPaper(boolean force) {
        showLoading();
        Logger.e("submitPaper-------------force-------------" + force);
        cancelDialog();
        // Without a loaded paper nothing can be sent, so the screen closes after a toast.
        if (mExamPaper == null) {
            showToast("网络连接失败，无法提交试卷");
            removeTimeTasker();
            resetTimer();
            finish();
            return;
        }

        //先提交离线保存的答案，全部提交后再交卷
        mExamPaper.offlineAnswers = detailDao.listAnswerByUserExamId(mExamPaper.userExam.userExamId, false);
        // If no edit is pending, the first unsent offline answer starts the final-save chain.
        if (mExamPaper.lastUserSaveAnswer == null && mExamPaper.offlineAnswers.size() > 0) {
            mExamPaper.lastUserSaveAnswer = mExamPaper.offlineAnswers.get(0);
        }
        // A pending answer with text starts the chain; the success callback sends each remaining
        // offline answer in turn and then calls finishExam. Without one, the exam is finished
        // directly.
        if (mExamPaper.lastUserSaveAnswer != null && !TextUtils.isEmpty(mExamPaper.lastUserSaveAnswer.getAnswer())) {
            saveAnswer(mExamPaper.lastUserSaveAnswer, true, force, false);
        } else {
            finishExam(force);
        }
    }

    private void finishExam(boolean force) {
        Logger.e("finishExam--------------------------");
        // In client-scoring mode the total is computed locally and sent with the paper.
        if (mExamPaper.userExam.clientJudge) {
            mExamPaper.totalScore = countTotalScore();
        }
        mExamPresenter.finishExam(mExamPaper, force);
    }

    /**
     * Sums countAnswerScore for each entry in userAnswers, looking up the correct answer by the
     * same question id; the result is 0 when either collection is null.
     */
    private float countTotalScore() {
        float total = 0f;
        if (rightAnswers != null && userAnswers != null) {
            for (int i = 0; i < userAnswers.size(); i++) {
                long questionId = userAnswers.keyAt(i);
                String userAnswer = userAnswers.get(questionId);
                total += countAnswerScore(rightAnswers.get(questionId), userAnswer);
            }
        }
        return total;
    }

    /**
     * 客户端判分，只判单选(1)和多选(2)
     */
    private float countAnswerScore(AnswerObject ao, String userAnswer) {
        // Only single choice (1) and multiple choice (2) are scored; any other type scores 0.
        int type = ao.getType();
        if (type != 1 && type != 2) {
            return 0f;
        }
        String answer = ao.getAnswer();
        // Single choice needs an exact string match to earn the full question score.
        if (type == 1) {
            return answer.equals(userAnswer) ? ao.getScore() : 0f;
        }

        //多选：长度相同且所有选项都包含在正确答案中
        boolean right = false;
        // Multiple choice ignores order: each chosen option is removed from the correct answer and
        // the result must be empty. For example, "ACD" against "DCA" leaves "" and scores, while
        // "ABD" leaves "C" and scores 0. Different lengths score 0 at once.
        if (answer.length() == userAnswer.length()) {
            for (int i = 0; i < userAnswer.length(); i++) {
                answer = answer.replace("" + userAnswer.charAt(i), "");
            }
            right = answer.length() == 0;
        }
        return right ? ao.getScore() : 0f;
    }

    /**
     * Ordinary saves are allowed one re-login retry and trigger no navigation afterwards.
     */
    private void saveAnswer(ExamResultDetail ua, final boolean finalSave, final boolean force, boolean saveOkToCard) {
        saveAnswer(ua, finalSave, force, saveOkToCard, true, 0);
    }

    /**
     * Posts one answer to the server, or queues it locally when offline. synchronized keeps two
     * callers from building requests at the same time; the response is handled asynchronously in
     * the callback.
     */
    private synchronized void saveAnswer(ExamResultDetail ua, final boolean finalSave, final boolean force,
                                         final boolean saveOkToCard, final boolean isRetry, final int toNext) {
        // An answer with no question id or a null text is not sent. The answer-sheet request still
        // opens the card, so the sheet works even when nothing is pending.
        if (ua == null || ua.getQuestionId() == 0 || ua.getAnswer() == null) {
            if (saveOkToCard) {
                navQuestions(false);
            }
            return;
        }

        if (saveOkToCard) {
            showLoadingDialog();
        }
        Logger.e("saveAnswer-----------------------");

        // When offline, ordinary saves go only to the local DAO and the method returns. Final
        // saves still try the network so submission can proceed.
        if (!mExamPaper.online && !finalSave) {
            //离线时只保存到本地
            detailDao.saveOrUpdateAnswer(mExamPaper.userExam.userExamId, ua.getPaperSuitQuestionId(),
                    ua.getQuestionId(), ua.getAnswer(), false);
            return;
        }

        // With local scoring, score and right are filled in before sending; right is true only
        // when the full score for the question is earned.
        if (mExamPaper.userExam.clientJudge && rightAnswers != null) {
            AnswerObject ao = rightAnswers.get(ua.getQuestionId());
            if (ao != null) {
                float score = countAnswerScore(ao, ua.getAnswer());
                ua.setScore(score);
                if (score == ao.getScore()) {
                    ua.setRight(true);
                } else {
                    ua.setRight(false);
                }
            }
        }

        // Posts to myanswer/newSave/{userExamId}/{questionId}, with the suite question id and
        // answer as form parameters.
        PostRequest request = OkGo.post(mExamPaper.context + "/student/exam/myanswer/newSave/"
                + mExamPaper.userExam.userExamId + "/" + ua.getQuestionId())
                .params("psqId", "" + ua.getPaperSuitQuestionId())
                .params("answer", ua.getAnswer());
        // right and score are always sent, defaulting to "false" and "0" when they were not
        // computed.
        if (ua.getRight() != null) {
            request.params("right", "" + ua.getRight());
        } else {
            request.params("right", "false");
        }
        if (ua.getScore() != null) {
            request.params("score", "" + ua.getScore());
        } else {
            request.params("score", "0");
        }
        final String questionKey = "" + ua.getQuestionId();
        // Uploaded file names for this question go along as the comma-separated "attach"
        // parameter.
        if (hasLoading.containsKey(questionKey) && !TextUtils.isEmpty(hasLoading.get(questionKey))) {
            request.params("attach", hasLoading.get(questionKey));
        }
        request.params("questionId", ua.getQuestionId());
        // The client timestamp changes on every request, so two saves of the same answer produce
        // different signatures.
        request.params("stime", "" + System.currentTimeMillis());

        //参数签名
        String signKey = ua.getQuestionId() + mExamPaper.userExam.userExamId;
        // The signing key is questionId followed by userExamId as text, for example 12 and "ab"
        // give "12ab". The current parameters are passed to MD5Utils.sign, "&key=" plus that key
        // is appended, and the MD5 of the whole is sent as "m".
        String sign = MD5Utils.sign(request.getParams().urlParamsMap) + "&key=" + signKey;
        Log.e("test", "md5:" + sign);
        request.params("m", MD5Utils.encodeMD5String(sign));

        // A snapshot of the answer, so later SaveItem calls that change lastUserSaveAnswer while
        // the request is in flight do not alter what the callback records or stores offline.
        final ExamResultDetail savingAnswer = new ExamResultDetail();
        savingAnswer.setAnswer(ua.getAnswer());
        savingAnswer.setId(ua.getId());
        savingAnswer.setQuestionId(ua.getQuestionId());
        savingAnswer.setRight(ua.getRight());
        savingAnswer.setScore(ua.getScore());
        savingAnswer.setUserExamId(ua.getUserExamId());
        savingAnswer.setPaperSuitQuestionId(ua.getPaperSuitQuestionId());

        request.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean, Call call, Response response) {
                // Any completed response, successful or not, updates last.
                last = savingAnswer;
                Logger.e("saveAnswer--------------ok---------");
                if (saveOkToCard) {
                    disMissLoadingDialog();
                }

                // On success the question is marked confirmed using the current pending answer and
                // its files, which feeds the answer sheet and the unanswered count.
                if (bean.success) {
                    String files = hasLoading.containsKey(questionKey) && !TextUtils.isEmpty(hasLoading.get(questionKey))
                            ? hasLoading.get(questionKey) : "";
                    if (mExamPaper != null && mExamPaper.lastUserSaveAnswer != null) {
                        putUserAnswerNetOK(mExamPaper.lastUserSaveAnswer.getQuestionId(),
                                mExamPaper.lastUserSaveAnswer.getAnswer(), files);
                    }

                    // An offline copy of this question is deleted and the queue reloaded, so the
                    // final-save chain does not resend it.
                    if (mExamPaper.offlineAnswers != null && mExamPaper.offlineAnswers.size() > 0) {
                        detailDao.delete(savingAnswer.getUserExamId(), savingAnswer.getQuestionId());
                        mExamPaper.offlineAnswers = detailDao.listAnswerByUserExamId(mExamPaper.userExam.userExamId, false);
                    }

                    // During submission each success sends the next offline answer; when the queue
                    // is empty the exam is finished.
                    if (finalSave) {
                        if (mExamPaper.offlineAnswers != null && mExamPaper.offlineAnswers.size() > 0) {
                            ExamPaperActivity.this.saveAnswer(mExamPaper.offlineAnswers.get(0), true, force, false);
                        } else {
                            finishExam(force);
                        }
                    }

                    // The pending answer is cleared only after the server accepts it; failures
                    // leave it in place for retry.
                    mExamPaper.lastUserSaveAnswer = null;

                    if (saveOkToCard) {
                        navQuestions(false);
                    }

                    // Navigation requested by showNext/PrevQuestion happens only after the current
                    // answer was saved.
                    if (toNext == 1) {
                        showNextQuestion2(isSubTouch);
                    } else if (toNext == -1) {
                        showPrevQuestion2(isSubTouch);
                    }
                } else if (force) {
                    // A rejected save during forced submission closes the screen instead of
                    // retrying.
                    Logger.e("倒计时强制结束!!!!!!!!!!!!!!!!!!!!!!!!!!!1");
                    removeTimeTasker();
                    resetTimer();
                    ExamPaperActivity.this.finish();
                } else {
                    // Rejected answers are kept locally so the final-save chain can resend them.
                    detailDao.saveOrUpdateAnswer(mExamPaper.userExam.userExamId, savingAnswer.getPaperSuitQuestionId(),
                            savingAnswer.getQuestionId(), savingAnswer.getAnswer(), false);
                    // Error codes 10000 and 10001 trigger one reload of the paper to renew the
                    // session, after which loadExamPaperResult re-saves with isRetry false, so
                    // this branch cannot loop.
                    if (isRetry && (bean.errCode == 10000 || bean.errCode == 10001)) {
                        //登录信息失效，重新加载试卷后再保存
                        isReloadCookie = true;
                        loadExamPaper(examUrl, 0, null);
                    } else {
                        // Other rejections show the service-error dialog with the server message
                        // and the last completed answer.
                        ExamPaperActivity.this.onServiceError(mExamPaper, finalSave ? "finalSave" : "save", last, bean.errMsg);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (saveOkToCard) {
                    disMissLoadingDialog();
                }
                // On a network failure during forced submission the exam is finished anyway with
                // force true.
                if (force) {
                    finishExam(true);
                } else {
                    // Unsent answers are stored locally before the retry dialog is shown.
                    detailDao.saveOrUpdateAnswer(mExamPaper.userExam.userExamId, savingAnswer.getPaperSuitQuestionId(),
                            savingAnswer.getQuestionId(), savingAnswer.getAnswer(), false);
                    onNetworkError(finalSave ? "finalSave" : "save");
                }
            }
        });
    }


    /**
     * The current answer is saved before moving on; showNextQuestion2 runs from the save callback,
     * or directly when nothing is pending.
     */
    @Override
    protected void showNextQuestion(boolean isSubContent) {
        //先保存此题答案，保存成功后再显示下一题
        this.isSubTouch = isSubContent;
        toNext = 1;
        if (mExamPaper.lastUserSaveAnswer != null) {
            saveAnswer(mExamPaper.lastUserSaveAnswer, false, false, false, true, toNext);
        } else {
            showNextQuestion2(isSubContent);
        }

    }

    /**
     * Same as showNextQuestion, but with toNext -1, so a successful save moves back one question.
     */
    @Override
    protected void showPrevQuestion(boolean isSubContent) {
        this.isSubTouch = isSubContent;
        toNext = -1;
        if (mExamPaper.lastUserSaveAnswer != null) {
            saveAnswer(mExamPaper.lastUserSaveAnswer, false, false, false, true, toNext);
        } else {
            showPrevQuestion2(isSubContent);
        }
    }

    /**
     * Shows a blocking retry dialog for server-side errors; the when value ("save", "finalSave" or
     * "submit") controls the wording and the buttons.
     */
    private void onServiceError(final ExamPaper examPaper, final String when, final ExamResultDetail exam, String msg) {

        // An empty server message is replaced with a generic service error text.
        if (TextUtils.isEmpty(msg))
            msg = "网络服务发生错误！";

        // During final save the user is told answers are kept on the device, and, if the exam
        // allows it, that submission can be resumed later.
        if (when.equals("finalSave")) {
            msg += "已答题目的答案暂存在客户端中！";
            if (examPaper.userExam.suspendContinue) {
                msg += "该考试支持续考，您可以选择\"退出\"后，通过\"继续考试\"功能重新提交！";
            }
        }

        // Before the paper has ever loaded there is nothing to retry, so the exam is closed.
        if (!loadexampaper_success) {
            ToastUtils.showToast(this, R.string.request_data_from_svr_suspend);
            removeTimeTasker();
            resetTimer();
            Logger.e("退出了-----------if (!loadexampaper_success) {)--------------");
            ExamPaperActivity.this.finish();
            return;
        }

        // No dialog is shown once the content view has been released.
        if (wv_examContent == null) return;

        final String tip = msg;
        this.runOnUiThread(new Runnable() {
            public void run() {
                new SimpleDialog.Builder();
                SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        super.onPositiveActionClicked(fragment);

                        // Retry reloads the paper with from 1 or 2, which makes
                        // loadExamPaperResult resend the given answer as an ordinary or a final
                        // save.
                        if (when.equals("save")) {
                            loadExamPaper(examUrl, 1, exam);
                        } else if (when.equals("finalSave")) {
                            loadExamPaper(examUrl, 2, exam);
                        } else if (when.equals("submit")) {

                        }

                    }

                    @Override
                    public void onNegativeActionClicked(DialogFragment fragment) {
                        super.onNegativeActionClicked(fragment);

                        // Cancel keeps the screen open for "submit" and "save"; for any other
                        // value it stops the timer and closes.
                        if (when.equals("submit")) {
                            return;
                        } else if (when.equals("save")) {//save的时候不结束页面
                        } else {
                            Logger.e("退出了-----------when.equals(\"finalSave\")--------------");
                            removeTimeTasker();
                            resetTimer();
                            ExamPaperActivity.this.finish();
                        }

                    }
                };

                // Labels: "save" shows retry and cancel, other values replace cancel with exit,
                // and "submit" shows an empty positive label and cancel only.
                builder.title(getString(R.string.note));
                builder.message(tip);
                builder.positiveAction(getString(R.string.retry_label));
                builder.negativeAction(getString(R.string.cancel));

                if (!when.equals("save")) {
                    builder.negativeAction(getString(R.string.exit_label));
                }

                if (when.equals("submit")) {
                    builder.positiveAction("");
                    builder.negativeAction(getString(R.string.cancel));
                }

                // The dialog cannot be dismissed by touching outside it; show() is guarded because
                // it can throw if the activity state was already saved.
                DialogFragment fragment = DialogFragment.newInstance(builder);
                fragment.setCancelable(false);
                try {
                    fragment.show(getSupportFragmentManager(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Network-failure dialog. For "save" the positive button is cancel and the negative is retry;
     * for submission they are retry and exit.
     */
    private void onNetworkError(final String when) {
        //如果保存答案失败，就提醒重试和取消，如果交卷，就提醒重试和退出
        String tip = when.equals("save") ? "连接网络失败， 请检查网络后重试" : "" +
                "网络连接失败，无法提交试卷。如退出考试，可在考试记录中通过“继续考试”功能再次提交试卷。\n";

        // Nothing is shown once the content view has been released.
        if (wv_examContent == null) return;

        final String finalTip = tip;
        this.runOnUiThread(new Runnable() {
            public void run() {
                SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        super.onPositiveActionClicked(fragment);
                        // The positive button does nothing for "save". For "finalSave" it restarts
                        // the final-save chain, and for "submit" it calls finishExam again.
                        if (when.equals("save")) {

                        } else {
                            if (when.equals("finalSave")) {
                                saveAnswer(mExamPaper.lastUserSaveAnswer, true, false, false);

                            } else if (when.equals("submit")) {
                                finishExam(false);
                            }
                        }
                    }

                    @Override
                    public void onNegativeActionClicked(DialogFragment fragment) {
                        super.onNegativeActionClicked(fragment);
                        // For "save" the negative button is the retry; for anything else it leaves
                        // the exam with the refresh result code.
                        if (when.equals("save")) {
                            saveAnswer(mExamPaper.lastUserSaveAnswer, false, false, false);//保存时的"重试"按钮，再保存一次
                        } else {
                            setResult(ExamBaseActivity.RESULT_CODE_REFRESH_EXAM);
                            Logger.e("退出了-----------setResult(RESULT_CODE_REFRESH_EXAM)--------------");
                            removeTimeTasker();
                            resetTimer();
                            ExamPaperActivity.this.finish();
                        }

                    }
                };

                builder.title(getString(R.string.note));
                builder.message(finalTip);
                if (when.equals("save")) {
                    builder.positiveAction(getString(R.string.str_cancel));
                    builder.negativeAction(getString(R.string.retry_label));
                } else {
                    builder.positiveAction(getString(R.string.retry_label));
                    builder.negativeAction(getString(R.string.exit_label));
                }

                DialogFragment fragment = DialogFragment.newInstance(builder);
                fragment.setCancelable(false);
                fragment.show(getSupportFragmentManager(), null);
            }
        });
    }

    /**
     * Lets the page script show a toast.
     */
    @JavascriptInterface
    public void toastInfo(String text) {
        ToastUtils.showToast(text);
    }

    /**
     * Message 0 shows the first-run help popup over the whole screen; the paper is only loaded
     * once the popup is closed.
     */
    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                ViewGroup layout = (ViewGroup) getLayoutInflater()
                        .inflate(R.layout.exam_paper_popup, null);

                final PopupWindow popup = new PopupWindow(layout,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, true);

                ImageView img_close = layout.findViewById(R.id.popup_image3);

                img_close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //关闭提示后加载试卷，并记录该用户已进入过考试
                        loadExamPaper(examUrl, 0, null);
                        // The user is recorded as having seen the popup, so later exams load
                        // without it.
                        setUserExamed(EduSharedPreferences.getValue("user_name"));

                        popup.dismiss();
                    }

                });

                popup.showAtLocation(wv_examContent, Gravity.CENTER, 0, 0);
            }
        }
    };

    /**
     * Gives the page script the current exam record id; mExamPaper must already be loaded.
     */
    @JavascriptInterface
    public String getUserExamId() {
        return mExamPaper.userExam.userExamId;
    }

    @JavascriptInterface
    public String getUserAnswer(final String questionId) {
        // The page asking for an answer is taken as the exam having started, which changes how
        // back and the toolbar arrow behave.
        examStarted = true;

        if (userAnswers == null) {
            MyLog.e("获取用户答案空", "getUserAnswer userAnswers=null");
            return null;
        }

        // Stored values are JSON of the form {"answer":...,"file":...} built by putUserAnswer.
        String str = userAnswers.get(new Long(questionId));

        if (!TextUtils.isEmpty(str) && !"null".equals(str)) {
            Map<String, Object> map = (Map<String, Object>) JSON.parse(str);
            String fileStr = map.get("file") + "";

            // A non-empty file list is copied into hasLoading, so the attachment limit and
            // deletion see files saved in earlier sessions.
            if (!TextUtils.isEmpty(fileStr) && !"null".equals(fileStr)) {
                hasLoading.put(questionId, fileStr);
            }
        }

        MyLog.e("获取用户答案给js", "questionId:" + questionId + ":" + str);
        // The raw JSON text is returned for the page script to parse.
        return str;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the finished-exam screen; returning from it ends this screen as well.
        if (requestCode == 0) {//考试完成, 如果在ExamFinished页面点击返回到考试界面，任务结束
            setResult(ExamBaseActivity.RESULT_CODE_REFRESH_EXAM);
            Logger.e("退出了-----------if (requestCode == 0)--------------");
            finish();
        } else if (resultCode == RESULT_OK && requestCode == 188) {//相册返回
            // Request code 188 is the album result: the first chosen picture is compressed, then
            // uploaded.
            List<LocalMedia> localMedia = (List<LocalMedia>) data.getSerializableExtra("extra_result_media");
            if (localMedia != null && localMedia.size() > 0)
                zipImage(localMedia.get(0).getPath());
            else ToastUtils.showToast("选择照片失败");
        } else if (requestCode == FILE_SELECTOR_CODE && resultCode == RESULT_OK) {
            // The chosen document's path is resolved from its content Uri, and only files whose
            // size, as fileSizeMB, is at most 200 are uploaded.
            String filePath = GetFilePathFromUri.getFileAbsolutePath(this, data.getData());
            double fileSizeMB = FileSizeUtil.getFileOrFilesSize(filePath, 3);
            if (fileSizeMB<=200){
                DialogUtils.showLoadingDialog(this);
                submitAttach(filePath);
            }else ToastUtils.showToast("文件的大小不能超过200MB");
        }
        // Request code 33 is the feedback screen; result 1 clears isToFace.
        if (requestCode == 33 && resultCode == 1)
            isToFace = false;
    }

    @Override
    protected void onStop() {

        // Stops any page load still in progress when the screen is no longer visible.
        runOnUiThread(new Runnable() {
            public void run() {
                wv_examContent.stopLoading();
            }
        });
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The base class restores WebView settings that onPause changes.
        super.InitWvParams();
        isFirstTime = false;

        // The return time is taken before examChange measures how long the user was away.
        backTime = System.currentTimeMillis();

        examChange();
        if (timeUtil != null) timeUtil.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        super.setJavaScriptEnabled2False();
        // The leave time is recorded, and the face timer paused, every time the screen is paused.
        outTime = System.currentTimeMillis();
        examChange();
        if (timeUtil != null) timeUtil.pause();
    }

    /**
     * 主观题图片的上传
     *
     * @param path
     */
    private void zipImage(String path) {
        // Photos are compressed before upload; a compression error dismisses the loading dialog
        // and reports the error.
        Luban.with(this).load(new File(path)).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                DialogUtils.showLoadingDialog(ExamPaperActivity.this);
            }

            @Override
            public void onSuccess(File file) {
                submitAttach(file.getPath());
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast("图片压缩错误：" + e.getMessage());
                DialogUtils.disMissLoadingDialog();
            }
        }).launch();
    }

    //{"success":true,"tmpFileName":"600a9ce6-439e-438b-8557-8706b9f1f23c.png","id":"600a9ce6-439e-438b-8557-8706b9f1f23c"}
    private void submitAttach(String path) {
        // Uploads one file for the current exam record; the comment above shows the expected
        // response.
        final StringBuffer showFile = new StringBuffer();
        OkGo.post(scope + "/oss/attaches/upload").params("file", new File(path))
                .params("userExamId", mExamPaper.userExam.userExamId).execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(String s, okhttp3.Call call, Response response) {
                try {
                    DialogUtils.disMissLoadingDialog();
                    JSONObject json = new JSONObject(s);
                    // On success the returned temporary name is appended to the question's file
                    // list and to its stored answer, and the page is told the new list.
                    boolean result = json.getBoolean("success");
                    if (result) {
                        String tmpFileName = json.getString("tmpFileName");
                        runOnUiThread(new Runnable() {
                            public void run() {
                                showFile.append(tmpFileName);

                                String src = tmpFileName;
                                // The first file starts the list and later files are joined with a
                                // comma, matching the format deleteAttachFile and enterPainterApp
                                // parse.
                                if (hasLoading != null && hasLoading.get(currentAttachQuestionId) != null) {
                                    String str = hasLoading.get(currentAttachQuestionId) + "," + src;
                                    hasLoading.put(currentAttachQuestionId, str);
                                } else {
                                    hasLoading.put(currentAttachQuestionId, src);
                                }
                                if (userAnswers != null && userAnswers.get(Long.valueOf(currentAttachQuestionId)) != null) {
                                    String str = userAnswers.get(Long.valueOf(currentAttachQuestionId)) + "," + src;
                                    putUserAnswer(Long.valueOf(currentAttachQuestionId), "", str);
                                } else {
                                    putUserAnswer(Long.valueOf(currentAttachQuestionId), "", src);
                                }
                                String str = hasLoading.get(currentAttachQuestionId);
                                // The callback goes to the sub view for complex questions and to
                                // the main view otherwise.
                                if (curQuestion.isComplex()) {
                                    wv_subContent.loadUrl("javascript:__uploadedCallBack('" + currentAttachQuestionId + "','" + str + "','" + scope + "')");
                                } else {
                                    wv_examContent.loadUrl("javascript:__uploadedCallBack('" + currentAttachQuestionId + "','" + str + "','" + scope + "')");
                                }

                                // The upload is done, so later pauses count as leaving again.
                                isCamera = false;
                            }
                        });
                    } else ToastUtils.showToast("上传照片出错，请重试");
                } catch (JSONException e) {
                    ToastUtils.showToast("上传照片出错:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示图片
     *
     * @param img
     */
    public void pushSingleImagePopupWindow(String img, final String questionId, final String src) {
        // Shows one attachment image in a full-screen dialog that can delete it.
        String key = "q_" + questionId;

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.popup_view_attach_single_image_exam);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // The window is right-aligned and full size, with the background dimmed to half.
        window.setGravity(Gravity.RIGHT);
        window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.getAttributes().dimAmount = 0.5f;

        ImageView imageView = dialog.findViewById(R.id.img);
        Glide.with(this).load(img).into(imageView);

        // Tapping the background or the back icon closes the preview without changes.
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
        // Delete removes the file through the same path the page uses, then closes the preview.
        dialog.findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        deleteAttachFile(questionId, src);
                        dialog.cancel();
                    }
                });

            }
        });

        dialog.show();
    }

    /**
     * js逃逸工具
     *
     * @param value
     * @return
     */
    public static String htmlEscape(String value) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        // When a character that will be changed is present, a notice toast is shown after
        // replacement.
        String flag = "";
        if (value.contains("&") || value.contains("<") || value.contains(">") ||
                value.contains("'") || value.contains("\"") || value.contains("\\\\")) {
            flag = "特殊字符";
        }

        // & , ' and " are removed, < and > become full-width 《 and 》. For example a<b & "c"
        // becomes a《b  c.
        value = value.replaceAll("&", "");
        value = value.replaceAll("<", "《");
        value = value.replaceAll(">", "》");
        value = value.replaceAll("'", "");
        value = value.replaceAll("\"", "");
        // The regex "\\\\" matches a single backslash, so every backslash is removed.
        value = value.replaceAll("\\\\", "");

        if (!"".equals(flag)) {
            ToastUtils.showToast(flag + "暂时不支持，已替换");
        }

        return value;
    }

    /**
     * Called by the page script with each edit. It updates the in-memory answer map and the
     * pending answer that the next navigation or submission will post.
     */
    @JavascriptInterface
    public void SaveItem(String qId, String psqId, String answer) {
        // Quotes and backslashes are stripped first, which keeps the hand-built JSON in
        // putUserAnswer well formed.
        answer = htmlEscape(answer);
        // Long.parseLong throws NumberFormatException if the page passes a non-numeric id.
        mExamPaper.qId = Long.parseLong(qId);
        mExamPaper.psqId = Long.parseLong(psqId);
        mExamPaper.answer = answer;

        // 用户答案
        if (mExamPaper.qId != 0) {
            // An answer is stored if it has text or the question has attachments; otherwise the
            // entry is removed so the question counts as unanswered locally.
            if (!TextUtils.isEmpty(answer) || hasLoading.containsKey(qId)) {
                if (hasLoading.containsKey(qId)) {
                    putUserAnswer(mExamPaper.qId, answer, hasLoading.get(qId));
                } else {
                    putUserAnswer(mExamPaper.qId, answer, "");
                }
            } else {
                userAnswers.remove(mExamPaper.qId);
                MyLog.e("删除用户答案", "questionId:" + mExamPaper.qId);
            }
        }

        // The pending answer is created on first use and reused; saveAnswer clears it to null only
        // after the server accepts it.
        if (mExamPaper.lastUserSaveAnswer == null) {
            mExamPaper.lastUserSaveAnswer = new ExamResultDetail();
        }

        if (mExamPaper.qId != 0) {
            mExamPaper.lastUserSaveAnswer.setQuestionId(mExamPaper.qId);
            mExamPaper.lastUserSaveAnswer.setPaperSuitQuestionId(mExamPaper.psqId);
            mExamPaper.lastUserSaveAnswer.setAnswer(answer);
            mExamPaper.lastUserSaveAnswer.setUserExamId(mExamPaper.userExam.userExamId);
        }
    }

    /**
     * Builds the value by string concatenation. For example 5, "AB" and "x.png" store
     * {"answer":"AB","file":"x.png"}.
     */
    private void putUserAnswer(long qId, String answer, String files) {
        StringBuffer sb = new StringBuffer();
        sb.append("{\"answer\":\"").append(answer).append("\",");
        sb.append("\"file\":\"").append(files).append("\"}");

        userAnswers.put(qId, sb.toString());
        MyLog.e("保存用户答案", "questionId:" + qId + ":" + sb.toString());
    }

    private void putUserAnswerNetOK(long qId, String answer, String files) {
        // A blank answer with no files removes the question from the confirmed set. Otherwise
        // answer and files are concatenated, for example "AB" and "x.png" give "ABx.png"; the
        // adapter only needs a non-empty value.
        if (TextUtils.isEmpty(answer.trim()) && TextUtils.isEmpty(files)) {
            userAnswersNetOK.remove(qId);
        } else {
            userAnswersNetOK.put(qId, answer + files);
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void closeLoading() {
        disMissLoadingDialog();
    }

    /**
     * Handles every paper reload. A re-login reload keeps the existing paper and only resends the
     * pending answer; other loads replace mExamPaper and act on its type.
     */
    @Override
    public void loadExamPaperResult(ExamPaper examPaper, ExamResultDetail ua) {
        // The resend passes isRetry false, so a second login failure goes to the error dialog
        // instead of another reload.
        if (isReloadCookie) {
            //重新加载试卷后，补存上次未保存成功的答案
            if (mExamPaper.lastUserSaveAnswer != null) {
                saveAnswer(mExamPaper.lastUserSaveAnswer, false, false, false, false, toNext);
            }
            isReloadCookie = false;
            return;
        }

        mExamPaper = examPaper;
        // Tablet mode is decided by the device, not the server.
        mExamPaper.setTablet(isPad());

        loadexampaper_success = true;

        paperUrl = examPaper.url;

        // Type 0 is a fresh load: it fetches the paper HTML and sets up the feedback button. Types
        // 1 and 2 resend an answer as an ordinary or final save, and type 3 finishes the exam.
        if (mExamPaper.type == 0) {
            scope = examPaper.context;
            Logger.e("0的时候读取考卷内容-------------------");
            loadPaper(paperUrl);
            initActionButton();
        } else if (mExamPaper.type == 1) {
            Logger.e("保存答案-------------------");
            saveAnswer(ua, false, false, false);
        } else if (mExamPaper.type == 2) {
            Logger.e("保存答案,最后一次-------------------");
            saveAnswer(ua, true, false, false);
        } else if (mExamPaper.type == 3) {
            Logger.e("完成考卷-------------------");
            finishExam(false);
        }
    }

    private void initActionButton() {
        if (mExamPaper == null) return;
        // The feedback button is shown only when the paper names a main server and the face config
        // enables feedback; it opens FeedBackActivity with request code 33.
        if (!TextUtils.isEmpty(mExamPaper.exam_main_server) && faceConfigBean != null && faceConfigBean.getFeedback()) {
            findViewById(R.id.iv_feedback).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_feedback).setOnClickListener(v -> {
                Intent intent = new Intent(this, FeedBackActivity.class);
                intent.putExtra("userExamId", getUserExamId());
                intent.putExtra("questionId", currentAttachQuestionId);
                intent.putExtra("server", mExamPaper.exam_main_server);
                startActivityForResult(intent, 33);
                isToFace = true;
            });
        } else findViewById(R.id.iv_feedback).setVisibility(View.GONE);
    }

    /**
     * After the paper is parsed, this starts the answer-loading chain.
     */
    private void getPicCount() {
        loadExamAnswer();
    }

    /**
     * Marks pic_count evenly spaced questions in pic_map. For example, with 10 questions and 3
     * photos the step is 3 and the questions at indexes 2, 5 and 8 are marked.
     */
    private void initCount() {
        if (pic_count > 0 && qList.size() > 0) {
            // A count larger than the list is capped, giving a step of 1, so every question is
            // marked.
            if (pic_count > qList.size()) pic_count = qList.size();
            int pcount = qList.size() / pic_count;
            int size = qList.size();
            // The loop stops once pic_count entries exist, so rounding in the step cannot mark
            // extra questions.
            for (int i = pcount - 1; i < size; i += pcount) {
                pic_map.put(qList.get(i).getPosition(), false);
                if (pic_map.size() >= pic_count) break;
            }
        }
    }

    /**
     * Retry reloads the paper record; exit stops the timer and closes with the refresh result
     * code.
     */
    @Override
    public void loadExamPaperFail(final String url) {
        DialogUtils.showDialog(getSupportFragmentManager(), getString(R.string.note), getString(R.string.request_paper_fail),
                getString(R.string.retry_label), getString(R.string.exit_label), new DialogUtils.OnDialogListener() {
                    @Override
                    public void onPositiveActionClicked(SimpleDialog.Builder builder) {
                        loadExamPaper(url, 0, null);
                    }

                    @Override
                    public void onNegativeActionClicked() {
                        setResult(ExamBaseActivity.RESULT_CODE_REFRESH_EXAM);
                        Logger.e("退出了-----------loadExamPaperFail--------------");
                        removeTimeTasker();
                        resetTimer();
                        ExamPaperActivity.this.finish();
                    }
                });
    }

    @Override
    public void loadPaperResult(String paper) {
        // An empty response is ignored.
        if (TextUtils.isEmpty(paper)) return;

        try {
            paperHtml = paper;

            // Injection happens only if the HTML contains a subjective-answer textarea past its
            // first character; it adds an upload button and help text after each textarea.
            int index = paperHtml.indexOf("ui-question-textarea");
            if (index > 0) {
                int subjAnswerType = mExamPaper.userExam.subjAnswerType;
                if ((subjAnswerType & 8) == 8) {//文档
                    // Paste and text selection are blocked in the textarea, and an attachment
                    // button is added; the bit checks match enterPainterApp, so the button opens
                    // the same picker.
                    paperHtml = paperHtml.replace("<textarea", "<textarea onpaste=\"return false\" onselectstart =\"return false\"");
                    paperHtml = paperHtml.replace("</textarea>", "</textarea> <button id=\"btn_open_painter\"><span>添加附件</span></button> " +
                            "<p style='font-size:14px;color:#ec8580;'>答题需要添加视频、文档等文件可添加附件上传，最多上传三个附件，单个附件不超过200M。如需删除附件，可点击删除按钮。</p>");
                } else if ((subjAnswerType & 1) == 1) {//拍照
                    // For photo mode the button adds a picture instead, with matching help text.
                    paperHtml = paperHtml.replace("<textarea", "<textarea onpaste=\"return false\" onselectstart =\"return false\"");
                    paperHtml = paperHtml.replace("</textarea>", "</textarea> <button id=\"btn_open_painter\"><span>添加照片</span></button> " +
                            "<p style='font-size:16px;color:#ec8580; font-weight: bold;'>提示：<br/>（1）主观题支持打字输入，也支持拍照上传；<br/>（2）画图或计算题需在本子上书写，拍照上传，但一道题限传一张图！<br/>（3）如需删除图片，可点开图片，点图片右上角删除。</p>");
                }
            }

            // Audio is fetched and the HTML parsed into questions before answers are loaded,
            // because loadUserAnswersResult looks questions up in qList and qMap.
            downloadAudios();

            if (paperHtml != null) {
                Log.v("test", "html:" + paperHtml);
                parseQuestionGroup(paperHtml); // 解析题
            }
            // Starts loading the correct answers or the user's answers, which then show the first
            // question and start the countdown.
            getPicCount();

        } catch (Exception e) {
            e.printStackTrace();
            closeLoading();
            ToastUtils.showToast(this, R.string.request_data_from_svr_fail);
        }
    }

    /**
     * Retry requests the paper HTML again; exit closes with the refresh result code.
     */
    @Override
    public void loadPaperFail(final String url) {
        DialogUtils.showDialog(getSupportFragmentManager(), getResources().getString(R.string.note), getString(R.string.request_paper_fail),
                getString(R.string.retry_label), getString(R.string.exit_label), new DialogUtils.OnDialogListener() {
                    @Override
                    public void onPositiveActionClicked(SimpleDialog.Builder builder) {
                        loadPaper(url);
                    }

                    @Override
                    public void onNegativeActionClicked() {
                        setResult(ExamBaseActivity.RESULT_CODE_REFRESH_EXAM);
                        removeTimeTasker();
                        resetTimer();
                        ExamPaperActivity.this.finish();
                    }
                });
    }

    @Override
    public void finishExamResult(FinishExamBean bean) {
        // isToFace keeps the finishing dialogs and screens from counting as leaving, and the face
        // timer stops for good.
        isToFace = true;
        if (timeUtil != null) timeUtil.stop();
        // With photo checks configured and enabled, the photo step runs with the result as JSON;
        // otherwise the countdown is removed and the final face check runs.
        if (pic_count > 0 && takePhoto) {
            startPic(JSON.toJSONString(bean));
        } else {
            removeTimeTasker();
            submitFace(bean);
        }
    }

    /**
     * Opens the result screen with request code 0, so coming back from it also closes this screen.
     */
    private void startExamFinishedActivity(FinishExamBean bean) {
        try {
            Logger.e("finishExamResult!!!--------------------------");
            Intent intent = new Intent(this, ExamFinishedActivity.class);
            intent.putExtra("scope", scope);
            intent.putExtra(EXAM_TITLE, examName);
            intent.putExtra("scoreSecret", bean.userExam.scoreSecret);
            intent.putExtra("allowSeeResult", bean.userExam.allowSeeResult);
            // The score and result links are passed only when the exam allows them to be shown.
            if (!bean.userExam.scoreSecret)
                intent.putExtra("scoreUrl", bean.scoreUrl);
            if (bean.userExam.allowSeeResult)
                intent.putExtra("resultUrl", bean.resultUrl);
            startActivityForResult(intent, 0);
            resetTimer();
        } catch (Exception e) {
            // If the result screen cannot start, the server message is shown when present,
            // otherwise a generic failure.
            try {
                if (bean != null && !TextUtils.isEmpty(bean.errMsg)) {
                    ToastUtils.showToastInUIQueue(bean.errMsg);
                } else {
                    ToastUtils.showToast(this, R.string.request_data_from_svr_fail);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void finishExamFail() {
        Logger.e("finishExamFail--------------------------");
        DialogUtils.showDialog(getSupportFragmentManager(), getString(R.string.note), "访问服务器失败", "重试", "退出"
                , new DialogUtils.OnDialogListener() {
                    @Override
                    public void onPositiveActionClicked(SimpleDialog.Builder builder) {
                        // Retry runs the whole submission again, including any unsent answers.
                        submitPaper(false);
                        removeTimeTasker();
                    }

                    @Override
                    public void onNegativeActionClicked() {
                        // Exit tries a final save of the last answer and closes immediately,
                        // without waiting for the response.
                        saveAnswer(last, true, false, false);
                        removeTimeTasker();
                        resetTimer();
                        ExamPaperActivity.this.finish();
                    }
                });

    }

    /**
     * Presenter-side errors: the message is used only if it is a String, and anything other than
     * "submit" is treated as a final-save failure.
     */
    @Override
    public void onServiceError(ExamPaper examPaper, String from, Object obj) {
        String msg = "";
        if (obj != null && obj instanceof String) {
            msg = obj.toString();
        }

        if ("submit".equals(from)) {
            onServiceError(mExamPaper, "submit", last, msg);//the message from server
        } else {
            onServiceError(mExamPaper, "finalSave", last, msg);
        }
    }

    /**
     * Parses the correct answers into rightAnswers, then loads the user's answers; a false success
     * flag or bad JSON shows a toast and stops the chain.
     */
    @Override
    public void loadExamAnswerResult(String data) {
        JSONObject json = null;
        try {
            json = new JSONObject(data);
            boolean result = json.getBoolean("success");
            if (result) {
                // A new map replaces any earlier one, so reloading does not keep stale entries.
                rightAnswers = new LongSparseArray<>();

                JSONArray arr = json.getJSONArray("answers");

                int len = arr.length();

                for (int i = 0; i < len; i++) {

                    JSONObject answer = (JSONObject) arr.get(i);

                    long questionId = answer.getLong("questionId");
                    int type = answer.getInt("type");
                    String ans = answer.getString("answer");
                    double score = answer.getDouble("score");

                    AnswerObject ao = new AnswerObject(questionId, type, ans, (float) score);

                    rightAnswers.put(questionId, ao);
                }
                loadUserAnswers();

            } else {
                showToast(R.string.request_data_from_svr_fail);
            }
        } catch (JSONException e) {
            showToast(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Fills both answer maps from the server, overlays unsent local answers, shows the starting
     * question and starts the countdown.
     */
    @Override
    public void loadUserAnswersResult(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getBoolean("success")) {
                long questionId = 0;
                JSONArray jsonArray = jsonObject.getJSONArray("answers");
                if (jsonArray != null) {
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject answer = (JSONObject) jsonArray.get(i);
                        long id = answer.getLong("id");
                        // Paragraph and span tags are stripped, so "<p>AB</p>" becomes "AB".
                        String userAnswer = answer.getString("answer").replaceAll("</?(p|P|span|SPAN)[^>]*>", "");
                        String file = answer.getString("file");
                        // The id of the last answer returned becomes the question to show first.
                        if (i == len - 1) {
                            questionId = id;
                        }
                        userAnswer = AnswerUtils.replaceCommas(userAnswer);
                        // Server answers count as confirmed, so the answer sheet marks them.
                        putUserAnswer(id, userAnswer, file);
                        putUserAnswerNetOK(id, userAnswer, file);
                    }
                }
                // Local answers are loaded for this exam record and overwrite the server values in
                // both maps. The last local one becomes the starting question, and its files are
                // left empty.
                List<ExamResultDetail> offlineAnswers = detailDao.listAnswerByUserExamId(mExamPaper.userExam.userExamId, null);

                if (offlineAnswers.size() > 0) {
                }
                for (ExamResultDetail exam : offlineAnswers) {
                    questionId = exam.getQuestionId();
                    putUserAnswer(exam.getQuestionId(), exam.getAnswer(), "");
                    putUserAnswerNetOK(exam.getQuestionId(), exam.getAnswer(), "");
                }


                QuestionInfo info;
                // With no answers at all, the first question is shown.
                if (questionId == 0) {
                    info = qList.get(0);
                } else {
                    info = qMap.get(questionId);
                }

                if (!mExamPaper.isTablet()) {
                    if (info.isComplex()) {
                        // For a complex question the timer height is passed to the split view so
                        // the sub view can allow for it.
                        mSplitView.timerHeight = tv_exam_timer.getLayoutParams().height;
                    }
                    showQuestion(info);
                } else {
                    //读取完成互联网试题和用户答案后，设置webView的样式
                    wv_examContent.loadDataWithBaseURL(paperUrl, paperHtml, "text/html", "UTF-8", null);
                }

                if (mExamPaper.userExam.limitTime > 0) {//设置计时器
                    // leftTime is in milliseconds; for example 5400000 gives 5400 seconds, which
                    // the timer shows as 90:00.
                    allLeftSeconds = leftSeconds = (int) (mExamPaper.userExam.leftTime / 1000);
                    openTime = (int) (System.currentTimeMillis() / 1000);
                    tv_exam_timer.setVisibility(View.VISIBLE);
                    timerHandler.postDelayed(timerTasker, 1000);
                } else {
                    // Exams without a time limit drop the timer view and never start the
                    // countdown.
                    tv_exam_timer = null;
                }

            } else {
                showToast(R.string.request_data_from_svr_fail);
            }
        } catch (Exception e) {
            closeLoading();
            showToast(e.getMessage());
        }
    }

    /**
     * Retry loads the user answers again; exit only closes the dialog.
     */
    @Override
    public void fail_userAnswer(final String userAnswerUrl) {
        DialogUtils.showDialog(getSupportFragmentManager(), "提示", "获取用户答案失败", getString(R.string.retry_label), getString(R.string.exit_label),
                new DialogUtils.OnDialogListener() {
                    @Override
                    public void onPositiveActionClicked(SimpleDialog.Builder builder) {
                        mExamPresenter.loadUserAnswers(userAnswerUrl);
                    }

                    @Override
                    public void onNegativeActionClicked() {
                    }
                });
    }

    /**
     * Retry fetches the correct answers again; exit only closes the dialog.
     */
    @Override
    public void fail_examAnswer(final String userAnswerUrl) {
        DialogUtils.showDialog(getSupportFragmentManager(), "提示", "获取试卷答案失败", getString(R.string.retry_label), getString(R.string.exit_label),
                new DialogUtils.OnDialogListener() {
                    @Override
                    public void onPositiveActionClicked(SimpleDialog.Builder builder) {
                        mExamPresenter.loadExamAnswer(userAnswerUrl);
                    }

                    @Override
                    public void onNegativeActionClicked() {
                    }
                });
    }

    /**
     * Handles a tap on an answer-sheet cell.
     */
    @Override
    public void onQuestionInfoClick(QuestionInfo info) {
        cancelDialog();

        if (!mExamPaper.isTablet()) {//不是平板的时候
            // On phones, text being typed is saved before the selected question replaces it.
            if (textarea) {
                save();//跳转到其他题目时，保存题目答案
            }
            showQuestion(info);
        } else {
            //平板界面，在about:blank界面直接定位到相应的question，否则先重新加载试卷再定位
            if (wv_examContent.getUrl().contains("about:blank")) {
                // On tablets the whole paper is on one page, so the page script scrolls to the
                // question; if another page is showing, the paper is reloaded first.
                wv_examContent.loadUrl("javascript:__ShowQuestionById(" + info.getId() + ")");
            } else {
                wv_examContent.loadDataWithBaseURL(paperUrl, paperHtml, "text/html", "UTF-8", null);
                wv_examContent.loadUrl("javascript:__ShowQuestionById(" + info.getId() + ")");
            }
        }
    }

    /**
     * The presenter registers itself here; every presenter call in this class goes through this
     * field.
     */
    @Override
    public void setPresenter(ExamContract.Presenter presenter) {
        mExamPresenter = presenter;
    }

    @Override
    protected void onDestroy() {
        // The refresh result code is set even when the activity is destroyed by the system.
        setResult(ExamBaseActivity.RESULT_CODE_REFRESH_EXAM);
        try {
            if (mExamPresenter != null)
                mExamPresenter.onDestroy();

            closeLoading();
            // Both WebViews are detached from the split view during teardown; any exception is
            // logged and does not block super.onDestroy.
            if (mSplitView != null) {
                mSplitView.removeView(wv_examContent);
                mSplitView.removeView(wv_subContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * One correct answer: question id, type, answer letters and the score for a full match.
     */
    private class AnswerObject {
        long questionId;
        int type; //1:单选; 2:多选
        String answer; //正确答案
        float score;

        public AnswerObject(long questionId, int type, String answer, float score) {
            this.questionId = questionId;
            this.type = type;
            this.answer = answer;
            this.score = score;
        }

        public long getQuestionId() {
            return questionId;
        }

        public int getType() {
            return type;
        }

        public String getAnswer() {
            return answer;
        }

        public float getScore() {
            return score;
        }
    }

    private Handler timerHandler = new Handler();

    /**
     * One-second countdown tick that updates the timer label and forces submission at zero.
     */
    private Runnable timerTasker = new Runnable() {
        // initSet and alertSet make each one-time colour change happen only once per timer.
        private boolean initSet = false;
        private boolean alertSet = false;

        public void run() {
            int t = (int) (System.currentTimeMillis() / 1000);//现在的时间
            // For example, with 600 seconds left at open time 1000 and now 1130, 470 remain and
            // the label shows "7:50".
            leftSeconds = allLeftSeconds - (t - openTime);
            // At zero the current text is saved and submission is forced; the tick is not
            // reposted, so the timer stops.
            if (leftSeconds <= 0) {
                Logger.e("timerTasker------leftSeconds <= 0--------------------");
                save();
                submitPaper(true);
                return;
            }

            if (leftSeconds <= 300) {
                if (!alertSet) {
                    tv_exam_timer.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    alertSet = true;
                }
                // A toast warns of automatic submission 3 seconds before time runs out.
                if (leftSeconds == 3) {
                    ToastUtils.showToastInUIQueue("考试时间已到，将自动提交试卷");
                }
            } else if (!initSet) {
                Logger.e("timerTasker------!initSet--------------------" + initSet);
                tv_exam_timer.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                initSet = true;
            }

            // Seconds are zero-padded, so 65 seconds shows as "1:05".
            int minute = leftSeconds / 60;
            int second = leftSeconds % 60;
            if (second < 10) {
                tv_exam_timer.setText(minute + ":0" + second);
            } else {
                tv_exam_timer.setText(minute + ":" + second);
            }

            // The last 30 seconds turn the label red; under 5 minutes it is orange.
            if (leftSeconds <= 30) {
                tv_exam_timer.setBackgroundColor(getResources().getColor(R.color.red_text));
            } else if (minute <= 4) {
                tv_exam_timer.setBackgroundColor(getResources().getColor(R.color.orange_text));
            }

            // The next tick is posted before the layout change below.
            timerHandler.postDelayed(this, 1000);

            // The play button sits 5 pixels above the timer bar.
            int height = tv_exam_timer.getHeight() + 5;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tv_play.getLayoutParams();
            params.setMargins(0, 0, 10, height);  //多余的5像素用于计时条遮挡答题卡
            tv_play.setLayoutParams(params);
        }
    };

    /**
     * Stops the countdown and sets the handler to null, so only the first call removes the task
     * and later calls do nothing.
     */
    private void removeTimeTasker() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (timerHandler != null) {
                    Logger.e("timerTasker------timerHandler.removeCallbacks(timerTasker)--------------------");
                    timerHandler.removeCallbacks(timerTasker);
                    timerHandler = null;
                }
            }
        });
    }

    /**
     * Leave detection, run on pause and resume. It counts absences longer than the minimum quit
     * time and forces submission after too many, or after any absence longer than the quit time.
     */
    private void examChange() {
        if (isFirstTime) {
            return;
        }
        if (isSubmit) {
            return;
        }
        if (isCamera) {
            return;
        }
        // An expected absence, such as face check, feedback or finishing, is skipped once.
        if (isToFace) {
            isToFace = false;
            return;
        }
        // Leave detection needs the face config and a loaded exam record.
        if (faceConfigBean == null || mExamPaper == null || mExamPaper.userExam == null || TextUtils.isEmpty(mExamPaper.userExam.userExamId)) {
            return;
        }
        // The time away is whole seconds, using integer division. For example, with a quit time of
        // 60, an absence of 70 seconds reports to the server and forces submission at once.
        if ((backTime - outTime) / 1000 > faceConfigBean.getQuitTime()) {
            sendServer();
            showMessageDialog(faceConfigBean.getWarnStr(), true);
            return;
        }
        // Shorter absences above the minimum increase the count. With a quit count of 2, the first
        // and second give a warning and the third forces submission.
        if ((backTime - outTime) / 1000 > faceConfigBean.getQuitMinTime()) {
            outTimes++;
            if (outTimes > faceConfigBean.getQuitCount()) {
                sendServer();
                showMessageDialog(faceConfigBean.getWarnStr(), true);
            } else {
                sendServer();
                showMessageDialog(faceConfigBean.getWarnStr(), false);
            }
        }
    }

    /**
     * Reports the leave and return times, in seconds, to the monitoring service; the response is
     * ignored.
     */
    private void sendServer() {
        OkGo.get(Urls.getBaseUrlPath("/WebApiZK/ReturnBack/APPQuite"))
                .params("ID", GaoJiJaoSharedPreferences.getValue("KEY_ID"))
                .params("ProceduralTypeID", GaoJiJaoSharedPreferences.getValue("KEY_ProceduralTypeID"))
                .params("QuiteSTime", outTime / 1000)
                .params("QuiteETime", backTime / 1000)
                .params("TypeName", faceConfigBean.getTypeName())
                .execute(new JsonCallback<Object>() {
                    @Override
                    public void onSuccess(Object o, okhttp3.Call call, Response response) {

                    }
                });
    }

    private void showMessageDialog(String msg, boolean submit) {
        // isSubmit is set before the dialog opens, so further pauses are not counted while it is
        // on screen.
        isSubmit = submit;
        // Either button dismisses the dialog and, if submission was required, forces it.
        DialogUtils.showDialog(ExamPaperActivity.this, "提示", msg, "确定", "", new DialogUtils.OnDialogListener2() {

            @Override
            public void onPositiveActionClicked(com.rey.material.app.Dialog builder) {
                builder.dismiss();
                if (submit) {
                    submitPaper(true);
                }
            }

            @Override
            public void onNegativeActionClicked(com.rey.material.app.Dialog builder) {
                builder.dismiss();
                if (submit) {
                    submitPaper(true);
                }
            }
        });
    }

    /**
     * Starts the periodic face check only when the config enables it; each expiry stops the timer
     * and opens the face dialog.
     */
    private void initFace() {
        if (faceConfigBean == null || !faceConfigBean.getIsFaceMatchQK()) return;
        timeUtil = new TimeUtil(faceConfigBean.getFaceMatchTimes());
        timeUtil.setCallback(() -> {
            timeUtil.stop();
            toFace();
        });
        timeUtil.start();
    }

    private void toFace() {
        isToFace = true;
        faceConfigBean.setFaceType("1");
        // After the face check the timer restarts for the next round, and isToFace is set again to
        // skip the leave check.
        FaceFragment.Companion.get(faceConfigBean, () -> {
            if (timeUtil != null) timeUtil.start();
            isToFace = true;
        }, false).show(getSupportFragmentManager(), this);
    }

    private void submitFace(FinishExamBean examBean) {
        isToFace = true;
        // Without face checks the result screen opens directly; otherwise a final face check comes
        // first.
        if (faceConfigBean == null || !faceConfigBean.getIsFaceMatchQK()) {
            startExamFinishedActivity(examBean);
        } else {
            faceConfigBean.setFaceType("1");
            FaceFragment.Companion.get(faceConfigBean, () -> {
                startExamFinishedActivity(examBean);
                isToFace = true;
            }, false).show(getSupportFragmentManager(), this);
        }
    }

    /**
     * Always returns true, so the page always shows the attachment option.
     */
    private boolean querySupportIntent() {
        return true;
    }
}
