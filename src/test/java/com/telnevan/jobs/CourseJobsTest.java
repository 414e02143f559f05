package com.telnevan.jobs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.telnevan.R;
import com.telnevan.gaojijiao.activity.MyClassActivity;
import com.telnevan.gaojijiao.fragment.EmptyNoteFragment;
import com.telnevan.gaojijiao.fragment.ExamListFragment;
import com.telnevan.gaojijiao.fragment.cws.CoursewarePlayFragmet;
import com.telnevan.gaojijiao.fragment.qa.QuestionAnswerListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.edu.hxdd_player.utils.StartPlayerUtils;
import com.telnevan.gaojijiao.activity.LiveWebViewActivity;
import com.telnevan.gaojijiao.activity.cws.CCVideoPlayerActivity;
import com.telnevan.gaojijiao.activity.cws.FlvCwPlayerActivity;
import com.telnevan.gaojijiao.activity.cws.OtherTypeCwPlayerActivity;
import com.telnevan.gaojijiao.fragment.cws.KnowledgePointsFragment;
import com.telnevan.gaojijiao.fragment.cws.NewCoursewarePlayFragment;
import com.telnevan.gaojijiao.service.IjkPlayerService;
import com.telnevan.kotlin.face.FaceActivity;
import com.telnevan.kotlin.face.FaceComparedActivity;

import java.io.File;
import java.io.FileOutputStream;

import java.util.ArrayList;
import java.util.List;

import cn.com.belterio.hnzikao.kotlin.home.ZikaoMainActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 12: a course's module tabs (J12), classic (J13) and new (J14) courseware, knowledge points (J15). */
public class CourseJobsTest extends JobTest {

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

    static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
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
        waitUntil("courseware " + name, () -> find(tab.getView(), name) != null);
        View row = find(tab.getView(), name);
        while (row.findViewById(button) == null) row = (View) row.getParent();
        row.findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private List<JSONObject> rows(String list, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (server.data()) {
            for (Object o : server.data().getJSONArray(list))
                if (value.equals(((JSONObject) o).getString(key)) && USER.equals(((JSONObject) o).getString("username"))) out.add((JSONObject) o);
        }
        return out;
    }

    @Test
    public void j13_classicCoursewarePlaysAndSyncs() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(8000, 0));
        openCourse("古代汉语");
        Fragment list = tab(0);
        start(list, "第一单元 文选（录播）", R.id.button_start_study);
        Intent play = shadowOf(app()).getNextStartedActivity();
        assertEquals(FlvCwPlayerActivity.class.getName(), play.getComponent().getClassName());
        IjkPlayerService service = Robolectric.buildService(IjkPlayerService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(new Intent(app(), IjkPlayerService.class),
                new ComponentName(app(), IjkPlayerService.class), service.onBind(null));
        FlvCwPlayerActivity flv = Robolectric.buildActivity(FlvCwPlayerActivity.class, play).setup().get();
        current = flv;
        waitUntil("catalog and media", () -> find(flv.getWindow().getDecorView(), "1.1 《论语》选读") != null);
        for (int i = 0; i < 12; i++) { // plays to its end: the learning record is kept and sent
            Thread.sleep(300);
            pass(1000);
        }
        waitUntil("record synced", () -> !rows("learnRecords", "coursewareID", "5101").isEmpty());
        flv.finish();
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
