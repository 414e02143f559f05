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
                    n.put("examMessage", e.getString("examMessage"));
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
        // ExamCodeDialogFragment(ID exam, VerificateCode, token) -> BaseResponse<ExamCodeBean{IsSuccess, VerificateStr}>
        s.route("/WebApiZK/ExamVerificate/Verificate", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject e = StandInServer.find(s.arr("exams"), "id", r.p("ID"));
                if (e == null) return StandInServer.fail("考试不存在");
                String code = r.p("VerificateCode");
                boolean ok = code != null && code.trim().equals(e.getString("accessCode"));
                if (ok && !verified(s, st, e.getString("id"))) {
                    JSONObject v = new JSONObject(true);
                    v.put("username", st.getString("username"));
                    v.put("examID", e.getString("id"));
                    s.arr("examVerified").add(v);
                }
                JSONObject b = new JSONObject(true);
                b.put("IsSuccess", ok);
                b.put("VerificateStr", ok ? "验证通过" : "验证码错误");
                return StandInServer.ok(b);
            }
        });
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
