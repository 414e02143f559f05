/*
 * Stand-in for the school's web API and courseware service, part of StandInServer: a course's
 * new-courseware list (CourseInfoList/getCourseDetailList), its knowledge points
 * (getCourseLanguageList, by the course ID the app sends), answered from the server's data (learned time from the saved learning records).
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class CourseApi {

    static void register(final StandInServer s) {
        // NewCoursewarePlayFragment.onLoad(ID course, ProceduralTypeID, majorID) -> BaseResponse<List<NewCourseware>>
        s.route("/WebApiZK/CourseInfoList/getCourseDetailList", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject c = StandInServer.find(s.data().getJSONArray("courses"), "id", r.p("ID"));
                if (c == null || !(c.getBooleanValue("open") || HomeApi.hasMajor(st, c.getString("majorID")))) {
                    return StandInServer.fail("课程不存在");
                }
                JSONArray out = new JSONArray();
                for (Object o : s.arr("coursewares")) {
                    JSONObject cw = (JSONObject) o;
                    if (!c.getString("id").equals(cw.getString("courseID"))) continue;
                    long learned = learnedSeconds(s, st, cw.getString("id"));
                    JSONObject n = new JSONObject(true);
                    n.put("coursewareType", cw.getString("type"));
                    n.put("learnTime", String.valueOf(cw.getLongValue("durationSeconds") / 60));
                    n.put("learnDuration", (int) (learned / 60));
                    n.put("tenantCoursewareName", cw.getString("name"));
                    n.put("showLanguageButton", !cw.getJSONArray("knowledgePoints").isEmpty());
                    if ("mooc".equals(cw.getString("kind"))) {
                        JSONObject m = new JSONObject(true);
                        m.put("learnTime", String.valueOf(cw.getLongValue("durationSeconds") / 60));
                        m.put("message", "");
                        m.put("coursewareHtmlUrl", s.baseUrl() + "/notice/mooc-" + cw.getString("id") + ".html");
                        m.put("coursewareId", cw.getString("id"));
                        m.put("coursewareName", cw.getString("name"));
                        m.put("coursewareType", cw.getString("type"));
                        m.put("learnDuration", String.valueOf(learned / 60));
                        n.put("mooc_param", m);
                    } else {
                        JSONObject p = new JSONObject(true);
                        p.put("coursewareCode", cw.getString("id"));
                        JSONArray cat = cw.getJSONArray("catalog");
                        p.put("catalogId", cat == null || cat.isEmpty() ? "c" + cw.getString("id") : cat.getJSONObject(0).getString("id"));
                        p.put("coursewareName", cw.getString("name"));
                        p.put("courseName", c.getString("name"));
                        p.put("userId", st.getString("username"));
                        p.put("durationSeconds", cw.getLongValue("durationSeconds"));
                        p.put("lastPosition", lastPosition(s, st, cw.getString("id")));
                        p.put("serverUrl", s.baseUrl());
                        n.put("cws_param", p);
                    }
                    JSONObject face = c.getJSONObject("coursewareFace");
                    if (face != null) {
                        JSONObject f = StandInServer.without(face);
                        f.put("ID", cw.getString("id"));
                        f.put("ProceduralTypeID", c.getString("ProceduralTypeID"));
                        f.put("FaceType", "1");
                        // FaceFragment lists these notes and compares only against a photo on file (imageStatus 1; -1 none)
                        if (!f.containsKey("AlterMatchMessage")) f.put("AlterMatchMessage", JSONArray.parseArray("[\"请正对屏幕，保持光线充足\"]"));
                        String photo = st.getString("facePhoto");
                        f.put("imageStatus", photo == null || photo.isEmpty() ? -1 : 1);
                        n.put("faceConfig", f);
                    }
                    out.add(n);
                }
                return StandInServer.ok(out, out.isEmpty() ? "暂无课件" : "");
            }
        });
        // KnowledgePointsFragment.getData(ID course, ProceduralTypeID, token) -> BaseResponse<List<PointBean{examinePoint, isPass}>>
        s.route("/WebApiZK/CourseInfoList/getCourseLanguageList", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                // the app's row button sends the course's ID: the points of each of its coursewares
                JSONArray out = new JSONArray();
                for (Object o : s.arr("coursewares")) {
                    JSONObject cw = (JSONObject) o;
                    if (!r.p("ID").equals(cw.getString("courseID")) && !r.p("ID").equals(cw.getString("id"))) continue;
                    JSONArray points = cw.getJSONArray("knowledgePoints");
                    long learned = learnedSeconds(s, st, cw.getString("id"));
                    long per = points.isEmpty() ? 1 : Math.max(1, cw.getLongValue("durationSeconds") / points.size());
                    for (int i = 0; i < points.size(); i++) {
                        JSONObject p = new JSONObject(true);
                        p.put("examinePoint", points.getString(i));
                        p.put("isPass", learned >= per * (i + 1) ? "1" : "0");
                        out.add(p);
                    }
                }
                return StandInServer.ok(out, out.isEmpty() ? "暂无知识点" : "");
            }
        });
    }

    static long learnedSeconds(StandInServer s, JSONObject st, String coursewareID) {
        long sec = 0;
        for (Object o : s.arr("learnRecords")) {
            JSONObject rec = (JSONObject) o;
            if (st.getString("username").equals(rec.getString("username")) && coursewareID.equals(rec.getString("coursewareID"))) {
                sec += rec.getLongValue("seconds");
            }
        }
        return sec;
    }

    static long lastPosition(StandInServer s, JSONObject st, String coursewareID) {
        long pos = 0;
        for (Object o : s.arr("learnRecords")) {
            JSONObject rec = (JSONObject) o;
            if (st.getString("username").equals(rec.getString("username")) && coursewareID.equals(rec.getString("coursewareID"))) {
                pos = rec.getLongValue("position");
            }
        }
        return pos;
    }
}
