package com.telnevan.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telnevan.R;
import com.telnevan.gaojijiao.activity.AboutActivity;
import com.telnevan.kotlin.info.BeforeScoresActivity;
import com.telnevan.gaojijiao.activity.ScannerActivity;
import com.telnevan.gaojijiao.activity.SettingActivity;
import com.telnevan.gaojijiao.activity.WebViewActivity;
import com.telnevan.gaojijiao.utils.SDCardUtils;
import com.telnevan.gaojijiao.utils.BitmapDecoder;
import com.telnevan.kotlin.face.FaceComparedActivity;
import com.telnevan.kotlin.file.PreviewActivity;
import com.telnevan.kotlin.file.StorageUtils;
import com.telnevan.kotlin.info.MajorClassActivity;
import com.telnevan.kotlin.info.PersonalRecordActivity;
import com.telnevan.kotlin.phone.BindPhoneActivity;
import com.telnevan.kotlin.phone.ChangeImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.com.belterio.hnzikao.kotlin.home.ZikaoMainActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 15: the Me tab (J29-J33, J36-J38), from the start. */
public class MeJobsTest extends JobTest {
    private ZikaoMainActivity main;

    /** From the start, logged in, to the Me tab with the profile loaded. */
    private ZikaoMainActivity openMe() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        com.telnevan.gaojijiao.utils.CrashHandler.getInstance().init(app());
        Thread.setDefaultUncaughtExceptionHandler(com.telnevan.gaojijiao.utils.CrashHandler.getInstance());
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        openLogin();
        registerSchool(server.qrPayload());
        login(USER, PASS);
        waitUntil("main screen", () -> ZikaoMainActivity.class.getName().equals(started()));
        main = next(ZikaoMainActivity.class);
        waitUntil("tabs", () -> main.findViewById(com.telnevan.hnzikao.R.id.nav_view).getVisibility() == View.VISIBLE);
        ((BottomNavigationView) main.findViewById(com.telnevan.hnzikao.R.id.nav_view)).setSelectedItemId(R.id.navigation_dashboard);
        shadowOf(app()).clearNextStartedActivities();
        waitUntil("me tab", () -> main.findViewById(R.id.layout_setup) != null && main.findViewById(R.id.layout_setup).isShown()
                && text(R.id.tv_name).length() > 0);
        return main;
    }

    /** Waits until the current screen shows all these words. */
    private void see(String... words) {
        try {
            waitUntil(java.util.Arrays.toString(words), () -> java.util.Arrays.stream(words).allMatch(w -> screen().contains(w)));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " on " + screen() + " toast " + lastToast());
        }
    }

    private String screen() {
        return texts(current.getWindow().getDecorView()).toString();
    }

    private File picture(String name, int rgb) throws Exception {
        Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(rgb >> 16, (rgb >> 8) & 0xff, rgb & 0xff));
        File f = new File(app().getExternalFilesDir(null), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Answers the picker the activity started last with this picture. */
    private void pick(Activity host, File f) {
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(app()).getNextStartedActivity();
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void j29_profileRowsAsConfigured() throws Exception {
        synchronized (server.data()) {
            server.data().getJSONObject("appStartInfo").put("ShowJW_Score", "0");
        }
        openMe();
        String s = screen();
        assertTrue(s, s.contains("张三") && s.contains("汉语言文学(本科)") && s.contains("会计(专科)") && s.contains("13800000001"));
        assertTrue(main.findViewById(R.id.layout_jw_kc).isShown());
        assertTrue(main.findViewById(R.id.layout_jw_grxx).isShown());
        assertFalse(main.findViewById(R.id.layout_jw_wqzxcj).isShown());
    }

    @Test
    public void j31_bindPhone() throws Exception {
        openMe();
        click(R.id.layout_phone);
        BindPhoneActivity bind = next(BindPhoneActivity.class);
        type(R.id.et_phone, "1380000");
        click(R.id.btn_verification_code);
        assertEquals("请检查手机号是否输入正确!", lastToast());
        type(R.id.et_phone, "13900000009");
        click(R.id.btn_verification_code);
        waitUntil("code sent", () -> server.lastSmsCode("13900000009") != null && "验证码发送成功".equals(lastToast()));
        type(R.id.et_new_pwd, "000000".equals(server.lastSmsCode("13900000009")) ? "111111" : "000000");
        click(R.id.button_ok);
        waitUntil("refused", () -> lastToast().startsWith("修改手机号码失败"));
        type(R.id.et_new_pwd, server.lastSmsCode("13900000009"));
        click(R.id.button_ok);
        waitUntil("saved", () -> "修改手机号码成功".equals(lastToast()));
        assertEquals("13900000009", server.student(USER).getString("phone"));
    }

    /** The face screen the program started last, shown a face of this colour. */
    private Activity face(Class<? extends Activity> type, int rgb) throws Exception {
        System.setProperty("face.image", picture("face-" + rgb, rgb).getPath());
        try {
            waitUntil("face screen", () -> type.getName().equals(started()));
            Intent i = shadowOf(app()).getNextStartedActivity();
            ShadowToast.reset();
            Activity a = Robolectric.buildActivity(type, i).setup().get();
            waitUntil("face compared", () -> lastToast() != null || a.findViewById(R.id.layout_fail).isShown());
            pass(2000);
            return a;
        } finally {
            System.clearProperty("face.image");
        }
    }

    @Test
    public void j32_faceSelfTest() throws Exception {
        openMe();
        click(R.id.iv_face_test);
        Activity miss = face(FaceComparedActivity.class, 0x2040C0);
        assertTrue(miss.findViewById(R.id.layout_fail).isShown());
        click(R.id.iv_face_test);
        face(FaceComparedActivity.class, 0xE0B090);
        assertEquals("识别成功", lastToast());
    }

    @Test
    public void j37_settings() throws Exception {
        openMe();
        File cache = new File(SDCardUtils.SDPath(app()), "old-cache.tmp");
        cache.getParentFile().mkdirs();
        assertTrue(cache.createNewFile() || cache.exists());
        click(R.id.layout_setup);
        SettingActivity settings = next(SettingActivity.class);
        click(R.id.layout_clean);
        ((androidx.appcompat.app.AlertDialog) dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("cache cleared", () -> !cache.exists());
        assertEquals("清除成功！", lastToast());
        click(R.id.layout_about_us);
        next(AboutActivity.class);
        assertEquals("版本信息 : 5.8.1", text(R.id.text_company_version));
        current = settings;
        click(R.id.layout_private);
        WebViewActivity page = next(WebViewActivity.class);
        assertEquals("用户隐私政策", page.getIntent().getStringExtra("title"));
    }
}
