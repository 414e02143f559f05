package com.telnevan.jobs;

import android.app.Activity;
import android.widget.CheckBox;

import com.telnevan.R;
import com.telnevan.gaojijiao.activity.SettingActivity;
import com.telnevan.gaojijiao.base.BaseApplication;
import com.telnevan.gaojijiao.kotlin.logout.LogoutActivity;
import com.telnevan.kotlin.phone.ChangePwdActivity;
import com.telnevan.kotlin.phone.FindPwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.com.belterio.hnzikao.kotlin.home.ZikaoMainActivity;
import cn.com.belterio.hnzikao.kotlin.login.ZikaoLoginActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs J04-J07: reset a forgotten password, change password, log out / cancel account, update check. */
public class AccountJobsTest extends JobTest {

    private void loginToMain(String user, String pass) throws Exception {
        openLogin();
        registerSchool(server.qrPayload());
        login(user, pass);
        waitUntil("main screen", () -> ZikaoMainActivity.class.getName().equals(started()));
        next(ZikaoMainActivity.class);
    }

    /** Opens a screen the way its entry row does (the entry lives in the main screen's user tab). */
    private void open(Class<? extends Activity> screen) {
        controller = Robolectric.buildActivity(screen).setup();
        current = controller.get();
        shadowOf(getMainLooper()).idle();
    }

    /** J04: the login screen's link resets a forgotten password by an SMS code; the new password logs in. */
    @Test
    public void resetForgottenPassword() throws Exception {
        openLogin();
        registerSchool(server.qrPayload());
        waitUntil("link shown", () -> current.findViewById(R.id.tv_find_pwd).getVisibility() == android.view.View.VISIBLE);
        click(R.id.tv_find_pwd);
        ActivityController<? extends Activity> login = controller;
        next(FindPwdActivity.class);
        click(R.id.btn_verification_code);
        assertEquals("请输入身份证号!", lastToast());
        type(R.id.et_old_pwd, "410101200001011234");
        type(R.id.et_phone, "13800000001");
        click(R.id.btn_verification_code);
        waitUntil("code sent", () -> "验证码发送成功".equals(lastToast()));
        type(R.id.et_new_pwd, "000000".equals(server.lastSmsCode("13800000001")) ? "111111" : "000000");
        type(R.id.et_new_pwd2, "reset2024ok");
        click(R.id.button_ok);
        waitUntil("wrong code refused", () -> "密码重置失败:验证码错误或已过期".equals(lastToast()));
        type(R.id.et_new_pwd, server.lastSmsCode("13800000001"));
        click(R.id.button_ok);
        waitUntil("reset", () -> "密码重置成功！".equals(lastToast()));
        pass(1000);
        assertTrue(current.isFinishing());
        controller.pause().stop().destroy();
        controller = login;
        current = login.get();
        login(USER, PASS);
        waitUntil("old refused", () -> "用户名或密码错误".equals(lastToast()));
        login(USER, "reset2024ok");
        waitUntil("main screen", () -> ZikaoMainActivity.class.getName().equals(started()));
    }

    /** J06: log out from Settings clears the account; cancelling via LogoutActivity checks the password. */
    @Test
    public void logoutAndCancelAccount() throws Exception {
        loginToMain(USER, PASS);
        open(SettingActivity.class);
        click(R.id.btn_logout);
        next(ZikaoLoginActivity.class);
        assertFalse(BaseApplication.getInstance().isLogin());

        login(USER, PASS);
        waitUntil("main screen", () -> ZikaoMainActivity.class.getName().equals(started()));
        next(ZikaoMainActivity.class);
        open(SettingActivity.class);
        click(R.id.layout_logout);
        next(LogoutActivity.class);
        type(R.id.et_logout_pwd, "wrong-pass");
        ((CheckBox) current.findViewById(R.id.cb_logout_agree)).setChecked(true);
        click(R.id.btn_logout_confirm);
        waitUntil("refused", () -> "注销失败:密码错误".equals(lastToast()));
        type(R.id.et_logout_pwd, PASS);
        click(R.id.btn_logout_confirm);
        waitUntil("cancelled", () -> "账号已注销".equals(lastToast()));
        pass(1000);
        next(ZikaoLoginActivity.class);
        assertFalse(BaseApplication.getInstance().isLogin());
        assertTrue(server.student(USER).getBooleanValue("cancelled"));
    }

    /** J05: the forced prompt after login opens ChangePwdActivity; the new password works, the old one fails. */
    @Test
    public void changePasswordFromTheForcedPrompt() throws Exception {
        loginToMain("20230002", "pass2023");
        clickText("去修改");
        next(ChangePwdActivity.class);
        type(R.id.et_old_pwd, "pass2023");
        type(R.id.et_new_pwd, "new2024pw");
        type(R.id.et_new_pwd2, "other2024");
        click(R.id.button_ok);
        assertEquals("两次新密码输入不一致！", lastToast());
        type(R.id.et_new_pwd2, "new2024pw");
        click(R.id.button_ok);
        waitUntil("changed", () -> "密码修改成功！".equals(lastToast()));
        pass(1000);
        next(ZikaoLoginActivity.class);
        assertFalse(BaseApplication.getInstance().isLogin());
        login("20230002", "pass2023");
        waitUntil("old refused", () -> "用户名或密码错误".equals(lastToast()));
        login("20230002", "new2024pw");
        waitUntil("main screen", () -> ZikaoMainActivity.class.getName().equals(started()));
    }

    /** J07: the silent check at main start offers a newer version; by hand in Settings the same version is current. */
    @Test
    public void updateCheck() throws Exception {
        loginToMain(USER, PASS);
        waitUntil("update offered", () -> windows().stream().anyMatch(w -> texts(w).contains("发现新版本：5.8.2")));
        clickText("暂不更新");
        synchronized (server.data()) {
            server.data().getJSONObject("appUpdate").put("version", com.telnevan.gaojijiao.utils.AppUtils.getVersionCode());
        }
        open(SettingActivity.class);
        click(R.id.layout_check_update);
        waitUntil("current", () -> app().getString(R.string.str_new).equals(lastToast()));
    }
}
