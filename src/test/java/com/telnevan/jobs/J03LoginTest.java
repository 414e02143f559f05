package com.telnevan.jobs;

import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseApplication;
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences;
import com.telnevan.kotlin.util.DESUtil;

import org.junit.Test;

import cn.com.belterio.hnzikao.kotlin.home.ZikaoMainActivity;
import cn.com.belterio.hnzikao.kotlin.login.ZikaoLoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J03: log in with user name and password; auto-login; back to login when the login expires. */
public class J03LoginTest extends JobTest {

    /** From the start: school registered, account typed in, main screen open. */
    private void loginToMain() throws Exception {
        openLogin();
        registerSchool(server.qrPayload());
        login(USER, PASS);
        waitUntil("main screen", () -> ZikaoMainActivity.class.getName().equals(started()));
        next(ZikaoMainActivity.class);
    }

    @Test
    public void goodPasswordOpensMainStoresAccountAndLogsInOnNextStart() throws Exception {
        loginToMain();
        assertEquals(USER, GaoJiJaoSharedPreferences.getValue("user_name"));
        assertEquals(server.tokenOf(USER), GaoJiJaoSharedPreferences.getValue("token"));
        assertTrue(BaseApplication.getInstance().isLogin());

        startFromLauncher();
        pass(1000);
        next(ZikaoMainActivity.class);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        openLogin();
        registerSchool(server.qrPayload());
        login(USER, "wrong-pass");
        waitUntil("the server's answer", () -> "用户名或密码错误".equals(lastToast()));
        assertNull(started());
        assertFalse(BaseApplication.getInstance().isLogin());
        assertNull(server.tokenOf(USER));
    }

    @Test
    public void emptyFieldIsCheckedByTheScreen() throws Exception {
        openLogin();
        registerSchool(server.qrPayload());
        login(USER, "");
        assertEquals("请输入用户名密码", lastToast());
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("LoginN")));
    }

    @Test
    public void expiredLoginLaterGoesBackToLoginWithTheMessage() throws Exception {
        loginToMain();
        server.expireSessions();
        startFromLauncher(); // a later start: the stored token is sent and answered as expired
        pass(1000);
        next(ZikaoMainActivity.class);
        waitUntil("back to login", () -> ZikaoLoginActivity.class.getName().equals(started()));
        next(ZikaoLoginActivity.class);
        assertEquals("登录已过期,请重新登录", lastToast());
        assertFalse(BaseApplication.getInstance().isLogin());
        assertEquals(server.data().getJSONObject("school").getString("cname"), text(R.id.text_school_name));
    }

    /** The cipher that hides the password: what it encrypts with a key, that key decrypts, for text and for files. */
    @Test
    public void passwordCipherDecryptsWhatItEncrypts() throws Exception {
        assertEquals(PASS, DESUtil.INSTANCE.decrypt("key12345", DESUtil.INSTANCE.encrypt("key12345", PASS)));
        java.io.File plain = java.io.File.createTempFile("plain", ".txt"), sealed = java.io.File.createTempFile("sealed", ".bin"),
                opened = java.io.File.createTempFile("opened", ".txt");
        java.nio.file.Files.write(plain.toPath(), "学习记录".getBytes("UTF-8"));
        DESUtil.INSTANCE.encryptFile("filekey1", plain.getPath(), sealed.getPath());
        DESUtil.INSTANCE.decryptFile("otherkey", sealed.getPath(), opened.getPath());
        assertFalse(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(plain.toPath()), java.nio.file.Files.readAllBytes(opened.toPath())));
        DESUtil.INSTANCE.decryptFile("filekey1", sealed.getPath(), opened.getPath());
        assertEquals("学习记录", new String(java.nio.file.Files.readAllBytes(opened.toPath()), "UTF-8"));
    }
}
