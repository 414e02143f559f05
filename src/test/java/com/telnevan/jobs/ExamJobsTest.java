package com.telnevan.jobs;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import org.robolectric.shadows.ShadowActivity;
import com.telnevan.exam_gk.ExamFinishedActivity;
import com.telnevan.exam_gk.FeedBackActivity;
import com.telnevan.exam_gk.ExamRecordActivity;
import com.telnevan.exam_gk.ExamResultActivity;
import com.telnevan.gaojijiao.activity.WebViewActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import java.io.File;
import java.io.FileOutputStream;
import com.telnevan.kotlin.face.FaceComparedActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.telnevan.R;
import com.telnevan.exam_gk.ExamPaperActivity;
import com.telnevan.gaojijiao.activity.MyClassActivity;

import org.junit.After;
import org.junit.Test;

import cn.com.belterio.hnzikao.kotlin.home.ZikaoMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13: exams (J16-J19), from the start through a course's exam tabs. */
@org.robolectric.annotation.Config(shadows = ExamJobsTest.Keyboard.class)
public class ExamJobsTest extends JobTest {

    /** Hiding the soft keyboard reports whether it was showing, as the platform does (Robolectric's answers always "yes"). */
    @org.robolectric.annotation.Implements(android.view.inputmethod.InputMethodManager.class)
    public static class Keyboard extends org.robolectric.shadows.ShadowInputMethodManager {
        @Override
        @org.robolectric.annotation.Implementation
        protected boolean hideSoftInputFromWindow(android.os.IBinder token, int flags, android.os.ResultReceiver r) {
            boolean shown = isSoftInputVisible();
            super.hideSoftInputFromWindow(token, flags, r);
            return shown;
        }
    }

    /** From the start: logged in, the course's "start study" pressed, its tab with this title chosen. */
    private MyClassActivity openCourseTab(String course, String tab) throws Exception {
        synchronized (server.data()) {
            for (Object o : server.data().getJSONArray("students")) ((JSONObject) o).put("loginShow", false);
        }
        openLogin();
        registerSchool(server.qrPayload());
        login(USER, PASS);
        waitUntil("main screen", () -> ZikaoMainActivity.class.getName().equals(started()));
        next(ZikaoMainActivity.class);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        waitUntil("course list", () -> rowOf(current.getWindow().getDecorView(), course) != null);
        rowOf(current.getWindow().getDecorView(), course).findViewById(R.id.button_start_study).performClick();
        waitStarted(MyClassActivity.class);
        MyClassActivity c = next(MyClassActivity.class);
        TabLayout tabs = c.findViewById(com.telnevan.hnzikao.R.id.tab);
        for (int i = 0; i < tabs.getTabCount(); i++)
            if (tab.equals(String.valueOf(tabs.getTabAt(i).getText()))) ((ViewPager) c.findViewById(com.telnevan.hnzikao.R.id.viewPager)).setCurrentItem(i);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return c;
    }

    /** Waits until the app starts this activity (others it started meanwhile, e.g. the main screen's notices, are passed over). */
    private void waitStarted(Class<?> c) {
        waitUntil(c.getSimpleName(), () -> {
            while (started() != null && !c.getName().equals(started())) shadowOf(app()).getNextStartedActivity();
            return c.getName().equals(started());
        });
    }

    /** The list row (a child of a list) showing this text, in this tree. */
    private static View rowOf(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            while (v.getParent() instanceof View && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
            return v.getParent() == null ? null : v;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = rowOf(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    private View examRow(String name) {
        waitUntil("exam row " + name, () -> rowOf(current.getWindow().getDecorView(), name) != null);
        return rowOf(current.getWindow().getDecorView(), name);
    }

    /** From the start: the final exam's start pressed; its access-code dialog is showing. */
    private View openAccessCodeDialog() throws Exception {
        openCourseTab("中国现代文学史", "考试");
        examRow("中国现代文学史 期末考试").findViewById(R.id.button_start_exam).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return windows().get(windows().size() - 1);
    }

    /** J16: the final exam asks for its access code (a wrong one is refused), checks the face, then opens the paper. */
    @Test
    public void j16_startExamWithAccessCodeAndFace() throws Exception {
        View code = openAccessCodeDialog();
        ((EditText) code.findViewById(R.id.edit_code)).setText("1111");
        code.findViewById(R.id.button_ok).performClick();
        waitUntil("refused", () -> "验证码错误".equals(lastToast()));
        ((EditText) code.findViewById(R.id.edit_code)).setText("8246");
        code.findViewById(R.id.button_ok).performClick();
        waitStarted(FaceComparedActivity.class);
        System.setProperty("face.image", facePicture().getPath());
        next(FaceComparedActivity.class);
        waitUntil("face matched", () -> "识别成功".equals(lastToast()));
        pass(1000);
        waitStarted(ExamPaperActivity.class);
        Intent paper = shadowOf(app()).peekNextStartedActivity();
        assertEquals("中国现代文学史 期末考试", paper.getStringExtra("exam_title"));
        synchronized (server.data()) {
            assertEquals(1, server.data().getJSONArray("examAttempts").size());
        }
        next(ExamPaperActivity.class);
        assertTrue(texts(current.getWindow().getDecorView()).contains("中国现代文学史 期末考试"));
    }

    /** J16: the access-code dialog closed while its check is on the way: the late reply opens nothing. */
    @Test
    public void j16_accessCodeDialogClosedBeforeTheReply() throws Exception {
        View code = openAccessCodeDialog();
        ((EditText) code.findViewById(R.id.edit_code)).setText("8246");
        synchronized (server.data()) { // the check waits at the server while the dialog is closed
            code.findViewById(R.id.button_ok).performClick();
            dialog().cancel(); // a tap outside
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        waitUntil("checked", () -> {
            synchronized (server.data()) {
                return server.data().getJSONArray("examVerified").size() == 1;
            }
        });
        Thread.sleep(500);
        pass(2000);
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; )
            assertTrue(i.getComponent() == null || !FaceComparedActivity.class.getName().equals(i.getComponent().getClassName()));
    }

    /** J16: a list row that showed a used-up exam's message, bound again to an open exam, shows neither the message nor its greyed buttons. */
    @Test
    public void j16_reusedRowDropsTheEarlierExamsMessage() throws Exception {
        synchronized (server.data()) {
            JSONObject used = null;
            for (Object o : server.data().getJSONArray("exams")) if ("1002".equals(((JSONObject) o).getString("id"))) used = (JSONObject) o;
            JSONObject open = (JSONObject) used.clone();
            server.data().getJSONArray("exams").add(open.fluentPut("id", "1005").fluentPut("name", "中国现代文学史 作业二"));
            used.put("maxAttempts", 0);
        }
        openCourseTab("中国现代文学史", "作业");
        View usedUp = examRow("中国现代文学史 作业一");
        RecyclerView list = (RecyclerView) usedUp.getParent();
        int usedUpAt = list.getChildAdapterPosition(usedUp), openAt = list.getChildAdapterPosition(examRow("中国现代文学史 作业二"));
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(usedUpAt));
        list.getAdapter().bindViewHolder(row, usedUpAt);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.text).getVisibility());
        list.getAdapter().bindViewHolder(row, openAt);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.text).getVisibility());
        int primary = app().getResources().getColor(R.color.colorPrimary);
        assertEquals(primary, ((TextView) row.itemView.findViewById(R.id.button_exam_record)).getCurrentTextColor());
        assertEquals(primary, ((TextView) row.itemView.findViewById(R.id.button_wrong_book)).getCurrentTextColor());
    }

    /** J17: answer (the page's bridge calls), saves as the questions change, a picture attached, one left unanswered, submit, the score; a question reported. */
    @Test
    public void j17_answerAndSubmitPaper() throws Exception {
        synchronized (server.data()) { // this assignment watches for leaving the paper
            exam("1002").put("monitor", JSONObject.parseObject("{\"QuitMinTime\":0,\"QuitTime\":120,\"QuitCount\":2,\"WarnStr\":\"请勿离开考试页面\"}"));
        }
        openCourseTab("中国现代文学史", "作业");
        examRow("中国现代文学史 作业一").findViewById(R.id.button_start_exam).performClick();
        waitStarted(ExamPaperActivity.class);
        ExamPaperActivity paper = next(ExamPaperActivity.class);
        org.robolectric.android.controller.ActivityController<? extends Activity> paperScreen = controller;
        pass(1000);
        windows().get(windows().size() - 1).findViewById(R.id.popup_image3).performClick(); // the first-visit tips
        WebView content = paper.findViewById(R.id.wv_exam_content).findViewById(com.telnevan.hnzikao.R.id.webview);
        waitUntil("first question", () -> shown(content).contains("q_100201"));
        paperScreen.pause().stop(); // the student leaves the app for a while: reported, and warned
        Thread.sleep(1100);
        paperScreen.restart().start().resume();
        waitUntil("leave reported", () -> dialog() != null && server.data().getJSONArray("examQuits").size() == 1);
        assertTrue(texts(windows().get(windows().size() - 1)).contains("请勿离开考试页面"));
        clickText("确定");
        Object page = shadowOf(content).getJavascriptInterface("__ExamIns");
        String ue = call(page, "getUserExamId");
        call(page, "SaveItem", "100201", "1100201", "A");
        paper.findViewById(R.id.wv_exam_content).findViewById(R.id.img_next).performClick();
        waitUntil("saved", () -> answer(ue, "100201") != null && shown(content).contains("q_100202"));
        paper.findViewById(R.id.wv_exam_content).findViewById(R.id.img_next).performClick(); // 100202 left unanswered
        WebView sub = paper.findViewById(R.id.wv_sub_ontent).findViewById(com.telnevan.hnzikao.R.id.webview);
        waitUntil("material question", () -> shown(sub).contains("q_100204"));
        call(page, "SaveItem", "100204", "1100204", "A");
        paper.findViewById(R.id.wv_exam_content).findViewById(R.id.img_next).performClick();
        waitUntil("essay", () -> answer(ue, "100204") != null && shown(sub).contains("q_100205"));
        call(page, "enterPainterApp", "100205");
        ShadowActivity.IntentForResult pick = shadowOf(paper).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(paper).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(facePicture())));
        waitUntil("uploaded", () -> shown(sub).contains("__uploadedCallBack"));
        call(page, "SaveItem", "100205", "1100205", "封建礼教吃人");
        // the question report (menu button of the paper)
        paper.findViewById(R.id.iv_feedback).performClick();
        FeedBackActivity fb = next(FeedBackActivity.class);
        type(R.id.editText, "选项有误");
        click(R.id.button_submit);
        waitUntil("reported", () -> fb.isFinishing());
        synchronized (server.data()) {
            assertEquals("100205", server.data().getJSONArray("examFeedback").getJSONObject(0).getString("questionId"));
        }
        current = paper;
        // the answer card: saves the last answer, then hand in (one question unanswered)
        tap(((androidx.appcompat.widget.Toolbar) paper.findViewById(com.telnevan.hnzikao.R.id.toolbar)).getMenu().findItem(R.id.menu_nav).getActionView());
        waitUntil("card", () -> answer(ue, "100205") != null && windows().get(windows().size() - 1).findViewById(R.id.button_submit_exam) != null);
        windows().get(windows().size() - 1).findViewById(R.id.button_submit_exam).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(windows().get(windows().size() - 1)).toString(), texts(windows().get(windows().size() - 1)).contains("还有1道题目未作答，确认交卷？"));
        clickText("确定");
        waitStarted(ExamFinishedActivity.class);
        next(ExamFinishedActivity.class);
        waitUntil("score", () -> "80".equals(text(R.id.tv_exam_finished)));
        synchronized (server.data()) { // the essay kept its picture
            assertEquals(server.data().getJSONArray("examUploads").getJSONObject(0).getString("tmpFileName"),
                    server.data().getJSONArray("examAttempts").getJSONObject(0).getJSONObject("answers").getJSONObject("100205").getString("file"));
        }
    }

    /** The stand-in's exam with this id (call under synchronized (server.data())). */
    private JSONObject exam(String id) {
        for (Object o : server.data().getJSONArray("exams"))
            if (id.equals(((JSONObject) o).getString("id"))) return (JSONObject) o;
        return null;
    }

    private String answer(String userExamId, String q) {
        synchronized (server.data()) {
            for (Object o : server.data().getJSONArray("examAttempts")) {
                JSONObject a = (JSONObject) o;
                if (a.getString("userExamId").equals(userExamId) && a.getJSONObject("answers").containsKey(q))
                    return a.getJSONObject("answers").getJSONObject(q).getString("answer");
            }
        }
        return null;
    }

    private static String shown(WebView w) {
        org.robolectric.shadows.ShadowWebView s = shadowOf(w);
        return (s.getLastLoadDataWithBaseURL() == null ? "" : s.getLastLoadDataWithBaseURL().data) + s.getLastLoadedUrl();
    }

    /** A call the paper page's script makes on the app's bridge object. */
    @SuppressWarnings("unchecked")
    private static <T> T call(Object bridge, String name, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        T r = (T) bridge.getClass().getMethod(name, types).invoke(bridge, (Object[]) args);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return r;
    }

    /** J18: the past paper's attempts: one ran out of time (graded from what was saved), one unfinished; view the graded one, continue and hand in the other; the wrong-question page. */
    @Test
    public void j18_reviewAttempts() throws Exception {
        long now = System.currentTimeMillis();
        synchronized (server.data()) {
            server.data().getJSONArray("examAttempts").add(attempt("30001", now - 3 * 3600000L, "{\"100401\":{\"answer\":\"A\"},\"100402\":{\"answer\":\"B\"}}"));
            server.data().getJSONArray("examAttempts").add(attempt("30002", now - 60000L, "{\"100401\":{\"answer\":\"B\"}}"));
        }
        MyClassActivity course = openCourseTab("中国现代文学史", "历年真题");
        examRow("中国现代文学史 2024年4月真题").findViewById(R.id.button_exam_record).performClick();
        waitStarted(ExamRecordActivity.class);
        ExamRecordActivity records = next(ExamRecordActivity.class);
        View first = examRow("第1次考试");
        assertTrue(texts(first).toString(), texts(first).contains("得分：50分"));
        assertTrue(texts(examRow("第2次考试")).stream().noneMatch(t -> t.endsWith("分"))); // not handed in: no score
        first.findViewById(R.id.button_result_exam).performClick();
        waitStarted(ExamResultActivity.class);
        ExamResultActivity result = next(ExamResultActivity.class);
        WebView graded = result.findViewById(R.id.wv_exam_content).findViewById(com.telnevan.hnzikao.R.id.webview);
        waitUntil("graded paper", () -> shown(graded).contains("q_100401"));
        Object page = shadowOf(graded).getJavascriptInterface("__ExamIns");
        assertTrue(call(page, "getUserAnswer", "100402").toString().contains("\"right\":\"false\""));
        assertTrue(call(page, "getQuestionAnswer", "100402").toString().contains("\"answer\":\"A\""));

        current = records;
        examRow("第2次考试").findViewById(R.id.button_continue_exam).performClick();
        waitStarted(ExamPaperActivity.class);
        ExamPaperActivity paper = next(ExamPaperActivity.class);
        pass(1000);
        windows().get(windows().size() - 1).findViewById(R.id.popup_image3).performClick();
        WebView content = paper.findViewById(R.id.wv_exam_content).findViewById(com.telnevan.hnzikao.R.id.webview);
        waitUntil("paper", () -> shown(content).contains("q_100401"));
        assertTrue(call(shadowOf(content).getJavascriptInterface("__ExamIns"), "getUserAnswer", "100401").toString().contains("\"answer\":\"B\""));
        tap(((androidx.appcompat.widget.Toolbar) paper.findViewById(com.telnevan.hnzikao.R.id.toolbar)).getMenu().findItem(R.id.menu_nav).getActionView());
        windows().get(windows().size() - 1).findViewById(R.id.button_submit_exam).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(windows().get(windows().size() - 1)).contains("还有1道题目未作答，确认交卷？"));
        clickText("确定");
        waitStarted(ExamFinishedActivity.class);
        next(ExamFinishedActivity.class);
        waitUntil("score", () -> "0".equals(text(R.id.tv_exam_finished)));

        current = course;
        examRow("中国现代文学史 2024年4月真题").findViewById(R.id.button_wrong_book).performClick();
        waitStarted(WebViewActivity.class);
        String wrong = server.baseUrl() + "/exam/wrong/1004?token=" + server.tokenOf(USER);
        assertEquals(wrong, shadowOf(app()).peekNextStartedActivity().getStringExtra("url"));
        WebViewActivity web = next(WebViewActivity.class);
        assertEquals(wrong, shadowOf((WebView) web.findViewById(R.id.multi_status_layout_content_view)).getLastLoadedUrl());
    }

    /** J19: a course whose exams come from the old exam-admin module (source HXDD): its list, start, the paper, hand in, the record. */
    @Test
    public void j19_oldExamModule() throws Exception {
        MyClassActivity course = openCourseTab("古代汉语", "练习");
        examRow("古代汉语 练习一").findViewById(R.id.button_start_exam).performClick();
        waitStarted(ExamPaperActivity.class);
        ExamPaperActivity paper = next(ExamPaperActivity.class);
        pass(1000);
        windows().get(windows().size() - 1).findViewById(R.id.popup_image3).performClick();
        WebView content = paper.findViewById(R.id.wv_exam_content).findViewById(com.telnevan.hnzikao.R.id.webview);
        waitUntil("paper", () -> shown(content).contains("q_102101"));
        Object page = shadowOf(content).getJavascriptInterface("__ExamIns");
        String ue = call(page, "getUserExamId");
        call(page, "SaveItem", "102101", "1102101", "B");
        paper.findViewById(R.id.wv_exam_content).findViewById(R.id.img_next).performClick();
        waitUntil("saved", () -> answer(ue, "102101") != null && shown(content).contains("q_102102"));
        call(page, "SaveItem", "102102", "1102102", "A");
        tap(((androidx.appcompat.widget.Toolbar) paper.findViewById(com.telnevan.hnzikao.R.id.toolbar)).getMenu().findItem(R.id.menu_nav).getActionView());
        waitUntil("card", () -> answer(ue, "102102") != null && windows().get(windows().size() - 1).findViewById(R.id.button_submit_exam) != null);
        windows().get(windows().size() - 1).findViewById(R.id.button_submit_exam).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        clickText("确定");
        waitStarted(ExamFinishedActivity.class);
        ExamFinishedActivity done = next(ExamFinishedActivity.class);
        waitUntil("score", () -> "100".equals(text(R.id.tv_exam_finished)));
        click(R.id.bn_exam_back); // back through the paper to the list, which reloads
        returnTo(done, paper);
        returnTo(paper, course);
        waitUntil("record open", () -> examRow("古代汉语 练习一").findViewById(R.id.button_exam_record).isEnabled());
        examRow("古代汉语 练习一").findViewById(R.id.button_exam_record).performClick();
        waitStarted(ExamRecordActivity.class);
        next(ExamRecordActivity.class);
        assertTrue(texts(examRow("第1次考试")).contains("得分：100分"));
    }

    /** The closed screen's result reaches the screen that started it, as the platform delivers it. */
    private void returnTo(Activity closed, Activity to) {
        assertTrue(closed.isFinishing());
        shadowOf(to).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        current = to;
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** An attempt of the past paper 1004 as the stand-in keeps it: started at this time, these answers saved, not handed in. */
    private JSONObject attempt(String id, long start, String answers) {
        JSONObject a = JSONObject.parseObject("{\"username\":\"" + USER + "\",\"examID\":\"1004\",\"courseID\":\"101\",\"examType\":\"4\","
                + "\"submitted\":false,\"submitTime\":0,\"score\":0,\"results\":{}}", com.alibaba.fastjson.parser.Feature.OrderedField);
        a.put("userExamId", id);
        a.put("beginTime", start);
        a.put("startTime", start);
        a.put("answers", JSONObject.parseObject(answers, com.alibaba.fastjson.parser.Feature.OrderedField));
        return a;
    }

    /** An uncaught exception on another thread is printed, not the app's exit (which would end the test JVM). */
    @org.junit.Before
    public void crashPrints() {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        com.telnevan.gaojijiao.utils.CrashHandler.getInstance().init(app());
        Thread.setDefaultUncaughtExceptionHandler(com.telnevan.gaojijiao.utils.CrashHandler.getInstance());
    }

    @After
    public void clearFace() {
        System.clearProperty("face.image");
    }

    /** A picture of the seed student's face (the stand-in matches it by colour). */
    private File facePicture() throws Exception {
        Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFFE0B090);
        File f = new File(app().getExternalFilesDir(null), "face.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
