package com.telnevan.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telnevan.R;
import com.telnevan.exam_gk.other.EduSharedPreferences;
import com.telnevan.gaojijiao.activity.MessageListActivity;
import com.telnevan.gaojijiao.activity.MyClassActivity;
import com.telnevan.gaojijiao.activity.WebViewActivity;
import com.telnevan.gaojijiao.kotlin.live.MyLiveClassActivity;
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences;
import cn.com.belterio.hnzikao.kotlin.home.HomeFragment;
import com.telnevan.kotlin.home.FocusActivity;
import com.telnevan.kotlin.study.StudyReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import androidx.core.content.FileProvider;
import com.telnevan.kotlin.home.LoginShowFragment;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import java.util.concurrent.TimeUnit;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.stream.Collectors;

import cn.com.belterio.hnzikao.kotlin.home.ZikaoMainActivity;
import cn.com.belterio.hnzikao.kotlin.login.ZikaoLoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: the main screen, home tab and notices (J08-J11, J20, J26-J28, the live-class reminder). */
public class HomeJobsTest extends JobTest {

    private ZikaoMainActivity main;

    @Before
    public void keepRunOnCrash() {
        // the app's crash handler ends the JVM when no default is set: hand it one that only prints
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        com.telnevan.gaojijiao.utils.CrashHandler.getInstance().init(app());
        Thread.setDefaultUncaughtExceptionHandler(com.telnevan.gaojijiao.utils.CrashHandler.getInstance());
    }

    /** From the launcher to the main screen; with notices off, the forced page and first-login pages are skipped. */
    private ZikaoMainActivity loginToMain(boolean notices) throws Exception {
        if (!notices) {
            synchronized (server.data()) {
                server.data().getJSONObject("appStartInfo").put("AlterURL", new JSONArray());
                server.student(USER).put("loginShow", false);
            }
        }
        openLogin();
        registerSchool(server.qrPayload());
        login(USER, PASS);
        waitUntil("main screen", () -> ZikaoMainActivity.class.getName().equals(started()));
        main = next(ZikaoMainActivity.class);
        waitUntil("tabs", () -> main.findViewById(R.id.nav_view).getVisibility() == View.VISIBLE);
        return main;
    }

    private boolean shows(String text) {
        return windows().stream().anyMatch(w -> texts(w).contains(text));
    }

    private String screen() {
        return windows().stream().map(JobTest::texts).collect(Collectors.toList()).toString();
    }

    private void waitShows(String text) {
        try {
            waitUntil("\"" + text + "\" on screen", () -> shows(text));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ": " + screen() + " " + lastToast() + " " + server.requests());
        }
    }

    @Test
    public void j08_forcedPagesThenNoticeTipButtonAndLiveReminder() throws Exception {
        loginToMain(true);
        // the configured page opens first and the notice waits for it
        waitUntil("forced page", () -> FocusActivity.class.getName().equals(started()));
        ShadowActivity.IntentForResult forced = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("/notice/forced1.html", forced.intent.getStringExtra("url"));
        assertFalse(shows("欢迎使用自考助学平台,请按时完成课程学习。"));
        shadowOf(app()).getNextStartedActivity();
        FocusActivity focus = org.robolectric.Robolectric.buildActivity(FocusActivity.class, forced.intent).setup().get();
        WebView web = findWebView(focus.getWindow().getDecorView());
        assertEquals(server.baseUrl() + "/notice/forced1.html", shadowOf(web).getLastLoadedUrl());
        // the page's "我已阅读" button calls android.closeWindow()
        Object js = shadowOf(web).getJavascriptInterface("android");
        js.getClass().getMethod("closeWindow").invoke(js);
        assertTrue(focus.isFinishing());
        shadowOf(main).receiveResult(forced.intent, shadowOf(focus).getResultCode(), null);
        waitShows("欢迎使用自考助学平台,请按时完成课程学习。");
        clickText("我知道了");
        assertEquals("1", EduSharedPreferences.getValue("KEY_NOTICE"));
        // the floating tip button opens the tip page
        current = main;
        click(R.id.circle_button);
        Intent tip = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/notice/tip.html", tip.getStringExtra("url"));
        // the live class starting now is announced; "进入直播" opens its sessions
        waitShows("直播提醒");
        assertTrue(screen(), shows("王老师"));
        clickText("进入直播");
        assertEquals(MyLiveClassActivity.class.getName(), started());
    }

    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        return null;
    }

    /** A photo of one colour, as the camera would write it. */
    private static void photo(File file, int colour) throws Exception {
        Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The file behind the camera's output address (the FileProvider's "external" root is shared storage). */
    private File capturedFile(Intent camera) {
        android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        return new File(android.os.Environment.getExternalStorageDirectory(), out.getPath().substring("/external/".length()));
    }

    @Test
    public void j09_firstLoginPagesThenSelfieMatch() throws Exception {
        // shared storage as on a device: the camera's file goes to its Pictures folder, handed out by the FileProvider
        File root = app().getExternalFilesDir(null);
        while (!root.getName().equals("Android")) root = root.getParentFile();
        ShadowEnvironment.setExternalStorageDirectory(root.getParentFile().toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(root.getParentFile().toPath());
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        TestScheduler clock = new TestScheduler(); // the pages' ten-second read timers
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        try {
            synchronized (server.data()) {
                server.data().getJSONObject("appStartInfo").put("AlterURL", new JSONArray());
            }
            openLogin();
            registerSchool(server.qrPayload());
            login(USER, PASS);
            waitUntil("main screen", () -> ZikaoMainActivity.class.getName().equals(started()));
            main = next(ZikaoMainActivity.class);
            waitUntil("notice pages", () -> main.getFragmentManager().findFragmentByTag("loginShow") != null);
            View dialog = ((LoginShowFragment) main.getFragmentManager().findFragmentByTag("loginShow")).getView();
            android.widget.TextView ok = dialog.findViewById(R.id.button_ok);
            for (int page = 1; page <= 4; page++) {
                assertEquals(server.baseUrl() + "/notice/first" + page + ".html", shadowOf((WebView) dialog.findViewById(R.id.webview)).getLastLoadedUrl());
                assertFalse(ok.isClickable());
                waitUntil("page read", () -> {
                    clock.advanceTimeBy(1, TimeUnit.SECONDS);
                    return ok.isClickable();
                });
                clickText("我已阅读并了解");
            }
            assertTrue(screen(), shows("请正对摄像头") && shows("光线充足"));
            // a stranger's face is refused; the next shot of the student matches
            assertTrue(selfie(0xFF3050C0).contains("不是本人"));
            assertEquals("重新匹配", ok.getText().toString());
            assertTrue(server.student(USER).getBooleanValue("loginShow"));
            assertEquals("匹配成功，开启你的学习之旅", selfie(0xFFE0B090));
            assertFalse(server.student(USER).getBooleanValue("loginShow"));
            clickText("开始学习");
            waitShows("中国现代文学史");
        } finally {
            RxJavaHooks.reset();
        }
    }

    /** Presses the photo button, the camera writes a picture of this colour; returns the note shown after the match. */
    private String selfie(int colour) throws Exception {
        View dialog = ((LoginShowFragment) main.getFragmentManager().findFragmentByTag("loginShow")).getView();
        android.widget.TextView note = dialog.findViewById(R.id.text_note);
        String before = note.getText().toString();
        dialog.findViewById(R.id.button_ok).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(app()).getNextStartedActivity();
        photo(capturedFile(camera.intent), colour);
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitUntil("match answered", () -> !before.equals(note.getText().toString()));
        return note.getText().toString();
    }

    @Test
    public void j10_j20_coursesOfTheMajorTabsRefreshEmptyAndStudyReport() throws Exception {
        loginToMain(false);
        waitShows("直播提醒");
        clickText("关闭");
        // major 1 shows course cards: tab 学习考核 (with the exam countdown), tab 综合练习
        waitShows("中国现代文学史");
        assertTrue(screen(), shows("学习考核") && shows("综合练习") && shows("古代汉语"));
        // the study report of a course
        clickInRow(findText(main, "中国现代文学史"), R.id.button_report);
        StudyReportActivity report = next(StudyReportActivity.class);
        waitUntil("report", () -> texts(report.getWindow().getDecorView()).contains("总分:6.3"));
        assertTrue(texts(report.getWindow().getDecorView()).contains("权重:20%"));
        // the course is withdrawn: pulling the list down shows the empty state
        synchronized (server.data()) {
            server.data().getJSONArray("courses").removeIf(c -> "101".equals(((JSONObject) c).getString("id")));
        }
        View tab = ((HomeFragment) main.getFragments().get(0)).getKsFragment().requireView();
        assertFalse(texts(tab).contains("暂无课程"));
        pullToRefresh(tab.findViewById(R.id.swipeLayout));
        waitUntil("empty state", () -> texts(tab).contains("暂无课程")); // laid over the list
        // pick the other major from the title
        current = main;
        click(R.id.toolbar_title);
        clickText("会计(专科)");
        waitShows("基础会计学");
        assertEquals("2", GaoJiJaoSharedPreferences.getValue("majorID"));
    }

    private void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private View findText(Activity a, String text) {
        for (View w : windows()) {
            View v = findText(w, text);
            if (v != null) return v;
        }
        throw new AssertionError("no " + text + " in " + screen());
    }


    /** Clicks the view with this id in the list row holding the given view. */
    private void clickInRow(View inRow, int id) {
        View v = inRow;
        while (v.findViewById(id) == null) v = (View) v.getParent();
        assertTrue(v.findViewById(id).isEnabled()); // performClick ignores a disabled button
        v.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void j11_unreadBadgeListOpenOneAndMarkAllRead() throws Exception {
        loginToMain(false);
        waitShows("学习考核");
        click(R.id.circle_button); // a page that is no message leaves the notifications unread (checked below)
        next(WebViewActivity.class);
        waitUntil("its read request", () -> server.requests().stream().anyMatch(r -> r.contains("MessageUpdate")));
        current = main;
        click(R.id.iv_tz);
        MessageListActivity list = next(MessageListActivity.class);
        waitShows("关于期末考试安排的通知");
        clickText("关于期末考试安排的通知");
        WebViewActivity page = next(WebViewActivity.class);
        assertEquals(server.baseUrl() + "/notice/message1.html", page.getIntent().getStringExtra("url"));
        JSONArray readBy1 = (JSONArray) com.alibaba.fastjson.JSONPath.eval(server.data(), "$.messages[id='1'][0].readBy");
        waitUntil("message 1 read", () -> readBy1.contains(USER));
        JSONArray readBy2 = (JSONArray) com.alibaba.fastjson.JSONPath.eval(server.data(), "$.messages[id='2'][0].readBy");
        assertFalse(readBy2.contains(USER));
        current = list;
        androidx.appcompat.widget.Toolbar bar = list.findViewById(com.telnevan.hnzikao.R.id.toolbar);
        tap(bar.getMenu().findItem(R.id.menu_item).getActionView());
        clickText("确定");
        waitUntil("all read", () -> readBy2.contains(USER));
    }

    @Test
    public void j26_openCoursesTabToTheCourse() throws Exception {
        loginToMain(false);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_open_class);
        waitShows("大学语文公开课");
        clickInRow(findText(main, "大学语文公开课"), R.id.button_start_study);
        next(MyClassActivity.class);
    }

    @Test
    public void j27_j28_courseSelectionConfirmInfoPageReloadAndExpiredLogin() throws Exception {
        loginToMain(false);
        waitShows("直播提醒");
        clickText("关闭");
        waitShows("中国现代文学史");
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_my_choice_class);
        pass(500);
        // the registration info to confirm: corrected with a wrong, then the right SMS code
        waitShows("请核对您的报名信息,确认后方可选课");
        clickText("信息有误");
        waitShows("获取验证码");
        View form = findText(main, "获取验证码").getRootView();
        ((EditText) form.findViewById(R.id.et_name)).setText("张三丰");
        clickText("获取验证码");
        waitUntil("sms sent", () -> server.lastSmsCode("13800000001") != null);
        ((EditText) form.findViewById(R.id.et_code)).setText("000000".equals(server.lastSmsCode("13800000001")) ? "111111" : "000000");
        clickText("提交");
        clickText("确认");
        waitUntil("refused", () -> "验证码错误或已过期".equals(lastToast()));
        assertEquals("张三", server.student(USER).getString("name"));
        ((EditText) form.findViewById(R.id.et_code)).setText(server.lastSmsCode("13800000001"));
        clickText("提交");
        clickText("确认");
        waitUntil("corrected", () -> "张三丰".equals(server.student(USER).getString("name")));
        // the configured page for the chosen major; it reloads when the major changes
        WebView web = findWebView(main.getWindow().getDecorView());
        waitUntil("page", () -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(server.baseUrl() + "/pay/index.html?token="));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("&majorID=1&"));
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_home);
        current = main;
        click(R.id.toolbar_title);
        clickText("会计(专科)");
        waitUntil("reloaded", () -> shadowOf(web).getLastLoadedUrl().contains("&majorID=2&"));
        // the page finds the login expired and calls android.authorizationExpires(): back to login
        Object js = shadowOf(web).getJavascriptInterface("android");
        js.getClass().getMethod("authorizationExpires").invoke(js);
        waitUntil("login", () -> ZikaoLoginActivity.class.getName().equals(started()));
    }

    /** The native order screen is rebuilt with the same order after a configuration change. */
    @Test
    public void orderScreenIsRebuiltWithItsOrder() {
        com.telnevan.kotlin.home.model.ChoiceClassInfo course = new com.telnevan.kotlin.home.model.ChoiceClassInfo();
        course.Price = "120";
        com.telnevan.kotlin.home.model.OrderInfo order = new com.telnevan.kotlin.home.model.OrderInfo();
        order.setCourseInfo(new java.util.ArrayList<>(List.of(course)));
        controller = org.robolectric.Robolectric.buildActivity(com.telnevan.kotlin.home.OrderActivity.class,
                new Intent(app(), com.telnevan.kotlin.home.OrderActivity.class).putExtra("data", order)).setup();
        controller.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(controller.get().getWindow().getDecorView()).toString(),
                texts(controller.get().getWindow().getDecorView()).contains("￥120"));
    }
}
