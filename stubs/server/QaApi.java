/*
 * Stand-in for the school's Q&A service (https://<qa host>/qa/home/room/...), part of StandInServer:
 * a room's questions page by page and saving a question or a follow-up, computed from what earlier
 * calls stored. The service is reached by its path (the run's okgo.redirect setting sends the
 * *.example hosts here); a request with a token must carry a valid one.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class QaApi {

    static void register(final StandInServer s) {
        // QuestionAnswerListModel: qa/home/room/mobile/questions/code/{room}?page&pageCount -> QAModule (bare, with success)
        s.routePrefix("/qa/home/room/mobile/questions/code/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                r.userOrDefault();
                String code = r.rest;
                JSONObject room = StandInServer.find(s.arr("qaRooms"), "roomId", code);
                JSONObject out = new JSONObject(true);
                if (room == null) {
                    out.put("success", false);
                    out.put("message", "答疑室不存在");
                    return out;
                }
                int page = HomeApi.parseInt(r.p("page"), 1), size = HomeApi.parseInt(r.p("pageCount"), 10);
                java.util.List<JSONObject> qs = new java.util.ArrayList<JSONObject>();
                for (Object o : s.arr("qaQuestions")) {
                    JSONObject q = (JSONObject) o;
                    if (code.equals(q.getString("roomId")) && (q.getString("pid") == null || q.getString("pid").isEmpty())) qs.add(q);
                }
                java.util.Collections.reverse(qs);
                JSONArray list = new JSONArray();
                for (int i = (page - 1) * size; i >= 0 && i < qs.size() && i < page * size; i++) list.add(question(s, room, qs.get(i)));
                out.put("success", true);
                out.put("message", list.isEmpty() ? "暂无问题" : "");
                out.put("roomId", room.getString("roomId"));
                out.put("roomName", room.getString("roomName"));
                out.put("questions", list);
                return out;
            }
        });
        // CommonAddQuestionFragment / SuperadditionQuestionFragment: POST title [, file] to new/save?_roomId[&_pid] -> BaseBean
        s.route("/qa/home/room/question/new/save", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.userOrDefault();
                JSONObject room = StandInServer.find(s.arr("qaRooms"), "roomId", r.p("_roomId"));
                JSONObject out = new JSONObject(true);
                String title = r.p("title");
                String pid = r.p("_pid");
                if (room == null) return bean(false, "答疑室不存在");
                if (title == null || title.trim().isEmpty()) return bean(false, "问题内容不能为空");
                if (pid != null && !pid.isEmpty() && StandInServer.find(s.arr("qaQuestions"), "id", pid) == null) return bean(false, "原问题不存在");
                JSONObject q = new JSONObject(true);
                q.put("id", StandInServer.nextId(s.arr("qaQuestions"), "id"));
                q.put("roomId", room.getString("roomId"));
                q.put("pid", pid == null ? "" : pid);
                q.put("title", title.trim());
                q.put("content", r.p("content") == null ? "" : r.p("content"));
                q.put("creatorId", st.getString("username"));
                q.put("file", r.p("file") == null ? "" : r.p("file"));
                q.put("createTime", System.currentTimeMillis());
                q.put("isClassic", false);
                q.put("type", 1);
                s.arr("qaQuestions").add(q);
                out = bean(true, "提问成功");
                out.put("id", q.getString("id"));
                return out;
            }
        });
    }

    static JSONObject bean(boolean ok, String message) {
        JSONObject b = new JSONObject(true);
        b.put("success", ok);
        b.put("message", message);
        return b;
    }

    /** A stored question as the app's Question bean. */
    static JSONObject question(StandInServer s, JSONObject room, JSONObject q) {
        JSONObject b = new JSONObject(true);
        String title = q.getString("title");
        b.put("id", q.getString("id"));
        b.put("questionId", q.getString("id"));
        b.put("title", title);
        b.put("shortTitle", title.length() > 20 ? title.substring(0, 20) + "..." : title);
        b.put("questionTitle", title);
        b.put("content", q.getString("content"));
        b.put("ownerUserid", q.getString("creatorId"));
        b.put("creatorId", q.getString("creatorId"));
        b.put("roomId", q.getString("roomId"));
        String file = q.getString("file");
        b.put("fileName", file == null ? "" : file);
        b.put("fileExtension", file == null || !file.contains(".") ? "" : file.substring(file.lastIndexOf('.') + 1));
        b.put("createTime", q.getLongValue("createTime"));
        b.put("isAdmin", room.getJSONArray("admins").contains(q.getString("creatorId")));
        b.put("isTeacher", room.getJSONArray("teachers").contains(q.getString("creatorId")));
        b.put("isClassic", q.getBooleanValue("isClassic"));
        b.put("type", q.getIntValue("type"));
        int answers = 0, follow = 0;
        for (Object o : s.arr("qaAnswers")) {
            if (q.getString("id").equals(((JSONObject) o).getString("questionId"))) answers++;
        }
        for (Object o : s.arr("qaQuestions")) {
            if (q.getString("id").equals(((JSONObject) o).getString("pid"))) follow++;
        }
        b.put("answerNum", answers);
        b.put("questionAnswerNum", answers + follow);
        return b;
    }
}
