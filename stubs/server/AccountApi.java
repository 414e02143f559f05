/*
 * Stand-in for the school's web API, part of StandInServer: the start and account endpoints
 * (LoginInfo/LoginN, GetPZInfo, UpdatePassword, AppCancel, CellphoneList SMS codes and FindPassword,
 * the app update file), answered from the server's data.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;

class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(final StandInServer s) {
        // ZikaoLoginActivity / KotlinLoginModel: username, Password (DESUtil.encrypt), ename -> BaseResponse<LoginInfo>
        s.route("/WebApiZK/LoginInfo/LoginN", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject school = checkSchool(s, r);
                if (school == null) return StandInServer.fail("学校信息有误,请重新扫描学校二维码");
                String name = r.p("username");
                String cipher = r.p("Password");
                if (empty(name) || empty(cipher)) return StandInServer.fail("用户名和密码不能为空");
                JSONObject st = s.student(name.trim());
                String password = s.desDecrypt(cipher);
                if (st == null || password == null || !password.equals(st.getString("password"))) {
                    return StandInServer.fail("用户名或密码错误");
                }
                if (st.getBooleanValue("cancelled")) return StandInServer.fail("该账号已注销");
                JSONObject info = new JSONObject(true);
                info.put("token", s.login(st.getString("username")));
                info.put("showMsg", st.getBooleanValue("mustChangePassword") ? school.getString("weakPasswordMessage") : "");
                info.put("success", true);
                info.put("message", "");
                return StandInServer.ok(info, "登录成功");
            }
        });
        // ZikaoLoginActivity: login hints and the forgot-password link flag -> BaseResponse<NeedFindBean>
        s.route("/WebApiZK/LoginInfo/GetPZInfo", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject school = checkSchool(s, r);
                if (school == null) return StandInServer.fail("学校信息有误");
                JSONObject hints = school.getJSONObject("loginHints");
                return StandInServer.ok(hints);
            }
        });
        // ChangePwdActivity: oldPwd, newPwd, newPwdN (each DESUtil.encrypt), token -> BaseBean
        s.route("/WebApiZK/LoginInfo/UpdatePassword", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                String oldPwd = s.desDecrypt(r.p("oldPwd"));
                String newPwd = s.desDecrypt(r.p("newPwd"));
                String newPwdN = s.desDecrypt(r.p("newPwdN"));
                if (oldPwd == null || newPwd == null || newPwdN == null) return StandInServer.fail("参数错误");
                if (!oldPwd.equals(st.getString("password"))) return StandInServer.fail("原密码错误");
                if (!newPwd.equals(newPwdN)) return StandInServer.fail("两次输入的新密码不一致");
                String bad = checkNewPassword(newPwd);
                if (bad != null) return StandInServer.fail(bad);
                if (newPwd.equals(oldPwd)) return StandInServer.fail("新密码不能与原密码相同");
                st.put("password", newPwd);
                st.put("mustChangePassword", false);
                s.endSessionsOf(st.getString("username"));
                return StandInServer.ok(null, "密码修改成功");
            }
        });
        // LogoutActivity (account cancellation): token, optional password (plain or DESUtil.encrypt) -> BaseResponse
        s.route("/WebApiZK/LoginInfo/AppCancel", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                String pwd = r.p("password", "pwd", "Password");
                if (pwd != null) {
                    String plain = s.desDecrypt(pwd);
                    if (!st.getString("password").equals(plain) && !st.getString("password").equals(pwd)) {
                        return StandInServer.fail("密码错误");
                    }
                }
                st.put("cancelled", true);
                s.endSessionsOf(st.getString("username"));
                return StandInServer.ok(null, "账号已注销");
            }
        });
        // FindPwdActivity.getCode: mobile, personId, ename, timeStamp, MdValue = MD5(personId+ename+mobile+timeStamp+salt)
        s.route("/WebApiZK/CellphoneList/SendMsgVerificationCodeByPer", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject school = checkSchool(s, r);
                if (school == null) return StandInServer.fail("学校信息有误");
                String mobile = r.p("mobile"), personId = r.p("personId"), ts = r.p("timeStamp");
                if (!signatureOk(s, r, nz(personId) + nz(r.p("ename")) + nz(mobile) + nz(ts))) return StandInServer.fail("签名校验失败");
                JSONObject st = byPersonId(s, personId);
                if (st == null) return StandInServer.fail("身份证号不存在");
                if (mobile == null || !mobile.equals(st.getString("phone"))) return StandInServer.fail("手机号与身份证号不匹配");
                sendCode(s, mobile, "findPassword");
                return StandInServer.ok(null, "验证码已发送");
            }
        });
        // FindPwdActivity.saveNewPwd: personId, ValideCode, phone, ename, Pwd, timeStamp,
        // MdValue = MD5(personId+ename+phone+ValideCode+Pwd+timeStamp+salt)
        s.route("/WebApiZK/CellphoneList/FindPassword", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject school = checkSchool(s, r);
                if (school == null) return StandInServer.fail("学校信息有误");
                String personId = r.p("personId"), code = r.p("ValideCode"), phone = r.p("phone"), pwd = r.p("Pwd");
                if (!signatureOk(s, r, nz(personId) + nz(r.p("ename")) + nz(phone) + nz(code) + nz(pwd) + nz(r.p("timeStamp")))) {
                    return StandInServer.fail("签名校验失败");
                }
                JSONObject st = byPersonId(s, personId);
                if (st == null) return StandInServer.fail("身份证号不存在");
                if (phone == null || !phone.equals(st.getString("phone"))) return StandInServer.fail("手机号与身份证号不匹配");
                if (!codeOk(s, phone, code)) return StandInServer.fail("验证码错误或已过期");
                String bad = checkNewPassword(pwd);
                if (bad != null) return StandInServer.fail(bad);
                st.put("password", pwd);
                st.put("mustChangePassword", false);
                useCode(s, phone, code);
                s.endSessionsOf(st.getString("username"));
                return StandInServer.ok(null, "密码重置成功");
            }
        });
        // BindPhoneActivity / ConfirmInfoModifyPopup: SMS code for a phone number (token, ename, mobile, timeStamp, MdValue)
        s.route("/WebApiZK/CellphoneList/SendMsgVerificationCode", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                r.user();
                String mobile = r.p("mobile", "phone", "cellphone");
                if (mobile == null || !mobile.matches("1\\d{10}")) return StandInServer.fail("手机号格式不正确");
                // MdValue = MD5(token + ename + mobile + timeStamp + salt); the app's two callers use two salt names
                String fields = r.token() + r.p("ename") + mobile + AccountApi.nz(r.p("timeStamp"));
                boolean signed = false;
                for (Object salt : s.data().getJSONObject("school").getJSONArray("smsSignSalts")) {
                    if (StandInServer.md5(fields + salt).equalsIgnoreCase(r.p("MdValue"))) signed = true;
                }
                if (!signed) return StandInServer.fail("签名校验失败");
                sendCode(s, mobile, "bindPhone");
                return StandInServer.ok(null, "验证码已发送");
            }
        });
        // UpdateAppPresenter (updates.example) and SettingActivity (app.app-vendor.example): the update file -> APPUpdateBean
        s.route("/hnzikao/android/zk.json", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                return s.data().getJSONObject("appUpdate");
            }
        });
    }

    static String nz(String v) {
        return v == null ? "null" : v;
    }

    static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    /** The school named by the request's ename, when it is this server's school. */
    static JSONObject checkSchool(StandInServer s, StandInServer.Req r) {
        JSONObject school = s.data().getJSONObject("school");
        String ename = r.p("ename");
        if (ename != null && !ename.equals(school.getString("ename"))) return null;
        return school;
    }

    /** The request's MdValue must be MD5(fields + timeStamp + the school's sign salt), case ignored. */
    static boolean signatureOk(StandInServer s, StandInServer.Req r, String fields) {
        String sign = r.p("MdValue");
        String salt = s.data().getJSONObject("school").getString("signSalt");
        return sign != null && sign.equalsIgnoreCase(StandInServer.md5(fields + salt));
    }

    static JSONObject byPersonId(StandInServer s, String personId) {
        if (personId == null) return null;
        for (Object o : s.data().getJSONArray("students")) {
            JSONObject st = (JSONObject) o;
            if (personId.trim().equalsIgnoreCase(st.getString("personId"))) return st;
        }
        return null;
    }

    /** Puts a fresh 6-digit code in the outbox for this phone (what the SMS gateway would send). */
    static String sendCode(StandInServer s, String phone, String purpose) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JSONObject m = new JSONObject(true);
        m.put("phone", phone);
        m.put("code", code);
        m.put("purpose", purpose);
        m.put("time", System.currentTimeMillis());
        m.put("used", false);
        s.arr("smsOutbox").add(m);
        return code;
    }

    /** The code is the last unused one sent to this phone within the school's code lifetime. */
    static boolean codeOk(StandInServer s, String phone, String code) {
        if (phone == null || code == null) return false;
        JSONArray outbox = s.arr("smsOutbox");
        long life = s.data().getJSONObject("school").getLongValue("smsCodeMinutes") * 60000L;
        for (int i = outbox.size() - 1; i >= 0; i--) {
            JSONObject m = outbox.getJSONObject(i);
            if (!phone.equals(m.getString("phone"))) continue;
            return code.trim().equals(m.getString("code")) && !m.getBooleanValue("used")
                    && System.currentTimeMillis() - m.getLongValue("time") <= life;
        }
        return false;
    }

    static void useCode(StandInServer s, String phone, String code) {
        for (Object o : s.arr("smsOutbox")) {
            JSONObject m = (JSONObject) o;
            if (phone.equals(m.getString("phone")) && code.trim().equals(m.getString("code"))) m.put("used", true);
        }
    }

    /** The school's password rule: 8-20 characters, letters and digits both. */
    static String checkNewPassword(String pwd) {
        if (pwd == null || pwd.length() < 8 || pwd.length() > 20) return "密码长度必须在8-20位之间";
        if (!pwd.matches("[A-Za-z0-9]+") || !pwd.matches(".*[A-Za-z].*") || !pwd.matches(".*\\d.*")) {
            return "密码必须同时包含数字和字母";
        }
        return null;
    }
}
