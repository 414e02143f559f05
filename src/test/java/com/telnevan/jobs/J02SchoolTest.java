package com.telnevan.jobs;

import android.Manifest;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.telnevan.R;
import com.telnevan.gaojijiao.activity.ScannerActivity;
import com.telnevan.gaojijiao.base.BaseApplication;
import com.telnevan.gaojijiao.dao.SchoolInfo;

import org.junit.Test;

import java.io.File;
import java.util.List;

import cn.com.belterio.hnzikao.kotlin.home.ZikaoMainActivity;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J02: register a school from its QR picture; switch between saved schools on the login screen. */
public class J02SchoolTest extends JobTest {

    private List<SchoolInfo> stored() {
        return BaseApplication.getInstance().getDaoSession().getSchoolInfoDao().loadAll();
    }

    @Test
    public void schoolFromTheAlbumPictureBecomesCurrent() throws Exception {
        openLogin();
        assertNull(BaseApplication.getInstance().getSchoolInfo());
        // the scan button (a placeholder square) shows its word, and a finger on the word reaches the button
        assertTrue(texts(current.getWindow().getDecorView()).contains("扫码"));
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        tap((View) current.findViewById(R.id.imageview_scan).getParent());
        assertEquals(ScannerActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        registerSchool(server.qrPayload());

        JSONObject school = server.data().getJSONObject("school");
        SchoolInfo chosen = BaseApplication.getInstance().getSchoolInfo();
        assertEquals(school.getString("ename"), chosen.getEname());
        assertEquals(server.baseUrl(), chosen.getUrl());
        assertEquals(1, stored().size());
        assertTrue(stored().get(0).getUsed());
        assertEquals(school.getString("cname"), text(R.id.text_school_name));
        // the login hints now come from the school's server
        String hint = school.getJSONObject("loginHints").getString("ShowUserName");
        waitUntil("the school's login hints", () -> hint.equals(((android.widget.TextView) current.findViewById(R.id.edit_name)).getHint().toString()));
    }

    @Test
    public void pictureWithoutCodeIsRefused() throws Exception {
        openLogin();
        File blank = qrPicture("x");
        android.graphics.Bitmap white = android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888);
        white.eraseColor(android.graphics.Color.WHITE);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(blank)) {
            white.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        pickPicture(blank);
        assertEquals("不能识别", lastToast());
        assertNull(BaseApplication.getInstance().getSchoolInfo());
        assertEquals(0, stored().size());
    }

    @Test
    public void switchBetweenSavedSchools() throws Exception {
        JSONObject seed = StandInServer.loadSeed();
        seed.getJSONObject("school").put("cname", "第二示例学校");
        seed.getJSONObject("school").put("ename", "secondschool");
        seed.getJSONObject("school").getJSONObject("loginHints").fluentPut("IsShowPwd", "0").put("ShowUserName", "请输入准考证号");
        StandInServer second = StandInServer.start(0, seed);
        try {
            openLogin();
            registerSchool(server.qrPayload());
            registerSchool(second.qrPayload());
            assertEquals("第二示例学校", text(R.id.text_school_name));
            assertEquals(2, stored().size());

            openLogin(); // the next start lists the saved schools
            String first = server.data().getJSONObject("school").getString("cname");
            clickText("第二示例学校");
            clickText(first);
            assertEquals(first, text(R.id.text_school_name));
            waitUntil("the chosen school's login hints", () -> "请输入学号".equals(
                    String.valueOf(((android.widget.TextView) current.findViewById(R.id.edit_name)).getHint())));
            assertEquals(View.VISIBLE, current.findViewById(R.id.tv_find_pwd).getVisibility());
            assertEquals(server.baseUrl(), BaseApplication.getInstance().getSchoolInfo().getUrl());
            for (SchoolInfo s : stored()) assertEquals(s.getUrl().equals(server.baseUrl()), s.getUsed());

            login(USER, PASS); // goes to the chosen school's server
            waitUntil("main screen", () -> ZikaoMainActivity.class.getName().equals(started()));
            assertTrue(server.tokenOf(USER) != null);
            assertNull(second.tokenOf(USER));
        } finally {
            second.stop();
        }
    }
}
