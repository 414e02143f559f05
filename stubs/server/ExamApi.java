/*
 * Stand-in for the school's exam services, part of StandInServer: exam lists, access codes, papers,
 * answers, submit with a score from the stored key, attempt records.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class ExamApi {

    static void register(final StandInServer s) {
        // NewExamListFragment(ID course, ProceduralTypeID, examType, majorID) -> BaseResponse<List<NewExam>>
        s.route("/WebApiZK/ExamInfoList/getExamDetailList", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject c = StandInServer.find(s.data().getJSONArray("courses"), "id", r.p("ID"));
                if (c == null || !(c.getBooleanValue("open") || HomeApi.hasMajor(st, c.getString("majorID")))) {
                    return StandInServer.fail("课程不存在");
                }
                JSONArray out = new JSONArray();
                for (Object o : s.arr("exams")) {
                    JSONObject e = (JSONObject) o;
                    if (!c.getString("id").equals(e.getString("courseID"))) continue;
                    if (r.p("examType") != null && !r.p("examType").equals(e.getString("examType"))) continue;
                    JSONObject n = new JSONObject(true);
                    String id = e.getString("id");
                    int used = attempts(s, st, id);
                    n.put("restExamTimes", Math.max(0, e.getIntValue("maxAttempts") - used));
                    // a non-empty examMessage disables the start button (the app shows it instead)
                    n.put("examMessage", used >= e.getIntValue("maxAttempts") ? "考试次数已用完" : "");
                    n.put("examName", e.getString("name"));
                    n.put("stu_study", s.baseUrl() + "/exam/start/" + id + "?token=" + r.token());
                    n.put("test_url", s.baseUrl() + "/exam/record/" + id + "?token=" + r.token());
                    String code = e.getString("accessCode");
                    n.put("IsVerification", code != null && !code.isEmpty() && !verified(s, st, id));
                    n.put("RecordName", "考试记录(" + used + ")");
                    n.put("StartName", used == 0 ? "开始考试" : "再考一次");
                    n.put("ErrorUrl", s.baseUrl() + "/notice/wrong-" + id + ".html");
                    if (e.getBooleanValue("face")) {
                        JSONObject f = new JSONObject(true);
                        f.put("FaceType", "1");
                        f.put("ID", id);
                        f.put("TypeName", "UR_ExamInFo");
                        f.put("ProceduralTypeID", c.getString("ProceduralTypeID"));
                        f.put("UploadType", 2);
                        f.put("Alter1", "/notice/face.html");
                        f.put("face_db", 1);
                        n.put("faceConfig", f);
                    }
                    out.add(n);
                }
                return StandInServer.ok(out, out.isEmpty() ? "暂无考试" : "");
            }
        });
        // ExamCodeDialogFragment(ID = the course's id, as NewExamListFragment sets it; VerificateCode, token)
        // -> BaseResponse<ExamCodeBean{IsSuccess, VerificateStr}>; the code opens the course's exams that have it
        s.route("/WebApiZK/ExamVerificate/Verificate", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                String id = r.p("ID");
                String code = r.p("VerificateCode");
                boolean ok = false;
                for (Object o : s.arr("exams")) {
                    JSONObject e = (JSONObject) o;
                    if (!(e.getString("id").equals(id) || e.getString("courseID").equals(id))) continue;
                    String key = e.getString("accessCode");
                    if (key == null || key.isEmpty() || code == null || !code.trim().equals(key)) continue;
                    ok = true;
                    if (!verified(s, st, e.getString("id"))) {
                        JSONObject v = new JSONObject(true);
                        v.put("username", st.getString("username"));
                        v.put("examID", e.getString("id"));
                        s.arr("examVerified").add(v);
                    }
                }
                JSONObject b = new JSONObject(true);
                b.put("IsSuccess", ok);
                b.put("VerificateStr", ok ? "验证通过" : "验证码错误");
                return StandInServer.ok(b);
            }
        });
        // NewExamListFragment.canExam: GET stu_study -> {success, url | message}; refused without attempts left or the access code
        s.routePrefix("/exam/start/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject e = StandInServer.find(s.arr("exams"), "id", r.rest);
                JSONObject out = new JSONObject(true);
                String why = e == null ? "考试不存在" : cannotStart(s, st, e);
                out.put("success", why == null);
                if (why != null) {
                    out.put("message", why);
                    return out;
                }
                out.put("url", s.baseUrl() + "/exam/enter/" + e.getString("id") + "?token=" + r.token());
                return out;
            }
        });
        // NewExamListFragment.getExamUrl: GET that url -> {success, url (the paper, for ExamPaperActivity) | errMsg}
        s.routePrefix("/exam/enter/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject e = StandInServer.find(s.arr("exams"), "id", r.rest);
                JSONObject out = new JSONObject(true);
                String why = e == null ? "考试不存在" : cannotStart(s, st, e);
                out.put("success", why == null);
                if (why != null) {
                    out.put("errMsg", why);
                    return out;
                }
                out.put("url", s.baseUrl() + "/exam/paper/" + e.getString("id") + "?token=" + r.token());
                return out;
            }
        });
        // NewExamListFragment.toRecord: GET test_url -> {success, url (the attempt list, for ExamRecordActivity)}
        s.routePrefix("/exam/record/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                r.user();
                JSONObject e = StandInServer.find(s.arr("exams"), "id", r.rest);
                JSONObject out = new JSONObject(true);
                out.put("success", e != null);
                if (e == null) {
                    out.put("message", "考试不存在");
                    return out;
                }
                out.put("url", s.baseUrl() + "/exam/records/" + e.getString("id") + "?token=" + r.token());
                return out;
            }
        });
    }

    /** Why the student may not start this exam now (null = may start). */
    static String cannotStart(StandInServer s, JSONObject st, JSONObject e) {
        if (attempts(s, st, e.getString("id")) >= e.getIntValue("maxAttempts")) return "考试次数已用完";
        String code = e.getString("accessCode");
        if (code != null && !code.isEmpty() && !verified(s, st, e.getString("id"))) return "请先输入考试验证码";
        return null;
    }

    static boolean verified(StandInServer s, JSONObject st, String examID) {
        for (Object o : s.arr("examVerified")) {
            JSONObject v = (JSONObject) o;
            if (st.getString("username").equals(v.getString("username")) && examID.equals(v.getString("examID"))) return true;
        }
        return false;
    }

    static int attempts(StandInServer s, JSONObject st, String examID) {
        int n = 0;
        for (Object o : s.arr("examAttempts")) {
            JSONObject a = (JSONObject) o;
            if (st.getString("username").equals(a.getString("username")) && examID.equals(a.getString("examID"))) n++;
        }
        return n;
    }

    /** The student's best submitted score (0-100) in this course's exams of this examType ("1" assignment, "2" exam). */
    static double bestScore(StandInServer s, JSONObject st, String courseID, String examType) {
        double best = 0;
        for (Object o : s.arr("examAttempts")) {
            JSONObject a = (JSONObject) o;
            if (st.getString("username").equals(a.getString("username")) && courseID.equals(a.getString("courseID"))
                    && examType.equals(a.getString("examType")) && a.getBooleanValue("submitted")) {
                best = Math.max(best, a.getDoubleValue("score"));
            }
        }
        return best;
    }

    static int attemptCount(StandInServer s, JSONObject st, String courseID, String examType) {
        int n = 0;
        for (Object o : s.arr("examAttempts")) {
            JSONObject a = (JSONObject) o;
            if (st.getString("username").equals(a.getString("username")) && courseID.equals(a.getString("courseID"))
                    && examType.equals(a.getString("examType")) && a.getBooleanValue("submitted")) n++;
        }
        return n;
    }
}
