package com.telnevan.jobs;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import java.io.File;
import java.io.FileOutputStream;
import com.telnevan.kotlin.face.FaceComparedActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
public class ExamJobsTest extends JobTest {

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

    /** J16: the final exam asks for its access code (a wrong one is refused), checks the face, then opens the paper. */
    @Test
    public void j16_startExamWithAccessCodeAndFace() throws Exception {
        openCourseTab("中国现代文学史", "考试");
        examRow("中国现代文学史 期末考试").findViewById(R.id.button_start_exam).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View code = windows().get(windows().size() - 1);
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
