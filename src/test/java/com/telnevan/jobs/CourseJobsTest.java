package com.telnevan.jobs;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.telnevan.R;
import com.telnevan.gaojijiao.activity.MyClassActivity;
import com.telnevan.gaojijiao.base.BaseApplication;
import com.telnevan.gaojijiao.bean.User;
import com.telnevan.gaojijiao.courseware.LearnRecordDBHelper;
import com.telnevan.gaojijiao.fragment.EmptyNoteFragment;
import com.telnevan.gaojijiao.fragment.ExamListFragment;
import com.telnevan.gaojijiao.fragment.cws.CoursewarePlayFragmet;
import com.telnevan.gaojijiao.fragment.qa.QuestionAnswerListFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.VideoView;

import com.edu.hxdd_player.utils.StartPlayerUtils;
import com.telnevan.gaojijiao.activity.LiveWebViewActivity;
import com.telnevan.gaojijiao.activity.cws.CCVideoPlayerActivity;
import com.telnevan.gaojijiao.activity.cws.FlvCwPlayerActivity;
import com.telnevan.gaojijiao.activity.cws.HtmlCwPlayerActivity;
import com.telnevan.gaojijiao.activity.cws.OtherTypeCwPlayerActivity;
import com.telnevan.gaojijiao.fragment.cws.KnowledgePointsFragment;
import com.telnevan.gaojijiao.fragment.cws.NewCoursewarePlayFragment;
import com.telnevan.gaojijiao.service.IjkPlayerService;
import com.telnevan.gaojijiao.utils.CrashHandler;
import com.telnevan.kotlin.face.FaceActivity;
import com.telnevan.kotlin.face.FaceComparedActivity;

import java.io.File;
import java.io.FileOutputStream;

import java.util.ArrayList;
import java.util.List;
import java.time.LocalTime;
import java.util.function.BooleanSupplier;

import cn.com.belterio.hnzikao.kotlin.home.ZikaoMainActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 12: a course's module tabs (J12), classic (J13) and new (J14) courseware, knowledge points (J15). */
public class CourseJobsTest extends JobTest {

    /** An uncaught exception on another thread is printed, not the app's exit (which would end the test JVM). */
    @Before
    public void crashPrints() {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        CrashHandler.getInstance().init(app());
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
    }

    /** From the start, logged in, to the home tab's course list; "study" on the course opens its screen. */
    private MyClassActivity openCourse(String name) throws Exception {
        synchronized (server.data()) { // no first-login notice pages: the home tab lists the courses at once
            for (Object st : server.data().getJSONArray("students")) ((JSONObject) st).put("loginShow", false);
        }
        openLogin();
        registerSchool(server.qrPayload());
        login(USER, PASS);
        waitUntil("main screen", () -> ZikaoMainActivity.class.getName().equals(started()));
        ZikaoMainActivity main = next(ZikaoMainActivity.class);
        shadowOf(app()).clearNextStartedActivities();
        waitUntil("course " + name, () -> find(main.getWindow().getDecorView(), name) != null);
        View row = find(main.getWindow().getDecorView(), name);
        while (row.findViewById(R.id.button_start_study) == null) row = (View) row.getParent();
        row.findViewById(R.id.button_start_study).performClick();
        return next(MyClassActivity.class);
    }

    /** Selects the module tab and returns the fragment its page shows. */
    private Fragment tab(int i) {
        ViewPager pager = current.findViewById(com.telnevan.hnzikao.R.id.viewPager);
        pager.setCurrentItem(i);
        pass(500);
        return (Fragment) pager.getAdapter().instantiateItem(pager, i);
    }

    @Test
    public void j12_courseModuleTabs() throws Exception {
        MyClassActivity course = openCourse("古代汉语");
        ViewPager pager = course.findViewById(com.telnevan.hnzikao.R.id.viewPager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.add(pager.getAdapter().getPageTitle(i).toString());
        assertEquals(6, titles.size());
        assertTrue(tab(0) instanceof CoursewarePlayFragmet);
        Fragment closed = tab(1);
        assertTrue(closed instanceof EmptyNoteFragment);
        assertEquals("本课程作业暂未开放，开放时间另行通知", ((TextView) closed.getView().findViewById(R.id.txt_no_data)).getText().toString());
        assertTrue(tab(2) instanceof ExamListFragment);
        assertTrue(tab(4) instanceof EmptyNoteFragment);
        assertTrue(tab(5) instanceof QuestionAnswerListFragment);
    }

    /** Clicks the row's start button of the courseware shown with this name in the current tab. */
    private void start(Fragment tab, String name, int button) {
        View b = inRow(tab, name, button);
        assertTrue(name + " can be started", b.isEnabled()); // performClick ignores a disabled button
        b.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private View inRow(Fragment tab, String name, int id) {
        waitUntil("courseware " + name, () -> {
            if (find(tab.getView(), name) == null) list(tab.getView()).scrollBy(0, 400); // rows further down come into view
            return find(tab.getView(), name) != null;
        });
        View row = find(tab.getView(), name);
        while (row.findViewById(id) == null) row = (View) row.getParent();
        return row.findViewById(id);
    }

    private static RecyclerView list(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = list(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    private List<JSONObject> rows(String list, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (server.data()) {
            for (Object o : server.data().getJSONArray(list))
                if (value.equals(((JSONObject) o).getString(key)) && USER.equals(((JSONObject) o).getString("username"))) out.add((JSONObject) o);
        }
        return out;
    }

    /** Presses the row's start button and builds the player it opens. */
    private <T extends Activity> ActivityController<T> player(Fragment list, String name, Class<T> c) {
        start(list, name, R.id.button_start_study);
        Intent play = shadowOf(app()).getNextStartedActivity();
        assertEquals(c.getName(), play.getComponent().getClassName());
        ActivityController<T> p = Robolectric.buildActivity(c, play).setup();
        current = p.get();
        return p;
    }

    /** Lets the media play, second by second (the service's progress timer runs in real time, the media's clock on the looper). */
    private void play(String what, BooleanSupplier until) throws Exception {
        for (int i = 0; i < 15 && !until.getAsBoolean(); i++) {
            Thread.sleep(900);
            pass(1000);
        }
        assertTrue(what, until.getAsBoolean());
    }

    private int shownSeconds() {
        return LocalTime.parse(text(R.id.txtCurTime)).toSecondOfDay();
    }

    @Test
    public void j13_classicCoursewarePlaysSyncsAndResumes() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        openCourse("古代汉语");
        Fragment list = tab(0);
        IjkPlayerService service = Robolectric.buildService(IjkPlayerService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(new Intent(app(), IjkPlayerService.class),
                new ComponentName(app(), IjkPlayerService.class), service.onBind(null));
        ActivityController<FlvCwPlayerActivity> flv = player(list, "第一单元 文选（录播）", FlvCwPlayerActivity.class);
        waitUntil("catalog and media", () -> find(flv.get().getWindow().getDecorView(), "1.1 《论语》选读") != null);
        play("played, its point kept", () -> shownSeconds() >= 6 && LearnRecordDBHelper.getInstance().latestUpdateTime(((User) BaseApplication.getInstance().getUserData()).id, 5101) != null);
        flv.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // leaving sends the record
        waitUntil("record synced", () -> !rows("learnRecords", "coursewareID", "5101").isEmpty());
        flv.pause().stop().destroy();

        ActivityController<FlvCwPlayerActivity> again = player(list, "第一单元 文选（录播）", FlvCwPlayerActivity.class);
        int stored = again.get().getIntent().getIntExtra("last_play_time", 0); // the stored point, from the local record
        assertTrue(stored > 0);
        play("first progress", () -> shownSeconds() > 0);
        assertTrue(shownSeconds() >= stored / 1000); // plays on from there, not from the start
        play("first item plays on", () -> shownSeconds() >= stored / 1000 + 5);
        shadowOf(again.get()).clickMenuItem(R.id.action_catalog); // 目录, while the first item plays: the second item
        shadowOf(getMainLooper()).idle();
        View pick = findText(windows().get(windows().size() - 1), "1.2 《孟子》选读");
        while (!pick.hasOnClickListeners()) pick = (View) pick.getParent();
        pick.performClick();
        Thread.sleep(1500); // a tick of the first item is queued before the pick is handled, as on a device
        shadowOf(getMainLooper()).idle();
        int old = shownSeconds();
        play("second item from its start", () -> shownSeconds() < old);
        String user = ((User) BaseApplication.getInstance().getUserData()).id;
        play("second item's time kept", () -> LearnRecordDBHelper.getInstance().getItemTimeRecord(user, 5101, "sco2", 0) != null);
        long at = ((IjkPlayerService.LocalBinder) service.onBind(null)).getService().getCurrentPosition() / 1000;
        again.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitUntil("second item's record", () -> rows("learnRecords", "coursewareID", "5101").stream().anyMatch(r -> "sco2".equals(r.getString("scoId"))));
        int sent = rows("learnRecords", "coursewareID", "5101").stream().filter(r -> "sco2".equals(r.getString("scoId"))).reduce((a, b) -> b).get().getIntValue("position");
        assertTrue(sent + " s sent, the media at " + at, sent <= at); // its own point, not on from the first item's
        again.pause().stop().destroy();

        ActivityController<HtmlCwPlayerActivity> html = player(list, "第二单元 词汇（三分屏）", HtmlCwPlayerActivity.class);
        WebView page = html.get().findViewById(R.id.webview);
        waitUntil("first page", () -> shownHtml(page).contains("本单元学习古今词义的异同"));
        assertTrue(shownHtml(page).contains("src=\"file:///android_asset/cws/comm.js\"")); // the page's script, shipped in the app
        String comm = new String(html.get().getAssets().open("cws/comm.js").readAllBytes(), "UTF-8");
        assertTrue(comm.contains("function initPlay()") && comm.contains("window.webviewModel.initPlay()"));
        initPlay(page); // as the page does once loaded: its time starts
        shadowOf(html.get()).clickMenuItem(R.id.action_catalog);
        shadowOf(getMainLooper()).idle();
        clickText("2 2.1 古今词义的异同"); // the video item: its cue points' first page; leaving the first page sends its time
        waitUntil("cue point page", () -> shownHtml(page).contains("词义扩大"));
        waitUntil("first page's time sent", () -> rows("learnRecords", "coursewareID", "5102").stream().anyMatch(r -> "sco1".equals(r.getString("scoId"))));
        List<DataSource> media = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> media.add(ds) ? new ShadowMediaPlayer.MediaInfo(600000, 0) : null);
        initPlay(page); // the lecture starts, from its address beside the cue points
        assertEquals(DataSource.toDataSource(server.baseUrl() + "/cws/content/5102/sco2/lecture.flv?s=0"), media.get(media.size() - 1));
        html.pause().stop().destroy();

        ActivityController<CCVideoPlayerActivity> cc = player(list, "第三单元 语法（视频）", CCVideoPlayerActivity.class);
        VideoView video = cc.get().findViewById(R.id.video_view);
        waitUntil("first video", () -> shadowOf(video).getVideoURIString() != null);
        assertEquals("3.1 判断句", text(R.id.txt_lecture_title));
        shadowOf(video).getOnPreparedListener().onPrepared(null); // the media is ready: it plays
        pass(65 * 1000);
        cc.pause().stop().destroy(); // leaving sends the learning time
        waitUntil("video time synced", () -> rows("learnRecords", "coursewareID", "5103").stream().mapToInt(r -> r.getIntValue("seconds")).sum() >= 60);
        ActivityController<CCVideoPlayerActivity> ccAgain = player(list, "第三单元 语法（视频）", CCVideoPlayerActivity.class);
        waitUntil("catalog shows the time", () -> find(ccAgain.get().getWindow().getDecorView(), "已学：1分钟") != null);
        ccAgain.pause().stop().destroy();

        ActivityController<OtherTypeCwPlayerActivity> other = player(list, "第四单元 拓展阅读（网页）", OtherTypeCwPlayerActivity.class);
        assertEquals(server.baseUrl() + "/cws/repository/view/5104", shadowOf((WebView) other.get().findViewById(R.id.webview)).getLastLoadedUrl());
        TextView note = (TextView) inRow(list, "第五单元 复习（新播放器）", R.id.txt_not_support); // type 11: no player here
        assertTrue(note.isShown() && note.getText().toString().equals("该类型资源不支持播放"));
    }

    @Test
    public void j13_offlineWithNoSavedCatalogShowsNoNetwork() throws Exception {
        openCourse("古代汉语");
        Fragment list = tab(0);
        IjkPlayerService service = Robolectric.buildService(IjkPlayerService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(new Intent(app(), IjkPlayerService.class),
                new ComponentName(app(), IjkPlayerService.class), service.onBind(null));
        shadowOf((android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<HtmlCwPlayerActivity> html = player(list, "第二单元 词汇（三分屏）", HtmlCwPlayerActivity.class);
        waitUntil("no network", () -> findText(html.get().getWindow().getDecorView(), app().getString(R.string.multi_status_no_network)) != null);
    }

    /** The page's call on the app's bridge (HtmlCwPlayerActivity.WebviewModel) when it has loaded. */
    private static void initPlay(WebView page) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("webviewModel");
        java.lang.reflect.Method m = bridge.getClass().getMethod("initPlay");
        m.setAccessible(true);
        m.invoke(bridge);
        shadowOf(getMainLooper()).idle();
    }

    private static String shownHtml(WebView w) {
        ShadowWebView.LoadDataWithBaseURL d = shadowOf(w).getLastLoadDataWithBaseURL();
        return d == null ? "" : d.data;
    }

    @Test
    public void j14_newCoursewareFaceCheckPlayAndMooc() throws Exception {
        synchronized (server.data()) { // a MOOC courseware in the course besides its player ones
            server.data().getJSONArray("coursewares").add(JSONObject.parseObject("{\"id\":\"5003\",\"courseID\":\"101\",\"name\":\"第三章 慕课\",\"type\":12,\"kind\":\"mooc\",\"durationSeconds\":600,\"knowledgePoints\":[]}"));
        }
        StartPlayerUtils.lastPlayed = null;
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        openCourse("中国现代文学史");
        Fragment list = tab(0);
        assertTrue(list instanceof NewCoursewarePlayFragment);
        start(list, "第一章 绪论", R.id.button_start_study);
        face(0xE0B090); // the face check comes first; a matching face lets play start
        waitUntil("player", () -> StartPlayerUtils.lastPlayed != null);
        assertEquals("5001", StartPlayerUtils.lastPlayed.chapter.coursewareCode);
        assertTrue(rows("faceChecks", "ID", "5001").get(0).getBooleanValue("success"));

        pass(600 * 1000); // the player's time callback asks for a face check during play
        assertEquals(FaceActivity.class.getName(), started());
        Activity check = Robolectric.buildActivity(FaceActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        shadowOf(getMainLooper()).idle();
        Activity failed = face(0x3050F0); // another face: refused, its fail page shows, play is not let on
        assertEquals(View.VISIBLE, failed.findViewById(R.id.layout_fail).getVisibility());
        assertTrue(rows("faceChecks", "ID", "5001").stream().anyMatch(c -> !c.getBooleanValue("success")));
        assertTrue(!check.isFinishing() && !failed.isFinishing());
        StartPlayerUtils.stopPlaying();

        start(list, "第三章 慕课", R.id.button_start_study); // a MOOC item opens its web page after the face check
        face(0xE0B090);
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals(LiveWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/notice/mooc-5003.html", web.getStringExtra("url"));
    }

    /** The face screen the program started last, shown a face of this colour (the SDK stand-in's capture), compared by the server. */
    private Activity face(int rgb) throws Exception {
        Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF000000 | rgb);
        File f = new File(app().getExternalFilesDir(null), "face-" + rgb + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent i = shadowOf(app()).getNextStartedActivity();
        assertEquals(FaceComparedActivity.class.getName(), i.getComponent().getClassName());
        org.robolectric.shadows.ShadowToast.reset();
        Activity a = Robolectric.buildActivity(FaceComparedActivity.class, i.putExtra("face_image_path", f.getPath())).setup().get();
        waitUntil("face compared", () -> "识别成功".equals(lastToast()) || a.findViewById(R.id.layout_fail).isShown());
        pass(2000);
        return a;
    }

    @Test
    public void j15_knowledgePoints() throws Exception {
        openCourse("中国现代文学史");
        Fragment list = tab(0);
        start(list, "第一章 绪论", R.id.button_node);
        KnowledgePointsFragment points = (KnowledgePointsFragment) ((FragmentActivity) current).getSupportFragmentManager().findFragmentByTag("22");
        assertNotNull(points);
        waitUntil("points", () -> find(points.getView(), "文学革命") != null && find(points.getView(), "《彷徨》") != null);
    }
}
