package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The stand-in school server alone, over HTTP, as the app's requests reach it. */
public class StandInServerTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject get(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + pathAndQuery).openConnection();
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return JSON.parseObject(new String(out.toByteArray(), "UTF-8"));
    }

    private JSONObject login(String user, String password) throws Exception {
        return get("/WebApiZK/LoginInfo/LoginN?ename=demoschool&username=" + user + "&Password=" + server.desEncrypt(password));
    }

    private static String md5(String s) {
        return StandInServer.md5(s);
    }

    @Test
    public void loginChecksPasswordAndStaleTokenIsExpired() throws Exception {
        JSONObject bad = login("20230001", "wrong123");
        assertFalse(bad.getBooleanValue("success"));
        assertEquals("用户名或密码错误", bad.getString("message"));

        String token = login("20230001", "abc12345").getJSONObject("data").getString("token");
        JSONObject config = get("/WebApiZK/LoginInfo/AppStartInfo?token=" + token + "&ename=demoschool");
        assertTrue(config.getBooleanValue("success"));
        assertTrue(config.getJSONObject("data").getBooleanValue("IsShowOpenCourse"));

        login("20230001", "abc12345"); // a new login makes the first token stale
        JSONObject expired = get("/WebApiZK/LoginInfo/AppStartInfo?token=" + token + "&ename=demoschool");
        assertEquals("401", expired.getString("statusCode"));
        assertFalse(expired.getBooleanValue("success"));
    }

    @Test
    public void changedPasswordIsTheOneThatWorks() throws Exception {
        String token = login("20230001", "abc12345").getJSONObject("data").getString("token");
        String newPwd = server.desEncrypt("newpass88");
        JSONObject r = get("/WebApiZK/LoginInfo/UpdatePassword?token=" + token + "&ename=demoschool&oldPwd="
                + server.desEncrypt("abc12345") + "&newPwd=" + newPwd + "&newPwdN=" + newPwd);
        assertTrue(r.getString("message"), r.getBooleanValue("success"));
        assertFalse(login("20230001", "abc12345").getBooleanValue("success"));
        assertTrue(login("20230001", "newpass88").getBooleanValue("success"));
    }

    @Test
    public void forgottenPasswordIsResetWithSignedRequestsAndSmsCode() throws Exception {
        String id = "410101200001011234", phone = "13800000001", salt = "SIGN_SALT_PLACEHOLDER";
        long ts = System.currentTimeMillis();
        JSONObject unsigned = get("/WebApiZK/CellphoneList/SendMsgVerificationCodeByPer?mobile=" + phone + "&personId=" + id
                + "&ename=demoschool&timeStamp=" + ts + "&MdValue=0");
        assertFalse(unsigned.getBooleanValue("success"));
        JSONObject sent = get("/WebApiZK/CellphoneList/SendMsgVerificationCodeByPer?mobile=" + phone + "&personId=" + id
                + "&ename=demoschool&timeStamp=" + ts + "&MdValue=" + md5(id + "demoschool" + phone + ts + salt));
        assertTrue(sent.getString("message"), sent.getBooleanValue("success"));
        String code = server.lastSmsCode(phone);
        assertNotNull(code);
        String pwd = "reset2026x";
        JSONObject reset = get("/WebApiZK/CellphoneList/FindPassword?personId=" + id + "&ValideCode=" + code + "&phone=" + phone
                + "&ename=demoschool&Pwd=" + pwd + "&timeStamp=" + ts + "&MdValue=" + md5(id + "demoschool" + phone + code + pwd + ts + salt));
        assertTrue(reset.getString("message"), reset.getBooleanValue("success"));
        assertTrue(login("20230001", pwd).getBooleanValue("success"));
        assertEquals(pwd, server.student("20230001").getString("password"));
    }

    @Test
    public void readsSeeWhatWritesStored() throws Exception {
        String token = login("20230001", "abc12345").getJSONObject("data").getString("token");
        String q = "?token=" + token + "&ename=demoschool&majorID=1";
        assertEquals(2, get("/WebApiZK/MessageInfo/GetMessageWDCount" + q).getJSONObject("data").getIntValue("WDCount"));
        get("/WebApiZK/MessageInfo/MessageUpdate" + q + "&messageDetailID=");
        assertEquals(0, get("/WebApiZK/MessageInfo/GetMessageWDCount" + q).getJSONObject("data").getIntValue("WDCount"));
        JSONObject wrongCode = get("/WebApiZK/ExamVerificate/Verificate" + q + "&ID=E1001&VerificateCode=0000");
        assertFalse(wrongCode.getJSONObject("data").getBooleanValue("IsSuccess"));
        JSONObject update = get("/hnzikao/android/zk.json");
        assertEquals(server.data().getJSONObject("appUpdate").getIntValue("version"), update.getIntValue("version"));
        assertTrue(server.qrPayload().contains("\"url\":\"" + server.baseUrl() + "\""));
        assertNotNull(URLEncoder.encode(server.qrPayload(), "UTF-8"));
    }
}
