/*
 * Stand-in for the school's web API, part of StandInServer: the main screen and home tab endpoints
 * (AppStartInfo, LoginShow, FaceCompare, MajorInfo/Semesters, course lists, messages, study report,
 * registration-info confirmation) and the school's web pages, answered from the server's data.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import javax.imageio.ImageIO;

class HomeApi {

    static final long START = System.currentTimeMillis();

    static void register(final StandInServer s) {
        // ZikaoMainActivity.getTabConfig -> BaseResponse<TabConfig>
        s.route("/WebApiZK/LoginInfo/AppStartInfo", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                r.user();
                return StandInServer.ok(s.data().getJSONObject("appStartInfo"));
            }
        });
        // HomeModel.getLoginShow -> BaseResponse<LoginShow>; isShow until the student's first face match
        s.route("/WebApiZK/LoginInfo/LoginShow", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject show = StandInServer.without(s.data().getJSONObject("loginShowPages"));
                show.put("isShow", st.getBooleanValue("loginShow"));
                // LoginShowFragment hands imageURL straight to an image view, so it is absolute; Alter1-4 are
                // paths the app prefixes with the school url
                if (show.getString("imageURL") != null && show.getString("imageURL").startsWith("/")) {
                    show.put("imageURL", s.baseUrl() + show.getString("imageURL"));
                }
                return StandInServer.ok(show);
            }
        });
        // FaceUtils / FaceFragment / LoginShowFragment: JSON body FaceConfigBean -> BaseResponse<FaceCompareData>
        s.route("/WebApiZK/LoginInfo/FaceCompare", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject body = r.json();
                JSONObject st = userFromBody(s, body);
                String img = ci(body, "SourseImgBase64");
                String faceType = ci(body, "FaceType");
                String sign = ci(body, "MdValue");
                if (sign != null && !sign.isEmpty()) {
                    String fields = "1".equals(faceType)
                            ? "" + faceType + ci(body, "TypeName") + ci(body, "UploadType") + ci(body, "ID") + ci(body, "ProceduralTypeID") + img
                            : "" + faceType + img;
                    String salt = s.data().getJSONObject("school").getString("signSalt");
                    if (!sign.equalsIgnoreCase(StandInServer.md5(fields + ci(body, "timeStamp") + salt))) {
                        return StandInServer.fail("签名校验失败");
                    }
                }
                JSONObject result = faceMatch(s, st, img);
                JSONObject check = new JSONObject(true);
                check.put("username", st.getString("username"));
                check.put("kind", "FaceCompare");
                check.put("faceType", faceType);
                check.put("ID", ci(body, "ID"));
                check.put("typeName", ci(body, "TypeName"));
                check.put("success", result.getBooleanValue("IsSuccess"));
                check.put("time", System.currentTimeMillis());
                s.arr("faceChecks").add(check);
                if (result.getBooleanValue("IsSuccess") && "0".equals(ci(body, "ID")) && "0".equals(ci(body, "TypeName"))) {
                    st.put("loginShow", false);
                }
                return StandInServer.ok(result);
            }
        });
        // HomeModel.getMajorInfo -> BaseResponse<MajorInfo>
        s.route("/WebApiZK/MajorInfo/Semesters", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONArray majors = new JSONArray();
                JSONObject first = null;
                for (Object id : st.getJSONArray("majors")) {
                    JSONObject m = StandInServer.find(s.data().getJSONArray("majors"), "id", (String) id);
                    if (m == null) continue;
                    if (first == null) first = m;
                    JSONObject mm = new JSONObject(true);
                    mm.put("id", m.getString("id"));
                    mm.put("name", m.getString("name"));
                    majors.add(mm);
                }
                if (first == null) return StandInServer.fail("暂无专业信息");
                JSONObject info = new JSONObject(true);
                info.put("majorid", first.getString("id"));
                info.put("majorname", first.getString("name"));
                info.put("LearnModuleName", first.getJSONArray("LearnModuleName"));
                info.put("ShowCourseCard", first.getIntValue("ShowCourseCard"));
                info.put("majors", majors);
                return StandInServer.ok(info);
            }
        });
        // HomeModel.getCourseList(majorID) -> BaseResponse<List<ClassData>>
        s.route("/WebApiZK/CourseInfo/getCourseList", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                String majorID = r.p("majorID");
                if (!hasMajor(st, majorID)) return StandInServer.ok(new JSONArray(), "暂无课程");
                JSONArray list = new JSONArray();
                for (Object o : s.data().getJSONArray("courses")) {
                    JSONObject c = (JSONObject) o;
                    if (!c.getBooleanValue("open") && majorID.equals(c.getString("majorID"))) list.add(classData(s, st, c));
                }
                return StandInServer.ok(list, list.isEmpty() ? "暂无课程" : "");
            }
        });
        // HomeModel.getCourseListNew(majorID, type) -> BaseResponse<NewCourseListBean>; type "1" 学习考核, "2" 综合练习
        s.route("/WebApiZK/CourseInfo/getCourseListNew", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                String majorID = r.p("majorID"), type = r.p("type");
                JSONArray list = new JSONArray();
                long nearestExam = Long.MAX_VALUE;
                if (hasMajor(st, majorID)) {
                    for (Object o : s.data().getJSONArray("courses")) {
                        JSONObject c = (JSONObject) o;
                        if (c.getBooleanValue("open") || !majorID.equals(c.getString("majorID"))) continue;
                        if (type != null && !type.equals(c.getString("type"))) continue;
                        list.add(classData(s, st, c));
                        nearestExam = Math.min(nearestExam, c.getLongValue("examDateOffsetMinutes"));
                    }
                }
                JSONObject bean = new JSONObject(true);
                bean.put("ShowTips", list.isEmpty() ? "" : "距离考试还有" + Math.max(0, (START + nearestExam * 60000L - System.currentTimeMillis()) / 86400000L) + "天");
                bean.put("listCourse", list);
                return StandInServer.ok(bean, list.isEmpty() ? "暂无课程" : "");
            }
        });
        // OpenClassFragment -> BaseResponse<List<ClassData>>
        s.route("/WebApiZK/CourseInfo/getOpenCourseList", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONArray list = new JSONArray();
                for (Object o : s.data().getJSONArray("courses")) {
                    JSONObject c = (JSONObject) o;
                    if (c.getBooleanValue("open")) list.add(classData(s, st, c));
                }
                return StandInServer.ok(list, list.isEmpty() ? "暂无公开课" : "");
            }
        });
        // MessageListModel.getMessageNum(majorID) -> BaseResponse<MessageNumBean{WDCount}>
        s.route("/WebApiZK/MessageInfo/GetMessageWDCount", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                int n = 0;
                for (JSONObject m : messagesOf(s, st, r.p("majorID"))) {
                    if (!m.getJSONArray("readBy").contains(st.getString("username"))) n++;
                }
                JSONObject bean = new JSONObject(true);
                bean.put("WDCount", n);
                return StandInServer.ok(bean);
            }
        });
        // MessageListModel.onLoadMessageData(pageindex, pagesize, majorID) -> BaseResponse<List<MessageBean>>, newest first
        s.route("/WebApiZK/MessageInfo/GetMessageList", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                int page = parseInt(r.p("pageindex"), 1), size = parseInt(r.p("pagesize"), 15);
                java.util.List<JSONObject> all = messagesOf(s, st, r.p("majorID"));
                java.util.Collections.reverse(all);
                JSONArray list = new JSONArray();
                for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
                    JSONObject m = all.get(i);
                    JSONObject b = new JSONObject(true);
                    b.put("MessageTitle", m.getString("title"));
                    b.put("ID", m.getString("id"));
                    b.put("sendTime", m.getString("sendTime"));
                    b.put("statusID", m.getJSONArray("readBy").contains(st.getString("username")) ? "1" : "0");
                    b.put("redirectURL", s.baseUrl() + m.getString("redirectURL"));
                    b.put("message_id", m.getString("id"));
                    list.add(b);
                }
                return StandInServer.ok(list, list.isEmpty() ? "暂无消息" : "");
            }
        });
        // MessageListModel.setMessageRead(majorID, messageDetailID): one message, all of the major when the id is empty,
        // none when it is absent (WebViewActivity.setRead on a page that is no message)
        s.route("/WebApiZK/MessageInfo/MessageUpdate", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                String id = r.p("messageDetailID");
                int n = 0;
                for (JSONObject m : messagesOf(s, st, r.p("majorID"))) {
                    if (id != null && (id.isEmpty() || id.equals(m.getString("id")))) {
                        JSONArray readBy = m.getJSONArray("readBy");
                        if (!readBy.contains(st.getString("username"))) {
                            readBy.add(st.getString("username"));
                            n++;
                        }
                    }
                }
                if (id != null && !id.isEmpty() && StandInServer.find(s.data().getJSONArray("messages"), "id", id) == null) {
                    return StandInServer.fail("消息不存在");
                }
                return StandInServer.ok(n, "已读");
            }
        });
        // StudyModel.courseInfoDetail(id, ename, courseSource, ProceduralTypeID) -> BaseResponse<CourseInfoDetail>
        s.route("/WebApiZK/CourseInfoDetail/Show", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject c = StandInServer.find(s.data().getJSONArray("courses"), "id", r.p("id"));
                if (c == null || c.getJSONObject("report") == null) return StandInServer.fail("暂无该课程的学习报告");
                return StandInServer.ok(studyReport(s, st, c));
            }
        });
        // ZikaoMainActivity.getIsShowInfoConfirm(major_id) -> BaseResponse<ConfirmInfo>, null once confirmed
        s.route("/WebApiZK/InfoConfirmList/GetList", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject rec = confirmRecord(s, st, r.p("major_id"));
                if (rec == null || rec.getBooleanValue("confirmed")) return StandInServer.ok(null);
                return StandInServer.ok(confirmInfo(s, st, rec));
            }
        });
        // ConfirmInfoPopup (isConfirm "1": confirm as shown) / ConfirmInfoModifyPopup (isConfirm "2": corrected, with SMS code yzm)
        s.route("/WebApiZK/InfoConfirmList/UpdateInfo", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject rec = confirmRecord(s, st, r.p("major_id"));
                if (rec == null) return StandInServer.fail("没有需要确认的信息");
                if (rec.getBooleanValue("confirmed")) return StandInServer.fail("信息已确认,不允许再次变更");
                if ("2".equals(r.p("isConfirm"))) {
                    String name = r.p("name"), no = r.p("examineeNo"), tel = r.p("contactTel"), code = r.p("yzm");
                    if (AccountApi.empty(name) || AccountApi.empty(no) || AccountApi.empty(tel)) return StandInServer.fail("信息不完整");
                    if (!AccountApi.codeOk(s, tel, code)) return StandInServer.fail("验证码错误或已过期");
                    AccountApi.useCode(s, tel, code);
                    JSONObject change = new JSONObject(true);
                    change.put("username", st.getString("username"));
                    change.put("majorID", rec.getString("majorID"));
                    change.put("Name", name);
                    change.put("ExamineeNo", no);
                    change.put("ContactTel", tel);
                    change.put("Memo", "原信息: " + st.getString("name") + "/" + st.getString("examineeNo") + "/" + st.getString("phone"));
                    change.put("ModifyDate", now());
                    s.arr("infoUpdates").add(change);
                    st.put("name", name);
                    st.put("examineeNo", no);
                    st.put("phone", tel);
                } else if (!"1".equals(r.p("isConfirm"))) {
                    return StandInServer.fail("参数错误");
                }
                rec.put("confirmed", true);
                rec.put("ModifyDate", now());
                return StandInServer.ok(confirmInfo(s, st, rec), "操作成功");
            }
        });
        // The school's web pages the app opens (forced notices, tip page, message pages, H5 pay, web live room)
        StandInServer.Handler page = new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                String path = r.ex.getRequestURI().getPath();
                String title = path.substring(path.lastIndexOf('/') + 1);
                return new StandInServer.Raw("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                        + "<h3>" + s.data().getJSONObject("school").getString("cname") + "</h3><p>" + path + "</p>"
                        + "<button id=\"close\" onclick=\"window.android&&android.closeWindow()\">我已阅读</button>"
                        + "</body></html>", "text/html; charset=utf-8");
            }
        };
        s.routePrefix("/notice/", page);
        // H5PayFragment: <school>/pay/index.html?token&ename&majorID&OrderPageName; an expired login calls the app's
        // android.authorizationExpires(), as the real page does
        s.routePrefix("/pay/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.userOrNull();
                StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>选课</title></head><body>");
                if (st == null) {
                    b.append("<p>登录已过期</p><script>window.android&&android.authorizationExpires();</script>");
                } else {
                    String majorID = r.p("majorID");
                    b.append("<h3>").append(r.p("OrderPageName") == null ? "选课" : r.p("OrderPageName")).append("</h3><ul id=\"courses\">");
                    for (Object o : s.data().getJSONArray("courses")) {
                        JSONObject c = (JSONObject) o;
                        if (majorID != null && majorID.equals(c.getString("majorID")) && hasMajor(st, majorID)) {
                            b.append("<li data-id=\"").append(c.getString("id")).append("\">").append(c.getString("name")).append("</li>");
                        }
                    }
                    b.append("</ul>");
                }
                return new StandInServer.Raw(b.append("</body></html>").toString(), "text/html; charset=utf-8");
            }
        });
        s.routePrefix("/live/room/", page);
        s.route("/images/face-sample.png", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                return new StandInServer.Raw(Base64.getDecoder().decode(
                        ((JSONObject) s.data().getJSONArray("students").get(0)).getString("facePhoto")), "image/png");
            }
        });
    }

    // ---------------------------------------------------------------- helpers

    static String ci(JSONObject o, String key) {
        for (String k : o.keySet()) {
            if (k.equalsIgnoreCase(key)) return o.get(k) == null ? null : String.valueOf(o.get(k));
        }
        return null;
    }

    /** The student of a JSON body's token (FaceCompare, sign-in, photo uploads). */
    static JSONObject userFromBody(StandInServer s, JSONObject body) {
        String token = ci(body, "token");
        String name = s.userOfToken(token);
        JSONObject st = name == null ? null : s.student(name);
        if (st == null) throw new StandInServer.Expired();
        return st;
    }

    /**
     * The stand-in's face match: the picture is compared with the student's photo on file by its
     * mean colour (decoded with ImageIO; undecodable pictures must be byte-identical).
     */
    static JSONObject faceMatch(StandInServer s, JSONObject st, String base64) {
        JSONObject r = new JSONObject(true);
        String photo = st.getString("facePhoto");
        if (photo == null || photo.isEmpty()) {
            r.put("IsSuccess", false);
            r.put("CompareStr", "您还没有上传照片,请先到\"我的\"上传照片");
            return r;
        }
        if (base64 == null || base64.isEmpty()) {
            r.put("IsSuccess", false);
            r.put("CompareStr", "未收到照片");
            return r;
        }
        boolean same;
        try {
            byte[] a = Base64.getMimeDecoder().decode(photo), b = Base64.getMimeDecoder().decode(base64);
            int[] ca = meanColour(a), cb = meanColour(b);
            if (ca != null && cb != null) {
                int d = Math.abs(ca[0] - cb[0]) + Math.abs(ca[1] - cb[1]) + Math.abs(ca[2] - cb[2]);
                same = d <= s.data().getJSONObject("school").getIntValue("faceMatchTolerance");
            } else {
                same = java.util.Arrays.equals(a, b);
            }
        } catch (IllegalArgumentException e) {
            same = false;
        }
        r.put("IsSuccess", same);
        r.put("CompareStr", same ? "人脸比对成功" : "人脸比对失败,不是本人");
        return r;
    }

    static int[] meanColour(byte[] img) {
        try {
            BufferedImage bi = ImageIO.read(new ByteArrayInputStream(img));
            if (bi == null) return null;
            long r = 0, g = 0, b = 0, n = 0;
            for (int y = 0; y < bi.getHeight(); y++) {
                for (int x = 0; x < bi.getWidth(); x++) {
                    int p = bi.getRGB(x, y);
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
            }
            return n == 0 ? null : new int[]{(int) (r / n), (int) (g / n), (int) (b / n)};
        } catch (Exception e) {
            return null;
        }
    }

    static boolean hasMajor(JSONObject st, String majorID) {
        return majorID != null && st.getJSONArray("majors").contains(majorID);
    }

    static int parseInt(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String time(long offsetMinutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(START + offsetMinutes * 60000L));
    }

    static java.util.List<JSONObject> messagesOf(StandInServer s, JSONObject st, String majorID) {
        java.util.List<JSONObject> out = new java.util.ArrayList<JSONObject>();
        for (Object o : s.data().getJSONArray("messages")) {
            JSONObject m = (JSONObject) o;
            String mid = m.getString("majorID");
            boolean forMajor = majorID == null || majorID.isEmpty() ? hasMajor(st, mid) : majorID.equals(mid);
            if (forMajor && hasMajor(st, mid)) out.add(m);
        }
        return out;
    }

    /** Seconds the student has studied this course's courseware (from the saved learning records). */
    static long learnedSeconds(StandInServer s, JSONObject st, String courseID) {
        long sec = 0;
        for (Object o : s.arr("learnRecords")) {
            JSONObject rec = (JSONObject) o;
            if (st.getString("username").equals(rec.getString("username")) && courseID.equals(rec.getString("courseID"))) {
                sec += rec.getLongValue("seconds");
            }
        }
        return sec;
    }

    /** A course as the app's ClassData bean. */
    static JSONObject classData(StandInServer s, JSONObject st, JSONObject c) {
        JSONObject m = c.getJSONObject("modules");
        JSONObject d = new JSONObject(true);
        String id = c.getString("id");
        d.put("id", id);
        d.put("name", c.getString("name"));
        d.put("courseNameShowTip", c.getString("nameTip") == null ? "" : c.getString("nameTip")); // tag after the name (ClassAdapter)
        // the courseware module's source (HXDD_CWS: new courseware, HXDD or empty: the classic cws list) and the exam
        // modules' source (HXDD_EXAM: the new exam list, else the old exam-admin module)
        d.put("courseSource", c.getString("coursewareSource"));
        d.put("jobCodeSource", c.getString("examSource"));
        d.put("ProceduralTypeID", c.getString("ProceduralTypeID"));
        // the course cover and the process-assessment page: none here (ClassAdapter shows both as images, an empty url shows nothing)
        d.put("imgURL", "");
        d.put("ProceduralTypeURL", "");
        d.put("semesterid", c.getIntValue("semesterid"));
        d.put("courseware", m.getBooleanValue("courseware"));
        d.put("assignment", m.getBooleanValue("assignment"));
        d.put("exercise", m.getBooleanValue("exercise"));
        d.put("pastYear", m.getBooleanValue("pastYear"));
        d.put("exam", m.getBooleanValue("exam"));
        d.put("answer", m.getBooleanValue("answer"));
        // module addresses: the courseware module (cws, moduleCode CW<id>), the assignment/exercise/past-year
        // module and the exam module (exam-admin, EJ<id> / EE<id>), the Q&A room (roomCode); the ticket is the token
        String ticket = s.tokenOf(st.getString("username"));
        d.put("cUrl", s.baseUrl() + "/module/uc/syn/course?ticket=" + ticket + "&moduleCode=CW" + id);
        d.put("aUrl", s.baseUrl() + "/exam-admin/accredit?ticket=" + ticket + "&moduleCode=EJ" + id);
        d.put("eUrl", s.baseUrl() + "/exam-admin/accredit?ticket=" + ticket + "&moduleCode=EE" + id);
        d.put("sUrl", s.baseUrl() + "/qa/home/room/index?ticket=" + ticket + "&roomCode=" + c.getString("qaRoom"));
        JSONObject notes = c.getJSONObject("closedNotes");
        for (String mod : new String[]{"courseware", "assignment", "exercise", "pastYear", "exam", "answer"}) {
            // a closed module with a note still gets its tab, showing the note (EmptyNoteFragment)
            d.put(mod + "OpenMessage", notes == null || m.getBooleanValue(mod) ? "" : (notes.getString(mod) == null ? "" : notes.getString(mod)));
        }
        d.put("coursewareShowName", "课件学习");
        d.put("assignmentShowName", "作业");
        d.put("exerciseShowName", "练习");
        d.put("pastYearShowName", "历年真题");
        d.put("examShowName", "考试");
        d.put("answerShowName", "答疑");
        long learned = learnedSeconds(s, st, id);
        String hms = String.format("%02d:%02d:%02d", learned / 3600, learned / 60 % 60, learned % 60);
        d.put("courseTime", hms);
        d.put("ShowQMName", "课程：");
        d.put("ShowQMTime", "课程：" + hms + "；点击开始学习即开始记录学习时间");
        d.put("ShowTips", "");
        d.put("courseMessage", c.getString("closedMessage") == null ? "" : c.getString("closedMessage"));
        long examOffset = c.getLongValue("examDateOffsetMinutes");
        d.put("examTime", examOffset == 0 ? "" : time(examOffset));
        d.put("CourseEndTime", examOffset == 0 ? "" : time(examOffset));
        d.put("CountdownSecond", examOffset == 0 ? 0 : Math.max(0, (START + examOffset * 60000L - System.currentTimeMillis()) / 1000));
        JSONObject report = studyReportOrNull(s, st, c);
        int score = report == null ? 0 : (int) Math.round(Double.parseDouble(report.getString("finalScore")) * 100);
        d.put("score", score);
        d.put("totalScore", report == null ? 0 : 10000);
        d.put("scoreShow", report == null ? "" : "当前成绩：" + report.getString("finalScore") + "/100分");
        return d;
    }

    static JSONObject studyReportOrNull(StandInServer s, JSONObject st, JSONObject c) {
        return c.getJSONObject("report") == null ? null : studyReport(s, st, c);
    }

    /** CourseInfoDetail: courseware share from learned time, exam shares from submitted scores. */
    static JSONObject studyReport(StandInServer s, JSONObject st, JSONObject c) {
        JSONObject rep = c.getJSONObject("report");
        long learnedMin = rep.getLongValue("learnTimeMinutes") + learnedSeconds(s, st, c.getString("id")) / 60;
        long totalMin = rep.getLongValue("totalTimeMinutes");
        double kj = totalMin == 0 ? 0 : Math.min(100.0, 100.0 * learnedMin / totalMin);
        double qm = ExamApi.bestScore(s, st, c.getString("id"), "2");
        double zy = ExamApi.bestScore(s, st, c.getString("id"), "1");
        double kjRate = pct(rep.getString("kjRate")), qmRate = pct(rep.getString("qmRate")), zyRate = pct(rep.getString("zyRate"));
        double fin = kj * kjRate + qm * qmRate + zy * zyRate;
        JSONObject d = new JSONObject(true);
        JSONObject qmInfo = new JSONObject(true);
        qmInfo.put("courseName", c.getString("name"));
        qmInfo.put("showName", "期末考试");
        qmInfo.put("qmRate", rep.getString("qmRate").replace("%", "").trim());
        qmInfo.put("qmScore", fmt(qm));
        qmInfo.put("examCount", String.valueOf(ExamApi.attemptCount(s, st, c.getString("id"), "2")));
        qmInfo.put("totalScore", "100");
        qmInfo.put("getScore", fmt(qm * qmRate));
        d.put("qmInfo", qmInfo);
        JSONObject zyInfo = new JSONObject(true);
        zyInfo.put("courseName", c.getString("name"));
        zyInfo.put("showName", "作业");
        zyInfo.put("zyRate", rep.getString("zyRate").replace("%", "").trim());
        zyInfo.put("zyScore", fmt(zy));
        zyInfo.put("examCount", String.valueOf(ExamApi.attemptCount(s, st, c.getString("id"), "1")));
        zyInfo.put("totalScore", "100");
        zyInfo.put("getScore", fmt(zy * zyRate));
        JSONArray zyList = new JSONArray();
        zyList.add(zyInfo);
        d.put("zyInfo", zyList);
        d.put("exInfo", new JSONArray());
        JSONObject kjInfo = new JSONObject(true);
        kjInfo.put("courseName", c.getString("name"));
        kjInfo.put("showName", "课件学习");
        kjInfo.put("kjRate", rep.getString("kjRate").replace("%", "").trim());
        kjInfo.put("kjScore", fmt(kj * kjRate));
        kjInfo.put("learnTime", String.valueOf(learnedMin));
        kjInfo.put("totalTime", String.valueOf(totalMin));
        kjInfo.put("oldkjScore", fmt(kj));
        JSONArray kjList = new JSONArray();
        kjList.add(kjInfo);
        d.put("kjInfo", kjList);
        d.put("finalScore", fmt(fin));
        d.put("alterXZ", "/notice/report-help.html");
        d.put("showMessage", "成绩由课件学习、作业和期末考试按比例计算");
        d.put("success", true);
        return d;
    }

    static double pct(String p) {
        try {
            return Double.parseDouble(p.replace("%", "").trim()) / 100.0;
        } catch (Exception e) {
            return 0;
        }
    }

    static String fmt(double v) {
        return String.format("%.1f", v);
    }

    static JSONObject confirmRecord(StandInServer s, JSONObject st, String majorID) {
        for (Object o : s.arr("infoConfirm")) {
            JSONObject rec = (JSONObject) o;
            if (st.getString("username").equals(rec.getString("username"))
                    && (majorID == null || majorID.isEmpty() || majorID.equals(rec.getString("majorID")))) return rec;
        }
        return null;
    }

    static JSONObject confirmInfo(StandInServer s, JSONObject st, JSONObject rec) {
        JSONObject major = StandInServer.find(s.data().getJSONArray("majors"), "id", rec.getString("majorID"));
        JSONObject ci = new JSONObject(true);
        ci.put("MajorName", major == null ? "" : major.getString("name"));
        ci.put("Name", st.getString("name"));
        ci.put("ExamineeNo", st.getString("examineeNo"));
        ci.put("ContactTel", st.getString("phone"));
        ci.put("Memo", rec.getString("Memo"));
        ci.put("ShowMessage", rec.getString("ShowMessage"));
        ci.put("ModifyDate", rec.getString("ModifyDate") == null ? "" : rec.getString("ModifyDate"));
        return ci;
    }
}
