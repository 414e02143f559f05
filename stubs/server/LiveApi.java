/*
 * Stand-in for the school's web API, part of StandInServer: the live-class endpoints
 * (DirectBroadcastListZK GetList, GetDetail, GetLiveDetail, GetEnterInfo, GetPlayInfo,
 * SignFaceMatchInfo, GetRemind). A session's times (from the server's start) decide whether it is to
 * come (dbStatus 0), live (1) or over with a replay (2); watching and signing in are recorded.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class LiveApi {

    /** Minutes before the start from which the reminder shows and signing in is open. */
    static final long EARLY_MINUTES = 30;

    static void register(final StandInServer s) {
        // MyLiveActivity (Gson, bare list of MyLiveBean, keys as its fields): the student's live classes of the major, sessions counted
        s.routeRaw("/WebApiZK/DirectBroadcastListZK/GetList", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONArray out = new JSONArray();
                for (Object o : s.arr("liveClasses")) {
                    JSONObject c = (JSONObject) o;
                    if (!forStudent(st, c, r.p("majorID"))) continue;
                    JSONObject row = new JSONObject(true);
                    row.put("classId", c.getString("classId"));
                    row.put("DBManageID", c.getString("dbManageID"));
                    row.put("DBType", c.getString("dbType"));
                    row.put("TermCourse_id", c.getString("termCourse_id"));
                    row.put("TermCourseName", c.getString("termCourseName"));
                    row.put("Term", c.getString("term"));
                    JSONObject next = null;
                    int watched = 0, signed = 0;
                    for (Object so : c.getJSONArray("sessions")) {
                        JSONObject ses = (JSONObject) so;
                        if (status(ses) != 2 && (next == null || ses.getLongValue("startOffsetMinutes") < next.getLongValue("startOffsetMinutes"))) next = ses;
                        JSONObject att = attendance(s, st, ses.getString("detailID"), false);
                        if (att != null && (att.getBooleanValue("watchedLive") || att.getIntValue("replayCount") > 0)) watched++;
                        if (att != null && att.getBooleanValue("signed")) signed++;
                    }
                    row.put("DBTotalNum", c.getJSONArray("sessions").size());
                    row.put("DBPlayNum", watched);
                    row.put("DBJoinNum", signed);
                    row.put("DBNextTime", next == null ? "" : dbTime(next));
                    out.add(row);
                }
                return out;
            }
        });
        // MyLiveClassActivity.getList(SelectType "0": live and to come, "1": over) -> BaseResponse<List<MyLiveClassBean>>
        s.route("/WebApiZK/DirectBroadcastListZK/GetDetail", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject c = liveClass(s, r.p("clid"), r.p("DBManageID"));
                if (c == null || !forStudent(st, c, null)) return StandInServer.fail("直播班级不存在");
                boolean over = "1".equals(r.p("SelectType"));
                JSONArray out = new JSONArray();
                for (Object so : c.getJSONArray("sessions")) {
                    JSONObject ses = (JSONObject) so;
                    if ((status(ses) == 2) == over) out.add(sessionRow(s, st, c, ses));
                }
                return StandInServer.ok(out, out.isEmpty() ? "暂无直播" : "");
            }
        });
        // MyLiveDetailsActivity (Gson, bare MyLiveDetailsBean): DBType, DetailID, Student_id
        s.routeRaw("/WebApiZK/DirectBroadcastListZK/GetLiveDetail", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject[] cs = session(s, r.p("DetailID"));
                JSONObject d = new JSONObject(true);
                if (cs == null) return d;
                JSONObject ses = cs[1];
                JSONObject att = attendance(s, st, ses.getString("detailID"), false);
                d.put("DBName", cs[0].getString("dbName") + " " + ses.getString("title"));
                d.put("DBTime", dbTime(ses));
                d.put("TeacherName", cs[0].getString("teacherName"));
                d.put("DBLearnTime", att == null ? "0" : String.valueOf(att.getIntValue("liveMinutes")));
                d.put("DBTotalTime", ses.getString("lengthMinutes"));
                d.put("PlayLearnTime", att == null ? "0" : String.valueOf(att.getIntValue("replayMinutes")));
                d.put("PlayLearnCount", att == null ? "0" : String.valueOf(att.getIntValue("replayCount")));
                d.put("DBMemo", cs[0].getString("signAddress"));
                return d;
            }
        });
        // MyLiveClassAdapter.getLiveData (Gson, bare MyLiveData): the room of a live session
        s.routeRaw("/WebApiZK/DirectBroadcastListZK/GetEnterInfo", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject[] cs = session(s, r.p("DetailID"));
                JSONObject d = new JSONObject(true);
                if (cs == null || status(cs[1]) != 1) {
                    d.put("room_id", 0);
                    return d;
                }
                JSONObject ses = cs[1];
                JSONObject att = attendance(s, st, ses.getString("detailID"), true);
                att.put("watchedLive", true);
                att.put("liveMinutes", Math.min(ses.getIntValue("lengthMinutes"), minutesSinceStart(ses)));
                String web = ses.getString("classInAddress");
                d.put("classInAddress", web == null || web.isEmpty() ? "" : s.baseUrl() + web);
                d.put("private_domain", ses.getString("private_domain"));
                d.put("user_name", st.getString("name"));
                d.put("user_number", st.getString("studentID"));
                d.put("user_avatar", MeApi.avatarUrl(s, st));
                d.put("sign", StandInServer.md5(ses.getString("sign") + st.getString("username")));
                d.put("room_id", ses.getLongValue("room_id"));
                return d;
            }
        });
        // MyLiveClassAdapter.getVideoData (Gson, bare MyLiveVideoData): the replay of a session that is over
        s.routeRaw("/WebApiZK/DirectBroadcastListZK/GetPlayInfo", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject[] cs = session(s, r.p("DetailID"));
                JSONObject d = new JSONObject(true);
                if (cs == null) {
                    d.put("private_domain", "");
                    return d;
                }
                JSONObject ses = cs[1];
                d.put("classInAddress", "");
                d.put("private_domain", ses.getString("private_domain"));
                d.put("user_name", st.getString("name"));
                d.put("user_number", st.getString("studentID"));
                d.put("classID", ses.getString("room_id"));
                d.put("sessionID", "0");
                if (status(ses) != 2) {
                    d.put("playMessage", "直播尚未结束,暂无回放");
                    d.put("token", "");
                    return d;
                }
                JSONObject att = attendance(s, st, ses.getString("detailID"), true);
                att.put("replayCount", att.getIntValue("replayCount") + 1);
                att.put("replayMinutes", ses.getIntValue("lengthMinutes"));
                d.put("playMessage", "");
                d.put("token", StandInServer.md5("replay" + ses.getString("sign") + st.getString("username")));
                return d;
            }
        });
        // MyLiveClassActivity.sign: JSON {DetailID, FaceTag, Student_id, token, ename, SourseImgBase64} -> BaseResponse<FaceCompareData>
        s.route("/WebApiZK/DirectBroadcastListZK/SignFaceMatchInfo", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject body = r.json();
                JSONObject st = HomeApi.userFromBody(s, body);
                JSONObject[] cs = session(s, HomeApi.ci(body, "DetailID"));
                if (cs == null) return StandInServer.fail("直播不存在");
                String why = signClosedMessage(cs[1]);
                if (why != null) return StandInServer.fail(why);
                JSONObject result;
                int faceTag = cs[0].getIntValue("faceTag");
                String img = HomeApi.ci(body, "SourseImgBase64");
                if (faceTag == 2) {
                    result = HomeApi.faceMatch(s, st, img);
                } else {
                    result = new JSONObject(true);
                    boolean ok = faceTag == 0 || MeApi.isImage(img);
                    result.put("IsSuccess", ok);
                    result.put("CompareStr", ok ? "签到成功" : "未收到签到照片");
                }
                if (result.getBooleanValue("IsSuccess")) {
                    JSONObject att = attendance(s, st, cs[1].getString("detailID"), true);
                    att.put("signed", true);
                    att.put("signTime", HomeApi.now());
                }
                return StandInServer.ok(result);
            }
        });
        // ZikaoMainActivity.getLiveAlert(majorID) -> BaseResponse<MyLiveClassBean>: a session live now or starting soon, else null
        s.route("/WebApiZK/DirectBroadcastListZK/GetRemind", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                for (Object o : s.arr("liveClasses")) {
                    JSONObject c = (JSONObject) o;
                    if (!forStudent(st, c, r.p("majorID"))) continue;
                    for (Object so : c.getJSONArray("sessions")) {
                        JSONObject ses = (JSONObject) so;
                        long toStart = ses.getLongValue("startOffsetMinutes") * 60000L + HomeApi.START - System.currentTimeMillis();
                        if (status(ses) == 1 || (status(ses) == 0 && toStart <= EARLY_MINUTES * 60000L)) {
                            return StandInServer.ok(sessionRow(s, st, c, ses));
                        }
                    }
                }
                return StandInServer.ok(null);
            }
        });
    }

    static boolean forStudent(JSONObject st, JSONObject c, String majorID) {
        String m = c.getString("majorID");
        if (!HomeApi.hasMajor(st, m)) return false;
        return majorID == null || majorID.isEmpty() || majorID.equals(m);
    }

    static JSONObject liveClass(StandInServer s, String classId, String manageId) {
        for (Object o : s.arr("liveClasses")) {
            JSONObject c = (JSONObject) o;
            if ((classId != null && classId.equals(c.getString("classId"))) || (manageId != null && manageId.equals(c.getString("dbManageID")))) return c;
        }
        return null;
    }

    /** {class, session} of a session id, or null. */
    static JSONObject[] session(StandInServer s, String detailID) {
        for (Object o : s.arr("liveClasses")) {
            JSONObject c = (JSONObject) o;
            for (Object so : c.getJSONArray("sessions")) {
                JSONObject ses = (JSONObject) so;
                if (ses.getString("detailID").equals(detailID)) return new JSONObject[]{c, ses};
            }
        }
        return null;
    }

    static int status(JSONObject ses) {
        long start = HomeApi.START + ses.getLongValue("startOffsetMinutes") * 60000L;
        long end = start + ses.getLongValue("lengthMinutes") * 60000L;
        long now = System.currentTimeMillis();
        return now < start ? 0 : now <= end ? 1 : 2;
    }

    static int minutesSinceStart(JSONObject ses) {
        long start = HomeApi.START + ses.getLongValue("startOffsetMinutes") * 60000L;
        return (int) Math.max(0, (System.currentTimeMillis() - start) / 60000L);
    }

    static String dbTime(JSONObject ses) {
        long off = ses.getLongValue("startOffsetMinutes");
        return HomeApi.time(off) + " - " + HomeApi.time(off + ses.getLongValue("lengthMinutes")).substring(11);
    }

    /** Why signing in is closed now (null = open: from EARLY_MINUTES before the start to the end). */
    static String signClosedMessage(JSONObject ses) {
        long start = HomeApi.START + ses.getLongValue("startOffsetMinutes") * 60000L;
        if (System.currentTimeMillis() < start - EARLY_MINUTES * 60000L) return "未到签到时间";
        if (status(ses) == 2) return "直播已结束,不能签到";
        return null;
    }

    static JSONObject attendance(StandInServer s, JSONObject st, String detailID, boolean create) {
        for (Object o : s.arr("liveAttendance")) {
            JSONObject a = (JSONObject) o;
            if (st.getString("username").equals(a.getString("username")) && detailID.equals(a.getString("detailID"))) return a;
        }
        if (!create) return null;
        JSONObject a = new JSONObject(true);
        a.put("username", st.getString("username"));
        a.put("detailID", detailID);
        a.put("signed", false);
        s.arr("liveAttendance").add(a);
        return a;
    }

    /** The class fields of MyLiveClassBean (names as the Gson-read bean has them, plus MyLiveBean's). */
    static JSONObject classRow(JSONObject c) {
        JSONObject row = new JSONObject(true);
        row.put("classId", c.getString("classId"));
        row.put("DBManageID", c.getString("dbManageID"));
        row.put("DBType", c.getString("dbType"));
        row.put("DBName", c.getString("dbName"));
        row.put("TeacherName", c.getString("teacherName"));
        row.put("TermCourseName", c.getString("termCourseName"));
        row.put("TermCourse_id", c.getString("termCourse_id"));
        row.put("FaceTag", c.getIntValue("faceTag"));
        row.put("Latitude", c.getDoubleValue("latitude"));
        row.put("Longitude", c.getDoubleValue("longitude"));
        row.put("SignArea", c.getDoubleValue("signArea"));
        row.put("SignAddress", c.getString("signAddress"));
        return row;
    }

    static JSONObject sessionRow(StandInServer s, JSONObject st, JSONObject c, JSONObject ses) {
        JSONObject row = classRow(c);
        JSONObject att = attendance(s, st, ses.getString("detailID"), false);
        int status = status(ses);
        row.put("DBName", ses.getString("title"));
        row.put("DBTime", dbTime(ses));
        row.put("DBStatus", status);
        row.put("DetailID", ses.getString("detailID"));
        row.put("Student_id", st.getString("username"));
        row.put("JoinStatus", att != null && (att.getBooleanValue("watchedLive") || att.getIntValue("replayCount") > 0) ? 1 : 0);
        row.put("PlayMessage", status == 2 ? "" : "直播尚未结束,暂无回放");
        String closed = signClosedMessage(ses);
        row.put("ShowSignButton", status == 2 ? 0 : 1);
        row.put("SignStatus", att != null && att.getBooleanValue("signed") ? 1 : 0);
        row.put("SignMessge", closed == null ? "" : closed);
        return row;
    }
}
