/*
 * Stand-in for the school's web API, part of StandInServer: the Me tab endpoints (StuInfo/getInfo,
 * avatar and photo uploads with their audit status, phone binding, the web page's face-check QR and
 * FaceConfSuccess, education-admin records), answered from the server's data.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;

class MeApi {

    static void register(final StandInServer s) {
        // HomeModel.getInfo -> BaseResponse<UserInfo>
        s.route("/WebApiZK/StuInfo/getInfo", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                return StandInServer.ok(userInfo(s, r.user()));
            }
        });
        // HomeModel.uploadPhoto: JSON {SourseImgBase64, token, ename} -> BaseResponse<String>; the photo goes to audit
        s.route("/WebApiZK/PhotoSave/Save", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject body = r.json();
                JSONObject st = HomeApi.userFromBody(s, body);
                if ("0".equals(st.getString("avatarStatus"))) return StandInServer.fail(uploadBlockedMessage());
                String img = HomeApi.ci(body, "SourseImgBase64");
                if (!isImage(img)) return StandInServer.fail("图片格式不正确");
                st.put("facePhoto", img);
                st.put("avatarStatus", "0");
                st.put("avatarVersion", st.getIntValue("avatarVersion") + 1);
                return StandInServer.ok(avatarUrl(s, st), "上传成功,等待审核");
            }
        });
        // ChangeImageActivity.loadData -> BaseResponse<ChangeImageBean>
        s.route("/WebApiZK/PhotoMuList/GetInitialization", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject b = new JSONObject(true);
                b.put("AlterPersonHtml", "/notice/photo-idcard.html");
                b.put("AlterPhotoHtml", "/notice/photo-certificate.html");
                b.put("PersonUrl", st.getString("idCardPhoto") == null ? "" : s.baseUrl() + "/photo/" + st.getString("username") + "/1.png");
                b.put("PhotoUrl", st.getString("certificatePhoto") == null ? "" : s.baseUrl() + "/photo/" + st.getString("username") + "/0.png");
                b.put("ShowTips_Bottom", "照片需清晰完整,审核通过前不能再次上传");
                b.put("ShowTips_Right", "请上传身份证人像面和毕业证书照片");
                b.put("PhotoStatus", st.getString("photoStatus"));
                b.put("AuditMind", st.getString("auditMind"));
                return StandInServer.ok(b);
            }
        });
        // ChangeImageActivity.uploadImage: JSON {SourseImgBase64, token, photoType "1" ID card / "0" certificate, ename}
        s.route("/WebApiZK/PhotoMuList/Save", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject body = r.json();
                JSONObject st = HomeApi.userFromBody(s, body);
                if ("0".equals(st.getString("photoStatus"))) return StandInServer.fail(uploadBlockedMessage());
                String img = HomeApi.ci(body, "SourseImgBase64");
                if (!isImage(img)) return StandInServer.fail("图片格式不正确");
                String type = HomeApi.ci(body, "photoType");
                st.put("1".equals(type) ? "idCardPhoto" : "certificatePhoto", img);
                if (st.getString("idCardPhoto") != null && st.getString("certificatePhoto") != null) {
                    st.put("photoStatus", "0");
                    st.put("auditMind", "");
                }
                return StandInServer.ok("", "保存成功");
            }
        });
        // the stored photos: /photo/<username>/avatar.png, /0.png, /1.png
        s.routePrefix("/photo/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                String[] parts = r.rest.split("/");
                JSONObject st = parts.length == 2 ? s.student(parts[0]) : null;
                String img = null;
                if (st != null) {
                    if (parts[1].startsWith("avatar")) img = st.getString("facePhoto");
                    else if (parts[1].startsWith("1")) img = st.getString("idCardPhoto");
                    else if (parts[1].startsWith("0")) img = st.getString("certificatePhoto");
                }
                if (img == null || img.isEmpty()) {
                    StandInServer.Raw raw = new StandInServer.Raw("no photo", "text/plain");
                    raw.status = 404;
                    return raw;
                }
                return new StandInServer.Raw(Base64.getMimeDecoder().decode(img), "image/png");
            }
        });
        // file links on the school's / vendor's web pages (PreviewActivity downloads them): /files/<name>
        s.routePrefix("/files/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject f = StandInServer.find(s.arr("files"), "name", r.rest);
                if (f == null) {
                    StandInServer.Raw raw = new StandInServer.Raw("no file", "text/plain");
                    raw.status = 404;
                    return raw;
                }
                return new StandInServer.Raw(f.getString("text").getBytes(java.nio.charset.StandardCharsets.UTF_8), "application/octet-stream");
            }
        });
        // BindPhoneActivity.savePhone: contactTel, yzm (the SMS code sent to that number), token -> BaseBean
        s.route("/WebApiZK/CellphoneList/SaveCellphone", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                String tel = r.p("contactTel"), code = r.p("yzm");
                if (tel == null || !tel.matches("1\\d{10}")) return StandInServer.fail("手机号格式不正确");
                if (!AccountApi.codeOk(s, tel, code)) return StandInServer.fail("验证码错误或已过期");
                AccountApi.useCode(s, tel, code);
                st.put("phone", tel);
                return StandInServer.ok(null, "保存成功");
            }
        });
        // ScannerActivity face mode: the web page's QR holds <school url>/face/qr?ID=..&ksType=..; the app adds token and ename
        s.route("/face/qr", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject qr = StandInServer.find(s.arr("faceQr"), "ID", r.p("ID"));
                if (qr == null || !qr.getString("ksType").equals(r.p("ksType"))) return StandInServer.fail("二维码已失效,请刷新网页后重新扫描");
                qr.put("scannedBy", st.getString("username"));
                qr.put("scannedAt", System.currentTimeMillis());
                JSONObject conf = StandInServer.without(qr, "ksType", "scannedBy", "scannedAt", "confirmedBy");
                conf.put("token", r.token());
                conf.put("ename", s.data().getJSONObject("school").getString("ename"));
                conf.put("ProceduralTypeID", "0");
                conf.put("UploadType", 1);
                // FaceFragment and the capture screen list these notes; compare only against a photo on file (imageStatus 1; -1 none)
                conf.put("AlterMatchMessage", JSONArray.parseArray("[\"请正对屏幕，保持光线充足\"]"));
                conf.put("imageStatus", st.getString("facePhoto") == null || st.getString("facePhoto").isEmpty() ? -1 : 1);
                conf.put("FaceMatchFailureTimes", 2);
                conf.put("FaceMatchFailureHour", 3600);
                return StandInServer.ok(conf);
            }
        });
        // ScannerActivity.sendToServer: ID, ksType, timeStamp, sign = MD5(ID+timeStamp+ename+token+ksType+salt); needs a face match since the scan
        s.route("/WebApiZK/CourseInfoList/FaceConfSuccess", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                String id = r.p("ID"), ksType = r.p("ksType"), ts = r.p("timeStamp");
                String salt = s.data().getJSONObject("school").getString("faceConfSalt");
                String expect = StandInServer.md5(AccountApi.nz(id) + AccountApi.nz(ts) + r.p("ename") + r.token() + AccountApi.nz(ksType) + salt);
                if (!expect.equalsIgnoreCase(r.p("sign"))) return StandInServer.fail("签名校验失败");
                JSONObject qr = StandInServer.find(s.arr("faceQr"), "ID", id);
                if (qr == null || !st.getString("username").equals(qr.getString("scannedBy"))) return StandInServer.fail("二维码已失效");
                boolean matched = false;
                for (Object o : s.arr("faceChecks")) {
                    JSONObject c = (JSONObject) o;
                    if (st.getString("username").equals(c.getString("username")) && c.getBooleanValue("success")
                            && c.getLongValue("time") >= qr.getLongValue("scannedAt")) matched = true;
                }
                if (!matched) return StandInServer.fail("人脸识别未通过");
                qr.put("confirmedBy", st.getString("username"));
                return StandInServer.ok(null, "人脸识别已确认");
            }
        });
        // MajorClassActivity -> BaseResponse<List<MajorClassData>>
        s.route("/WebApiZK/MajorCourseList/GetList", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONArray out = new JSONArray();
                for (Object o : st.getJSONArray("majors")) {
                    JSONObject major = StandInServer.find(s.data().getJSONArray("majors"), "id", (String) o);
                    JSONObject plan = StandInServer.find(s.data().getJSONArray("majorCoursePlans"), "majorID", (String) o);
                    if (major == null || plan == null) continue;
                    JSONObject m = new JSONObject(true);
                    m.put("major_id", major.getString("id"));
                    m.put("majorCode", major.getString("code"));
                    m.put("majorName", major.getString("name"));
                    JSONArray courses = new JSONArray();
                    for (Object cid : plan.getJSONArray("courses")) {
                        JSONObject c = StandInServer.find(s.data().getJSONArray("courses"), "id", (String) cid);
                        if (c == null) continue;
                        JSONObject ci = new JSONObject(true);
                        ci.put("checkLookName", ExamApi.attemptCount(s, st, c.getString("id"), "2") > 0 ? "已考" : "未考");
                        ci.put("courseCode", c.getString("code"));
                        ci.put("courseName", c.getString("name"));
                        ci.put("coursePoint", c.getString("coursePoint"));
                        ci.put("courseTypeName", c.getString("courseTypeName"));
                        ci.put("majorName", major.getString("name"));
                        ci.put("major_id", major.getString("id"));
                        ci.put("typeName", c.getString("courseTypeName"));
                        courses.add(ci);
                    }
                    m.put("courseInfo", courses);
                    out.add(m);
                }
                return StandInServer.ok(out, out.isEmpty() ? "暂无信息" : "");
            }
        });
        // BeforeScoresActivity -> BaseResponse<List<ScoresData>>
        s.route("/WebApiZK/ScoreInfoList/GetList", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONArray out = new JSONArray();
                for (Object o : s.arr("scores")) {
                    JSONObject sc = (JSONObject) o;
                    if (st.getString("username").equals(sc.getString("username"))) out.add(StandInServer.without(sc, "username"));
                }
                return StandInServer.ok(out, out.isEmpty() ? "暂无往期助学成绩" : "");
            }
        });
        // PersonalRecordActivity -> BaseResponse<InfoUpdateData{ShowMessage, MajorInfo, UpdateInfo}>
        s.route("/WebApiZK/InfoConfirmList/GetUpdateList", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONArray majors = new JSONArray();
                for (Object o : s.arr("infoConfirm")) {
                    JSONObject rec = (JSONObject) o;
                    if (st.getString("username").equals(rec.getString("username"))) majors.add(HomeApi.confirmInfo(s, st, rec));
                }
                if (majors.isEmpty()) {
                    for (Object o : st.getJSONArray("majors")) {
                        JSONObject rec = new JSONObject();
                        rec.put("majorID", o);
                        rec.put("Memo", "");
                        rec.put("ShowMessage", "");
                        majors.add(HomeApi.confirmInfo(s, st, rec));
                    }
                }
                JSONArray changes = new JSONArray();
                for (Object o : s.arr("infoUpdates")) {
                    JSONObject ch = (JSONObject) o;
                    if (!st.getString("username").equals(ch.getString("username"))) continue;
                    JSONObject major = StandInServer.find(s.data().getJSONArray("majors"), "id", ch.getString("majorID"));
                    JSONObject c = StandInServer.without(ch, "username", "majorID");
                    c.put("MajorName", major == null ? "" : major.getString("name"));
                    changes.add(c);
                }
                JSONObject d = new JSONObject(true);
                d.put("ShowMessage", changes.isEmpty() ? "暂无修改记录" : "共" + changes.size() + "条修改记录");
                d.put("MajorInfo", majors);
                d.put("UpdateInfo", changes);
                return StandInServer.ok(d);
            }
        });
    }

    static String uploadBlockedMessage() {
        return "您上传的照片正在审核中,审核完成前不能再次上传";
    }

    static boolean isImage(String base64) {
        if (base64 == null || base64.isEmpty()) return false;
        try {
            return Base64.getMimeDecoder().decode(base64).length > 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    static String avatarUrl(StandInServer s, JSONObject st) {
        String photo = st.getString("facePhoto");
        if (photo == null || photo.isEmpty()) return "";
        return s.baseUrl() + "/photo/" + st.getString("username") + "/avatar.png?v=" + st.getIntValue("avatarVersion");
    }

    static String statusText(String status) {
        if ("0".equals(status)) return "审核中";
        if ("1".equals(status)) return "审核通过";
        if ("2".equals(status)) return "审核不通过";
        return "";
    }

    /** The student as the app's UserInfo bean, with one student-status row per major in infoList. */
    static JSONObject userInfo(StandInServer s, JSONObject st) {
        JSONObject u = new JSONObject(true);
        u.put("name", st.getString("name"));
        u.put("studentID", st.getString("studentID"));
        u.put("examineeNo", st.getString("examineeNo"));
        u.put("personID", st.getString("personId"));
        JSONObject first = st.getJSONArray("majors").isEmpty() ? null
                : StandInServer.find(s.data().getJSONArray("majors"), "id", st.getJSONArray("majors").getString(0));
        u.put("majorName", first == null ? "" : first.getString("name"));
        u.put("educationName", st.getString("educationName"));
        u.put("bkSchoolName", st.getString("bkSchoolName"));
        u.put("enterDate", st.getString("enterDate"));
        u.put("subSchoolName", st.getString("subSchoolName"));
        u.put("className", st.getString("className"));
        boolean noPhoto = st.getString("facePhoto") == null || st.getString("facePhoto").isEmpty();
        u.put("imgMessage", noPhoto ? "请上传本人近期免冠照片" : "");
        u.put("alterURL", "/notice/photo-avatar.html");
        u.put("IsUpdateCellPhone", 1);
        u.put("IsUploadMultiplePhoto", 1);
        u.put("MuliplePhotoStatus", statusText(st.getString("photoStatus")));
        u.put("isShowAnalogFaceMatch", true);
        u.put("IsShowFaceQRCode", true);
        u.put("uploadphotoTypeZK", "0");
        u.put("phone", st.getString("phone"));
        u.put("email", st.getString("email"));
        u.put("imgURL", avatarUrl(s, st));
        u.put("gkPrompt", "");
        u.put("IsShowDirectBroadcast", 1);
        u.put("IsUploadStr", "0".equals(st.getString("avatarStatus")) ? uploadBlockedMessage() : "");
        JSONArray rows = new JSONArray();
        for (Object o : st.getJSONArray("majors")) {
            JSONObject major = StandInServer.find(s.data().getJSONArray("majors"), "id", (String) o);
            if (major == null) continue;
            JSONObject row = new JSONObject(true);
            row.put("name", st.getString("name"));
            row.put("studentID", st.getString("studentID"));
            row.put("examineeNo", st.getString("examineeNo"));
            row.put("majorName", major.getString("name"));
            row.put("educationName", st.getString("educationName"));
            row.put("bkSchoolName", st.getString("bkSchoolName"));
            row.put("enterDate", st.getString("enterDate"));
            row.put("subSchoolName", st.getString("subSchoolName"));
            row.put("className", st.getString("className"));
            rows.add(row);
        }
        u.put("infoList", rows);
        JSONArray faceMessage = new JSONArray();
        faceMessage.add("请正对摄像头");
        faceMessage.add("保持光线充足");
        u.put("faceMessage", faceMessage);
        return u;
    }
}
