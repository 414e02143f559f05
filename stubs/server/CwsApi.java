/*
 * Stand-in for the school's classic courseware service (cws), part of StandInServer: the course's
 * courseware module list, a courseware's play data (which also makes it the student's current
 * courseware, as the real runtime keeps it in the session), media tokens, the catalog manifest, cue
 * points, pages and placeholder media under /cws/content/{courseware}/, the learning records the
 * players sync (record/save, node/record/init, sco/records) and a video item's play address.
 *
 * The course's module address (ClassData.cUrl, "/module/uc/syn/course?ticket=<token>&moduleCode=CW<course>")
 * sets the token as a cookie; the runtime requests carry no id and are answered for the courseware the
 * student last opened with play/json. The requests whose replies the app reads as plain text answer an
 * expired login with HTTP 530 (EInterceptor sends the app back to the login). Data: a courseware's "catalog" (chapters of items: id, title,
 * seconds, kind "link"/"video", pages {file, title, text, atSeconds}); records in "cwsRecords" (one per
 * student, courseware and item), "cwsObjectives", the current courseware in "cwsSessions"; learned
 * seconds also go to "learnRecords" (course time, study report, knowledge points).
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class CwsApi {

    /** Seconds a media token stays valid. */
    static final long TOKEN_SECONDS = 6 * 3600;

    static void register(final StandInServer s) {
        // CoursewarePlayModle.entryCourse: GET <cUrl>&ct=client -> the module page; the token becomes the session cookie
        s.routeRaw("/module/uc/syn/course", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                String token = r.p("ticket");
                if (s.userOfToken(token) == null) throw new StandInServer.Expired();
                r.setCookie("token", token);
                return new StandInServer.Raw("<!DOCTYPE html><html><body>module " + ExamApi.esc(r.p("moduleCode")) + "</body></html>",
                        "text/html; charset=utf-8");
            }
        });
        // CoursewarePlayModle.getCoursewareModules: code/{moduleCode}?page&pageCount -> CourseData{success, coursewares[]}
        s.routePrefix("/cws/home/my/modules/json/coursewares/mobile/code/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                String code = r.rest;
                JSONObject c = code.startsWith("CW") ? ExamApi.course(s, code.substring(2)) : null;
                JSONObject out = new JSONObject(true);
                if (c == null || !ExamApi.canSee(st, c)) {
                    out.put("success", false);
                    out.put("message", "模块不存在");
                    return out;
                }
                List<JSONObject> all = new ArrayList<JSONObject>();
                for (Object o : s.arr("coursewares")) {
                    JSONObject cw = (JSONObject) o;
                    if (c.getString("id").equals(cw.getString("courseID"))) all.add(cw);
                }
                int page = Math.max(1, HomeApi.parseInt(r.p("page"), 1)), count = Math.max(1, HomeApi.parseInt(r.p("pageCount"), 5));
                JSONArray list = new JSONArray();
                for (int i = (page - 1) * count; i < Math.min(all.size(), page * count); i++) {
                    list.add(listItem(s, st, all.get(i)));
                }
                out.put("success", true);
                out.put("message", list.isEmpty() ? "暂无课件" : "");
                out.put("coursewares", list);
                return out;
            }
        });
        // CoursewarePlayHelper.initCourseware: play/json/{id}?credit=true -> CoursewareInitResult{success, ctx, coursewareServer}
        s.routePrefix("/cws/home/couresware/play/json/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject cw = StandInServer.find(s.arr("coursewares"), "id", r.rest);
                JSONObject out = new JSONObject(true);
                if (cw == null || !ExamApi.canSee(st, ExamApi.course(s, cw.getString("courseID")))) {
                    out.put("success", false);
                    out.put("message", "课件不存在");
                    return out;
                }
                JSONObject sess = session(s, st, true);
                sess.put("coursewareID", cw.getString("id"));
                sess.put("credit", "true".equals(r.p("credit")));
                sess.put("time", HomeApi.now());
                JSONObject ctx = new JSONObject(true);
                ctx.put("coursewareHtmlUrl", cw.getIntValue("type") == 4 ? pageUrl(s, cw) : s.baseUrl() + "/cws/content/" + cw.getString("id") + "/index.xml");
                ctx.put("record", null);
                ctx.put("coursewareId", Integer.parseInt(cw.getString("id")));
                ctx.put("coursewareName", cw.getString("name"));
                ctx.put("coursewareType", cw.getIntValue("type"));
                ctx.put("learnTime", learned(s, st, cw.getString("id")));
                ctx.put("credit", "true".equals(r.p("credit")));
                ctx.put("baseServiceUrl", s.baseUrl() + "/");
                ctx.put("mobile", true);
                ctx.put("experience", false);
                ctx.put("sequenceToken", sess.getIntValue("sequence"));
                ctx.put("moduleId", Integer.parseInt(cw.getString("courseID")));
                ctx.put("teacherName", cw.getString("teacherName"));
                ctx.put("moduleCoursewareId", Integer.parseInt(cw.getString("id")));
                out.put("success", true);
                out.put("ctx", ctx);
                if (cw.getIntValue("type") == 11) {
                    JSONObject server = new JSONObject(true);
                    server.put("coursewareCode", cw.getString("id"));
                    JSONArray cat = cw.getJSONArray("catalog");
                    server.put("catalogId", cat == null || cat.isEmpty() ? "c" + cw.getString("id") : cat.getJSONObject(0).getString("id"));
                    out.put("coursewareServer", server);
                }
                return out;
            }
        });
        // CoursewarePlayHelper.loadToken -> Token{success, uid, token[{domain, dur, token, base}]} for the media of the current courseware
        s.route("/cws/home/couresware/runtime/auth/token", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject cw = current(s, st);
                JSONObject out = new JSONObject(true);
                if (cw == null) {
                    out.put("success", false);
                    out.put("message", "课件未初始化");
                    return out;
                }
                String uid = st.getString("studentID");
                String due = String.valueOf(System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
                JSONObject t = new JSONObject(true);
                t.put("domain", "stream");
                t.put("dur", due);
                t.put("base", "cws" + cw.getString("id"));
                t.put("token", mediaToken(s, uid, due, "cws" + cw.getString("id")));
                JSONArray tokens = new JSONArray();
                tokens.add(t);
                out.put("success", true);
                out.put("uid", uid);
                out.put("token", tokens);
                return out;
            }
        });
        // CoursewarePlayHelper.getCatalog: the current courseware's catalog (XML manifest; JSON for video coursewares)
        s.routeRaw("/cws/home/couresware/runtime/manifest/xml", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject cw = current(s, st);
                if (cw == null) return refused(400, "课件未初始化");
                Object m = manifest(cw);
                return m == null ? refused(404, "该课件没有目录") : m;
            }
        });
        // CoursewarePlayHelper.requestCwRecord -> LearnScoRecordList{records[]} of the current courseware
        s.routeRaw("/cws/home/couresware/runtime/sco/records", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject cw = current(s, st);
                JSONObject out = new JSONObject(true);
                out.put("success", cw != null);
                JSONArray list = new JSONArray();
                if (cw != null) {
                    for (Object o : s.arr("cwsRecords")) {
                        JSONObject rec = (JSONObject) o;
                        if (st.getString("username").equals(rec.getString("username")) && cw.getString("id").equals(rec.getString("coursewareID"))) {
                            list.add(scoRecord(st, rec));
                        }
                    }
                }
                out.put("records", list);
                return out;
            }
        });
        // RecordSyncHelper.saveRecord: POST _act (sco|obj), _key, _sco|_obj, _value, _token -> SaveRecord{success, sequenceToken}
        s.routeRaw("/cws/home/couresware/runtime/record/save", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject cw = current(s, st);
                if (cw == null) return saveFail("课件未初始化");
                String act = r.p("_act"), key = r.p("_key"), value = r.p("_value");
                if (value == null) return saveFail("缺少_value");
                try {
                    Integer.parseInt(r.p("_token") == null ? "0" : r.p("_token").trim());
                } catch (NumberFormatException e) {
                    return saveFail("_token无效");
                }
                if ("sco".equals(act)) {
                    String sco = r.p("_sco");
                    if (sco == null || !("__default__".equals(sco) || item(cw, sco) != null)) return saveFail("学习单元不存在");
                    JSONObject rec = record(s, st, cw, sco, true);
                    if ("session.time".equals(key)) {
                        int sec;
                        try {
                            sec = Integer.parseInt(value.trim());
                        } catch (NumberFormatException e) {
                            return saveFail("学习时长无效");
                        }
                        if (sec < 0) return saveFail("学习时长无效");
                        rec.put("learnDuration", rec.getIntValue("learnDuration") + sec);
                        JSONObject lr = new JSONObject(true);
                        lr.put("username", st.getString("username"));
                        lr.put("courseID", cw.getString("courseID"));
                        lr.put("coursewareID", cw.getString("id"));
                        lr.put("scoId", sco);
                        lr.put("seconds", sec);
                        lr.put("position", lastTime(rec));
                        lr.put("time", HomeApi.now());
                        s.arr("learnRecords").add(lr);
                    } else if ("suspend.data".equals(key)) {
                        try {
                            JSON.parseObject(value);
                        } catch (Exception e) {
                            return saveFail("挂起数据格式错误");
                        }
                        rec.put("suspendData", value);
                    } else if ("completion.status".equals(key)) {
                        rec.put("completionStatus", "1".equals(value.trim()) ? 1 : 0);
                    } else {
                        return saveFail("不支持的记录项: " + key);
                    }
                    rec.put("accessCount", rec.getIntValue("accessCount") + 1);
                    rec.put("lastAccessTime", System.currentTimeMillis());
                } else if ("obj".equals(act)) {
                    String obj = r.p("_obj");
                    if (obj == null || obj.isEmpty()) return saveFail("交互点不存在");
                    JSONObject o = objective(s, st, cw, obj);
                    if ("master.status".equals(key)) {
                        o.put("masterStatus", value);
                    } else if ("score".equals(key)) {
                        try {
                            o.put("score", Double.parseDouble(value.trim()));
                        } catch (NumberFormatException e) {
                            return saveFail("得分无效");
                        }
                    } else {
                        return saveFail("不支持的记录项: " + key);
                    }
                    o.put("time", HomeApi.now());
                } else {
                    return saveFail("不支持的操作: " + act);
                }
                JSONObject sess = session(s, st, true);
                int seq = sess.getIntValue("sequence") + 1;
                sess.put("sequence", seq);
                JSONObject out = new JSONObject(true);
                out.put("success", true);
                out.put("sequenceToken", seq);
                return out;
            }
        });
        // RecordSyncHelper.getScoRecord: node/record/init?_node={item} -> {success, learnDuration, completionStatus, suspendData (JSON text)}
        s.routeRaw("/cws/home/couresware/runtime/node/record/init", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject cw = current(s, st);
                String node = r.p("_node");
                JSONObject out = new JSONObject(true);
                if (cw == null || node == null || !("__default__".equals(node) || item(cw, node) != null)) {
                    out.put("success", false);
                    out.put("message", cw == null ? "课件未初始化" : "学习单元不存在");
                    return out;
                }
                JSONObject rec = record(s, st, cw, node, false);
                out.put("success", true);
                out.put("scoId", node);
                out.put("learnDuration", rec == null ? 0 : rec.getIntValue("learnDuration"));
                out.put("completionStatus", rec == null ? 0 : rec.getIntValue("completionStatus"));
                if (rec != null && rec.getString("suspendData") != null) out.put("suspendData", rec.getString("suspendData"));
                return out;
            }
        });
        // VideoCatalogFragment.getVideoInfo: play/video/info/{mediaId} -> the item's play address
        s.routePrefix("/cws/home/couresware/play/video/info/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                for (Object o : s.arr("coursewares")) {
                    JSONObject cw = (JSONObject) o;
                    List<JSONObject> items = items(cw);
                    for (int i = 0; i < items.size(); i++) {
                        if (String.valueOf(mediaId(cw, i)).equals(r.rest)) {
                            JSONObject out = new JSONObject(true);
                            if (!ExamApi.canSee(st, ExamApi.course(s, cw.getString("courseID")))) break;
                            out.put("success", true);
                            out.put("id", r.rest);
                            out.put("name", items.get(i).getString("title"));
                            out.put("duration", items.get(i).getIntValue("seconds"));
                            out.put("playUrl", s.baseUrl() + "/cws/content/" + cw.getString("id") + "/" + items.get(i).getString("id") + "/video.mp4");
                            return out;
                        }
                    }
                }
                JSONObject out = new JSONObject(true);
                out.put("success", false);
                out.put("message", "视频不存在");
                return out;
            }
        });
        // a courseware's files: index.xml, {item}/cuepoints.xml, {item}/{page}.html, {item}/lecture.flv, {item}/video.mp4
        s.routePrefix("/cws/content/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                String[] p = r.rest.split("/");
                JSONObject cw = StandInServer.find(s.arr("coursewares"), "id", p[0]);
                if (cw == null || p.length < 2) return refused(404, "文件不存在");
                if (p.length == 2 && "index.xml".equals(p[1])) {
                    Object m = manifest(cw);
                    return m == null ? refused(404, "该课件没有目录") : m;
                }
                JSONObject it = p.length == 3 ? item(cw, p[1]) : null;
                if (it == null) return refused(404, "文件不存在");
                if ("cuepoints.xml".equals(p[2])) return new StandInServer.Raw(cuePoints(s.baseUrl() + "/cws/content/" + p[0] + "/" + p[1] + "/lecture.flv", it), "text/xml; charset=utf-8");
                if ("lecture.flv".equals(p[2]) || "video.mp4".equals(p[2])) {
                    if (cw.getBooleanValue("streamAuth")) {
                        String uid = r.p("uid"), due = r.p("due"), base = r.p("base"), token = r.p("token");
                        long dueSec;
                        try {
                            dueSec = Long.parseLong(due);
                        } catch (Exception e) {
                            dueSec = 0;
                        }
                        if (token == null || !token.equals(mediaToken(s, uid, due, base)) || !("cws" + cw.getString("id")).equals(base)
                                || dueSec * 1000 < System.currentTimeMillis()) {
                            return refused(403, "媒体令牌无效");
                        }
                    }
                    return new StandInServer.Raw(p[2].endsWith(".flv") ? FLV : MP4, p[2].endsWith(".flv") ? "video/x-flv" : "video/mp4");
                }
                JSONArray pages = it.getJSONArray("pages");
                for (int i = 0; pages != null && i < pages.size(); i++) {
                    JSONObject pg = pages.getJSONObject(i);
                    if (pg.getString("file").equals(p[2])) {
                        return new StandInServer.Raw("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + ExamApi.esc(pg.getString("title"))
                                + "</title></head><body><div class=\"page\"><h3>" + ExamApi.esc(pg.getString("title")) + "</h3><div id=\"k" + i
                                + "\" class=\"cue\">" + ExamApi.esc(pg.getString("text")) + "</div></div></body></html>", "text/html; charset=utf-8");
                    }
                }
                return refused(404, "文件不存在");
            }
        });
        // a web courseware (type 4): its page (Courseware.coursewareHtmlUrl, opened by OtherTypeCwPlayerActivity)
        s.routePrefix("/cws/repository/view/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject cw = StandInServer.find(s.arr("coursewares"), "id", r.rest);
                if (cw == null) return refused(404, "课件不存在");
                return new StandInServer.Raw("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + ExamApi.esc(cw.getString("name"))
                        + "</title></head><body>" + (cw.getString("html") == null ? "" : cw.getString("html")) + "</body></html>",
                        "text/html; charset=utf-8");
            }
        });
    }

    /** A placeholder FLV (header and first tag size, no media): the players only hand it on to MediaPlayer. */
    static final byte[] FLV = {'F', 'L', 'V', 1, 5, 0, 0, 0, 9, 0, 0, 0, 0};
    /** A placeholder MP4 (an empty ftyp box). */
    static final byte[] MP4 = {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0};

    static StandInServer.Raw refused(int status, String message) {
        StandInServer.Raw raw = new StandInServer.Raw(message, "text/plain; charset=utf-8");
        raw.status = status;
        return raw;
    }

    static JSONObject saveFail(String message) {
        JSONObject o = new JSONObject(true);
        o.put("success", false);
        o.put("message", message);
        o.put("sequenceToken", null);
        return o;
    }

    static String pageUrl(StandInServer s, JSONObject cw) {
        return s.baseUrl() + "/cws/repository/view/" + cw.getString("id");
    }

    static String mediaToken(StandInServer s, String uid, String due, String base) {
        return StandInServer.md5(uid + "|" + due + "|" + base + "|" + s.data().getJSONObject("school").getString("desKey"));
    }

    /** The student's runtime session (current courseware, sequence of saves). */
    static JSONObject session(StandInServer s, JSONObject st, boolean create) {
        JSONObject sess = StandInServer.find(s.arr("cwsSessions"), "username", st.getString("username"));
        if (sess == null && create) {
            sess = new JSONObject(true);
            sess.put("username", st.getString("username"));
            sess.put("coursewareID", null);
            sess.put("sequence", 0);
            s.arr("cwsSessions").add(sess);
        }
        return sess;
    }

    static JSONObject current(StandInServer s, JSONObject st) {
        JSONObject sess = session(s, st, false);
        return sess == null ? null : StandInServer.find(s.arr("coursewares"), "id", sess.getString("coursewareID"));
    }

    /** The playable items of a courseware's catalog, in order. */
    static List<JSONObject> items(JSONObject cw) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray cat = cw.getJSONArray("catalog");
        if (cat == null) return out;
        for (Object ch : cat) {
            JSONArray items = ((JSONObject) ch).getJSONArray("items");
            if (items != null) for (Object it : items) out.add((JSONObject) it);
        }
        return out;
    }

    static JSONObject item(JSONObject cw, String id) {
        for (JSONObject it : items(cw)) {
            if (it.getString("id").equals(id)) return it;
        }
        return null;
    }

    static long mediaId(JSONObject cw, int index) {
        return Long.parseLong(cw.getString("id")) * 100 + index + 1;
    }

    static JSONObject record(StandInServer s, JSONObject st, JSONObject cw, String sco, boolean create) {
        for (Object o : s.arr("cwsRecords")) {
            JSONObject rec = (JSONObject) o;
            if (st.getString("username").equals(rec.getString("username")) && cw.getString("id").equals(rec.getString("coursewareID"))
                    && sco.equals(rec.getString("scoId"))) return rec;
        }
        if (!create) return null;
        JSONObject rec = new JSONObject(true);
        rec.put("id", StandInServer.nextId(s.arr("cwsRecords"), "id"));
        rec.put("username", st.getString("username"));
        rec.put("coursewareID", cw.getString("id"));
        rec.put("scoId", sco);
        rec.put("learnDuration", 0);
        rec.put("completionStatus", 0);
        rec.put("suspendData", null);
        rec.put("accessCount", 0);
        rec.put("lastAccessTime", 0L);
        s.arr("cwsRecords").add(rec);
        return rec;
    }

    static JSONObject objective(StandInServer s, JSONObject st, JSONObject cw, String obj) {
        for (Object o : s.arr("cwsObjectives")) {
            JSONObject rec = (JSONObject) o;
            if (st.getString("username").equals(rec.getString("username")) && cw.getString("id").equals(rec.getString("coursewareID"))
                    && obj.equals(rec.getString("objId"))) return rec;
        }
        JSONObject rec = new JSONObject(true);
        rec.put("username", st.getString("username"));
        rec.put("coursewareID", cw.getString("id"));
        rec.put("objId", obj);
        rec.put("masterStatus", "0");
        rec.put("score", 0);
        s.arr("cwsObjectives").add(rec);
        return rec;
    }

    /** The play position (seconds) kept in an item's suspend data, 0 when none. */
    static int lastTime(JSONObject rec) {
        try {
            return HomeApi.parseInt(JSON.parseObject(rec.getString("suspendData")).getString("lastTime"), 0);
        } catch (Exception e) {
            return 0;
        }
    }

    static JSONObject scoRecord(JSONObject st, JSONObject rec) {
        JSONObject o = new JSONObject(true);
        o.put("id", rec.getString("id"));
        o.put("coursewareId", Integer.parseInt(rec.getString("coursewareID")));
        o.put("scoId", rec.getString("scoId"));
        o.put("accountId", HomeApi.parseInt(st.getString("studentID"), 0));
        o.put("learnDuration", rec.getIntValue("learnDuration"));
        int d = rec.getIntValue("learnDuration");
        o.put("formatLearnDuration", String.format("%02d:%02d:%02d", d / 3600, d / 60 % 60, d % 60));
        o.put("completionStatus", rec.getIntValue("completionStatus"));
        o.put("accessCount", rec.getIntValue("accessCount"));
        o.put("lastAccessTime", rec.getLongValue("lastAccessTime"));
        return o;
    }

    /** Seconds the student has learned this courseware (the items' saved session times). */
    static int learned(StandInServer s, JSONObject st, String coursewareID) {
        int sec = 0;
        for (Object o : s.arr("cwsRecords")) {
            JSONObject rec = (JSONObject) o;
            if (st.getString("username").equals(rec.getString("username")) && coursewareID.equals(rec.getString("coursewareID"))) {
                sec += rec.getIntValue("learnDuration");
            }
        }
        return sec;
    }

    /** A courseware as a module list row (the app's Courseware bean). */
    static JSONObject listItem(StandInServer s, JSONObject st, JSONObject cw) {
        JSONObject o = new JSONObject(true);
        int id = Integer.parseInt(cw.getString("id"));
        int type = cw.getIntValue("type");
        List<JSONObject> items = items(cw);
        int leaves = 0, done = 0;
        for (JSONObject it : items) {
            leaves++;
            JSONObject rec = record(s, st, cw, it.getString("id"), false);
            if (rec != null && rec.getIntValue("completionStatus") == 1) done++;
        }
        o.put("coursewareId", id);
        o.put("tenantCoursewareId", id);
        o.put("coursewareType", type);
        o.put("coursewareName", cw.getString("name"));
        o.put("tenantCoursewareName", cw.getString("name"));
        o.put("coursewareCategoryName", type == 1 ? "FLV" : type == 2 ? "HTML" : type == 3 ? "VIDEO" : type == 4 ? "WEB" : "HXDD");
        o.put("coursewareSharedStatus", "NotShared");
        o.put("coursewareSharedStatusName", "本校资源");
        o.put("showLanguageButton", cw.getJSONArray("knowledgePoints") != null && !cw.getJSONArray("knowledgePoints").isEmpty());
        o.put("teacherName", cw.getString("teacherName") == null ? "" : cw.getString("teacherName"));
        o.put("learnDuration", learned(s, st, cw.getString("id")));
        o.put("learnTime", String.valueOf(cw.getLongValue("durationSeconds") / 60));
        o.put("completedObjectivesNum", done);
        o.put("TotalLeafResCount", leaves);
        o.put("TotalObjectivesCount", leaves);
        o.put("moduleUserId", HomeApi.parseInt(st.getString("studentID"), 0));
        String page = type == 4 ? pageUrl(s, cw) : s.baseUrl() + "/cws/content/" + cw.getString("id") + "/index.xml";
        o.put("coursewareHtmlUrl", page);
        o.put("coursewareInnerHtmlUrl", type == 4 ? page : null);
        return o;
    }

    /**
     * A courseware's catalog as CoursewareCatalogParse reads it: a SCORM-shaped manifest (flash: items pointing
     * at cue-point resources; html: items with href and assetType) or, for a video courseware, JSON rows
     * {id, title, mediaId} with mediaId 0 for a chapter. Null for coursewares without a catalog.
     */
    static Object manifest(JSONObject cw) {
        int type = cw.getIntValue("type");
        JSONArray cat = cw.getJSONArray("catalog");
        if (cat == null || cat.isEmpty() || (type != 1 && type != 2 && type != 3)) return null;
        if (type == 3) {
            JSONArray rows = new JSONArray();
            int i = 0;
            for (Object ch : cat) {
                JSONObject chapter = (JSONObject) ch;
                JSONObject row = new JSONObject(true);
                row.put("id", chapter.getString("id"));
                row.put("title", chapter.getString("title"));
                row.put("mediaId", 0);
                rows.add(row);
                for (Object o : chapter.getJSONArray("items")) {
                    JSONObject it = (JSONObject) o;
                    JSONObject r = new JSONObject(true);
                    r.put("id", it.getString("id"));
                    r.put("title", it.getString("title"));
                    r.put("mediaId", mediaId(cw, i++));
                    rows.add(r);
                }
            }
            return new StandInServer.Raw(rows.toJSONString(), "application/json; charset=utf-8");
        }
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<manifest identifier=\"cw")
                .append(cw.getString("id")).append("\">\n<organizations><organization identifier=\"org").append(cw.getString("id"))
                .append("\"><title>").append(ExamApi.esc(cw.getString("name"))).append("</title>\n");
        StringBuilder res = new StringBuilder();
        int order = 0;
        for (Object ch : cat) {
            JSONObject chapter = (JSONObject) ch;
            b.append("<item identifier=\"").append(chapter.getString("id")).append("\"><title>").append(ExamApi.esc(chapter.getString("title"))).append("</title>\n");
            for (Object o : chapter.getJSONArray("items")) {
                JSONObject it = (JSONObject) o;
                order++;
                String id = it.getString("id");
                if (type == 1) {
                    b.append("<item identifier=\"").append(id).append("\" identifierref=\"res_").append(id).append("\"><title>")
                            .append(ExamApi.esc(it.getString("title"))).append("</title></item>\n");
                    res.append("<resource identifier=\"res_").append(id).append("\" type=\"webcontent\" href=\"").append(id).append("/cuepoints.xml\"/>\n");
                } else {
                    boolean link = "link".equals(it.getString("kind"));
                    JSONArray pages = it.getJSONArray("pages");
                    String href = link ? id + "/" + (pages == null || pages.isEmpty() ? "index.html" : pages.getJSONObject(0).getString("file")) : id + "/cuepoints.xml";
                    b.append("<item identifier=\"").append(id).append("\" href=\"").append(href).append("\" orderLabel=\"").append(order)
                            .append("\" assetType=\"").append(link ? "link" : "video-sync").append("\" startTime=\"0\" endTime=\"-1\"><title>")
                            .append(ExamApi.esc(it.getString("title"))).append("</title></item>\n");
                }
            }
            b.append("</item>\n");
        }
        b.append("</organization></organizations>\n<resources>\n").append(res).append("</resources>\n</manifest>");
        return new StandInServer.Raw(b.toString(), "text/xml; charset=utf-8");
    }

    /** An item's cue points: the flv it plays (its full address), a navigation point per page and an event point inside each page. */
    static String cuePoints(String flvUrl, JSONObject it) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<FLVCoreCuePoints flvUrl=\"" + flvUrl + "\">\n");
        JSONArray pages = it.getJSONArray("pages");
        for (int i = 0; pages != null && i < pages.size(); i++) {
            JSONObject pg = pages.getJSONObject(i);
            long at = pg.getLongValue("atSeconds") * 1000;
            b.append("<CuePoint><Time>").append(at).append("</Time><Type>navigation</Type><Name>nav").append(i)
                    .append("</Name><Parameters><Parameter><Name>page</Name><Value>").append(ExamApi.esc(pg.getString("file")))
                    .append("</Value></Parameter></Parameters></CuePoint>\n");
            b.append("<CuePoint><Time>").append(at + 10000).append("</Time><Type>event</Type><Name>k").append(i)
                    .append("</Name><Parameters><Parameter><Name>anchor</Name><Value>k").append(i)
                    .append("</Value></Parameter></Parameters></CuePoint>\n");
        }
        return b.append("</FLVCoreCuePoints>").toString();
    }
}
