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
    private org.robolectric.android.controller.ActivityController<? extends Activity> mainScreen;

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
        mainScreen = controller;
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

    /** The Me tab's view model (the profile it holds). */
    private com.telnevan.kotlin.home.viewModel.UserInfoViewModel profile() {
        androidx.fragment.app.Fragment f = find(main.getSupportFragmentManager(), cn.com.belterio.hnzikao.kotlin.home.InfoFragment.class);
        return new androidx.lifecycle.ViewModelProvider(f, androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.getInstance(app()))
                .get(com.telnevan.kotlin.home.viewModel.UserInfoViewModel.class);
    }

    private static androidx.fragment.app.Fragment find(androidx.fragment.app.FragmentManager fm, Class<?> type) {
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return f;
            androidx.fragment.app.Fragment c = find(f.getChildFragmentManager(), type);
            if (c != null) return c;
        }
        return null;
    }

    private long infoLoads() {
        return server.requests().stream().filter(r -> r.contains("/StuInfo/getInfo")).count();
    }

    /** In the upload dialog showing now, picks this picture from the album. */
    private void uploadFrom(Activity host, File f) {
        waitUntil("upload dialog", () -> dialog() != null && dialog().findViewById(R.id.tv_upload_pick) != null);
        clickInDialog(R.id.tv_upload_pick);
        pick(host, f);
    }

    @Test
    public void j30_uploadPhotosAndAudit() throws Exception {
        openMe();
        long loads = infoLoads();
        click(R.id.sd_mine_userpic);
        uploadFrom(main, picture("avatar", 0xE0B090));
        waitUntil("avatar under audit", () -> "0".equals(server.student(USER).getString("avatarStatus")) && infoLoads() > loads
                && profile().getUserInfo().get().getIsUploadStr().length() > 0); // the reloaded profile has arrived
        ShadowToast.reset();
        click(R.id.sd_mine_userpic);
        assertEquals("您上传的照片正在审核中,审核完成前不能再次上传", lastToast());
        assertTrue(dialog() == null || dialog().findViewById(R.id.tv_upload_pick) == null);

        click(R.id.layout_change_image);
        ChangeImageActivity photos = next(ChangeImageActivity.class);
        see("上传照片", "请上传身份证人像面和毕业证书照片");
        click(R.id.iv_add_card);
        uploadFrom(photos, picture("idcard", 0x3060A0));
        waitUntil("ID card saved", () -> server.student(USER).getString("idCardPhoto") != null && "保存成功".equals(lastToast()));
        click(R.id.iv_add_img);
        uploadFrom(photos, picture("certificate", 0xA06030));
        see("审核中");
        assertEquals("0", server.student(USER).getString("photoStatus"));
        assertFalse(photos.findViewById(R.id.iv_add_card).isShown() || photos.findViewById(R.id.iv_add_img).isShown());
        mainScreen.pause().resume(); // back on the Me tab: the photo audit badge shows
        waitUntil("audit badge", () -> main.findViewById(R.id.iv_state).getVisibility() == View.VISIBLE);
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

    /** Shows the scanner this QR picture, as its camera would deliver the decoded code. */
    private void scan(ScannerActivity scanner, String text) throws Exception {
        scanner.handleResult(new BitmapDecoder(scanner).getRawResult(qrPicture(text).getPath()));
        shadowOf(getMainLooper()).idle();
    }

    private String confirmedBy(String qrId) {
        synchronized (server.data()) {
            for (Object o : server.data().getJSONArray("faceQr"))
                if (qrId.equals(((JSONObject) o).getString("ID"))) return ((JSONObject) o).getString("confirmedBy");
        }
        return null;
    }

    @Test
    public void j33_faceQrFromWebPage() throws Exception {
        openMe();
        click(R.id.iv_face_scan);
        ScannerActivity scanner = next(ScannerActivity.class);
        scan(scanner, "http://other-school.example/face/qr?ID=EX1001&ksType=1");
        assertEquals("请扫描正确二维码", lastToast());
        pass(2500);
        scan(scanner, server.faceQrContent("EX1001"));
        face(com.telnevan.kotlin.face.FaceTakePictureActivity.class, 0xE0B090);
        assertEquals("识别成功", lastToast());
        waitUntil("confirmed", () -> scanner.isFinishing() && USER.equals(confirmedBy("EX1001")));
    }

    @Test
    public void j36_educationAdminRecords() throws Exception {
        synchronized (server.data()) { // a change made earlier through the info-confirm popup
            server.data().getJSONArray("infoUpdates").add(JSONObject.parseObject("{\"username\":\"20230001\",\"majorID\":\"1\","
                    + "\"Name\":\"张三\",\"ExamineeNo\":\"012345678901\",\"ContactTel\":\"13800000001\","
                    + "\"Memo\":\"原信息: 张三/012345678900/13800000000\",\"ModifyDate\":\"2025-03-01 10:00:00\"}"));
        }
        openMe();
        click(R.id.layout_jw_kc);
        MajorClassActivity plan = next(MajorClassActivity.class);
        com.google.android.material.tabs.TabLayout tabs = plan.findViewById(R.id.tab);
        waitUntil("major tabs", () -> { pass(100); return tabs.getTabCount() == 2 && tabs.getTabAt(1).getText() != null; });
        assertEquals("汉语言文学(本科)", tabs.getTabAt(0).getText().toString());
        assertEquals("会计(专科)", tabs.getTabAt(1).getText().toString());
        WebView page = findWeb(plan.findViewById(R.id.viewPager));
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<td>中国现代文学史</td>") && html.contains("<td>古代汉语</td>"));

        current = main;
        click(R.id.layout_jw_wqzxcj);
        next(BeforeScoresActivity.class);
        see("往期助学成绩", "文学概论", "82分", "马克思主义基本原理概论", "75分");

        current = main;
        click(R.id.layout_jw_grxx);
        next(PersonalRecordActivity.class);
        see("个人信息修改记录", "汉语言文学(本科)", "012345678901", "张三", "13800000001", "共1条修改记录",
                "原信息: 张三/012345678900/13800000000", "2025-03-01 10:00:00");
    }

    private static WebView findWeb(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = findWeb(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        return null;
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

    /** From the start: Me, settings, the privacy page's web view. */
    private WebView openPrivacyPage() throws Exception {
        openMe();
        click(R.id.layout_setup);
        next(SettingActivity.class);
        click(R.id.layout_private);
        return findWeb(next(WebViewActivity.class).getWindow().getDecorView());
    }

    @Test
    public void j38_previewDownloadOpen() throws Exception {
        WebView view = openPrivacyPage();
        String link = server.baseUrl() + "/files/exam-guide.pdf";
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
        PreviewActivity preview = next(PreviewActivity.class);
        File saved = new File(StorageUtils.getDownLoadDir(), "exam-guide.pdf");
        saved.delete();
        see("exam-guide.pdf", "下载");
        click(R.id.button_download);
        see("打开");
        assertTrue(new String(java.nio.file.Files.readAllBytes(saved.toPath()), "UTF-8").contains("自考考试指南"));
        click(R.id.button_download);
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals("content", open.getData().getScheme());
        assertTrue(new String(readAll(app().getContentResolver().openInputStream(open.getData())), "UTF-8").contains("自考考试指南"));
    }

    @Test
    public void j38_failedDownloadCanBeTriedAgain() throws Exception {
        WebView view = openPrivacyPage();
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, server.baseUrl() + "/files/missing.pdf"));
        PreviewActivity preview = next(PreviewActivity.class);
        click(R.id.button_download);
        waitUntil("download button back", () -> preview.findViewById(R.id.button_download).isClickable());
        see("下载");
    }

    private static byte[] readAll(java.io.InputStream in) throws Exception {
        try (java.io.InputStream i = in) {
            return i.readAllBytes();
        }
    }
}
