/*
 * Stand-in for the school's Q&A service (https://<qa host>/qa/home/room/...), part of StandInServer:
 * a room's questions page by page, similar-question hints, attachments, asking and following up,
 * answers, replies, votes and voters, featured flags, best answers and deletions, each computed from
 * what earlier calls stored. The service is reached by its path (the run's okgo.redirect setting sends
 * the *.example hosts here). The app's Q&A requests carry no token (the real service knows the user by
 * its login cookie): a request with a token is that student's and must carry a valid one, a request
 * without is the first student's. Moderation (featured, best answer, deleting others' posts) needs the
 * user among the room's teachers or admins (qaRooms in the seed; tests may add one through data()).
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class QaApi {

    static void register(final StandInServer s) {
        // QuestionAnswerListModel.accredit: GET <sUrl>&ct=client -> the room page; the ticket (token) becomes the session cookie
        s.routeRaw("/qa/home/room/index", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                String token = r.p("ticket");
                if (s.userOfToken(token) == null) throw new StandInServer.Expired();
                r.setCookie("token", token);
                return new StandInServer.Raw("<!DOCTYPE html><html><body>room " + ExamApi.esc(r.p("roomCode")) + "</body></html>",
                        "text/html; charset=utf-8");
            }
        });
        // QuestionAnswerListModel: mobile/questions/code/{room}?page&pageCount -> QAModule (bare, with success)
        s.routePrefix("/qa/home/room/mobile/questions/code/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject me = r.userOrDefault();
                JSONObject room = room(s, r.rest);
                if (room == null) return bean(false, "答疑室不存在");
                List<JSONObject> qs = new ArrayList<JSONObject>();
                for (Object o : s.arr("qaQuestions")) {
                    JSONObject q = (JSONObject) o;
                    if (room.getString("roomId").equals(q.getString("roomId")) && empty(q.getString("pid"))) qs.add(q);
                }
                Collections.reverse(qs);
                JSONArray list = page(s, room, me, qs, HomeApi.parseInt(r.p("page"), 1), HomeApi.parseInt(r.p("pageCount"), 10));
                JSONObject out = bean(true, list.isEmpty() ? "暂无问题" : "");
                out.put("roomId", room.getString("roomId"));
                out.put("roomName", room.getString("roomName"));
                out.put("questions", list);
                return out;
            }
        });
        // QuestionAnswerModel.onLoadQuestionsList: POST _roomId, _keyword -> QuestionList{questions} of the room sharing words with the text
        s.route("/qa/home/room/question/new/sames/json", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject me = r.userOrDefault();
                JSONObject room = room(s, r.p("_roomId"));
                String kw = r.p("_keyword");
                JSONArray list = new JSONArray();
                if (room != null && !empty(kw)) {
                    for (Object o : s.arr("qaQuestions")) {
                        JSONObject q = (JSONObject) o;
                        if (room.getString("roomId").equals(q.getString("roomId")) && empty(q.getString("pid")) && similar(kw, q.getString("title"))) {
                            list.add(question(s, room, me, q));
                        }
                    }
                }
                JSONObject out = bean(true, "");
                out.put("questions", list);
                return out;
            }
        });
        // attachments: question/new/upload/file/form?_roomId and question/answer/upload/attachFileList/form?_questionId (multipart "file") -> Accessory
        StandInServer.Handler upload = new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                r.userOrDefault();
                byte[] file = r.files.get("file");
                if (file == null || file.length == 0) return bean(false, "没有收到文件");
                String name = r.fileNames.get("file");
                JSONObject u = new JSONObject(true);
                String tmp = "tmp" + StandInServer.nextId(s.arr("qaUploads"), "n");
                u.put("n", tmp.substring(3));
                u.put("tmpFileName", tmp);
                u.put("fileName", name);
                u.put("size", file.length);
                u.put("base64", Base64.getEncoder().encodeToString(file));
                s.arr("qaUploads").add(u);
                JSONObject out = bean(true, "上传成功");
                out.put("fileName", name);
                out.put("tmpFileName", tmp);
                return out;
            }
        };
        s.route("/qa/home/room/question/new/upload/file/form", upload);
        s.route("/qa/home/room/question/answer/upload/attachFileList/form", upload);
        // the uploaded files: attach/question/image/{tmp}/{name} and attach/answer/image/...
        StandInServer.Handler attach = new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                String tmp = r.rest.split("/")[0];
                JSONObject u = StandInServer.find(s.arr("qaUploads"), "tmpFileName", tmp);
                if (u == null) {
                    StandInServer.Raw raw = new StandInServer.Raw("no such file", "text/plain");
                    raw.status = 404;
                    return raw;
                }
                return new StandInServer.Raw(Base64.getDecoder().decode(u.getString("base64")), "application/octet-stream");
            }
        };
        s.routePrefix("/qa/home/room/attach/question/image/", attach);
        s.routePrefix("/qa/home/room/attach/answer/image/", attach);
        // Common/SuperadditionQuestionFragment: POST title [, file "tmp/name"] to new/save?_roomId[&_pid] -> BaseBean
        s.route("/qa/home/room/question/new/save", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject me = r.userOrDefault();
                JSONObject room = room(s, r.p("_roomId"));
                String title = r.p("title");
                String pid = r.p("_pid");
                if (room == null) return bean(false, "答疑室不存在");
                if (empty(title)) return bean(false, "问题内容不能为空");
                if (!empty(pid) && StandInServer.find(s.arr("qaQuestions"), "id", pid) == null) return bean(false, "原问题不存在");
                JSONObject q = new JSONObject(true);
                q.put("id", StandInServer.nextId(s.arr("qaQuestions"), "id"));
                q.put("roomId", room.getString("roomId"));
                q.put("pid", pid == null ? "" : pid);
                q.put("title", title.trim());
                q.put("content", r.p("content") == null ? "" : r.p("content"));
                q.put("creatorId", me.getString("username"));
                q.put("file", r.p("file") == null ? "" : r.p("file"));
                q.put("createTime", System.currentTimeMillis());
                q.put("isClassic", false);
                q.put("remark", "");
                q.put("type", 1);
                s.arr("qaQuestions").add(q);
                JSONObject out = bean(true, empty(pid) ? "提问成功" : "追问成功");
                out.put("id", q.getString("id"));
                return out;
            }
        });
        // question/{id}/json -> CommonQuestion; question/{id}/appendquestions/list/{page}?pageCount -> QuestionList{appendQuestions}
        s.routePrefix("/qa/home/room/question/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject me = r.userOrDefault();
                String[] parts = r.rest.split("/");
                JSONObject q = StandInServer.find(s.arr("qaQuestions"), "id", parts[0]);
                if (q == null) return bean(false, "问题不存在或已删除");
                JSONObject room = room(s, q.getString("roomId"));
                if (parts.length >= 2 && "appendquestions".equals(parts[1])) {
                    List<JSONObject> qs = children(s, q.getString("id"));
                    JSONObject out = bean(true, "");
                    out.put("appendQuestions", page(s, room, me, qs, parts.length > 3 ? HomeApi.parseInt(parts[3], 1) : 1,
                            HomeApi.parseInt(r.p("pageCount"), 50)));
                    return out;
                }
                JSONObject cq = bean(true, "");
                cq.put("question", question(s, room, me, q));
                JSONObject parent = empty(q.getString("pid")) ? null : StandInServer.find(s.arr("qaQuestions"), "id", q.getString("pid"));
                cq.put("parentQuestion", parent == null ? null : question(s, room, me, parent));
                cq.put("userType", role(room, me));
                cq.put("appendQuestionsCount", children(s, q.getString("id")).size());
                cq.put("shortTitle", shortTitle(q.getString("title")));
                JSONArray choices = new JSONArray();
                if (q.getJSONArray("choices") != null) {
                    for (Object o : q.getJSONArray("choices")) {
                        JSONObject c = (JSONObject) o;
                        JSONObject cc = new JSONObject(true);
                        cc.put("id", c.getString("id"));
                        cc.put("content", c.getString("content"));
                        cc.put("count", voters(s, q.getString("id"), c.getString("id")).size());
                        choices.add(cc);
                    }
                }
                cq.put("questionChoice", choices);
                JSONObject remark = new JSONObject(true);
                remark.put("content", q.getString("remark"));
                cq.put("remark", remark);
                return cq;
            }
        });
        // CommonQuestionModel.initAnswer: answer/list/{page}?pageCount&_questionId -> {success, answers:[Answer]}, best answer first
        s.routePrefix("/qa/home/room/question/answer/list/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                r.userOrDefault();
                String qid = r.p("_questionId");
                List<JSONObject> all = new ArrayList<JSONObject>();
                for (Object o : s.arr("qaAnswers")) {
                    JSONObject a = (JSONObject) o;
                    if (a.getString("questionId").equals(qid)) {
                        if (a.getBooleanValue("isGoodAnswer")) all.add(0, a);
                        else all.add(a);
                    }
                }
                int page = HomeApi.parseInt(r.rest, 1), size = HomeApi.parseInt(r.p("pageCount"), 50);
                JSONArray list = new JSONArray();
                for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) list.add(answer(all.get(i)));
                JSONObject out = bean(true, "");
                out.put("answers", list);
                return out;
            }
        });
        // AnswerFragment: POST content [, stuFile | attachFileList...] to answer/save?_questionId -> BaseBean
        s.route("/qa/home/room/question/answer/save", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject me = r.userOrDefault();
                JSONObject q = StandInServer.find(s.arr("qaQuestions"), "id", r.p("_questionId"));
                if (q == null) return bean(false, "问题不存在或已删除");
                String content = r.p("content");
                if (empty(content)) return bean(false, "回答内容不能为空");
                JSONObject a = new JSONObject(true);
                a.put("id", StandInServer.nextId(s.arr("qaAnswers"), "id"));
                a.put("questionId", q.getString("id"));
                a.put("content", content.trim());
                a.put("creatorId", me.getString("username"));
                a.put("creatorAlias", me.getString("name"));
                a.put("file", r.p("stuFile") == null ? "" : r.p("stuFile"));
                a.put("attachFileList", r.p("attachFileList") == null ? "" : r.p("attachFileList"));
                a.put("createTime", System.currentTimeMillis());
                a.put("isGoodAnswer", false);
                a.put("answerType", role(room(s, q.getString("roomId")), me) > 0 ? 1 : 0);
                s.arr("qaAnswers").add(a);
                JSONObject out = bean(true, "回答成功");
                out.put("id", a.getString("id"));
                return out;
            }
        });
        // VoteQuestionFragment: POST _choices (comma-separated choice ids) to answer/vote/{questionId}; one vote per user
        s.routePrefix("/qa/home/room/question/answer/vote/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject me = r.userOrDefault();
                JSONObject q = StandInServer.find(s.arr("qaQuestions"), "id", r.rest);
                if (q == null || q.getJSONArray("choices") == null) return bean(false, "投票不存在");
                String choices = r.p("_choices");
                if (empty(choices)) return bean(false, "请选择投票选项");
                for (Object o : s.arr("qaVotes")) {
                    JSONObject v = (JSONObject) o;
                    if (q.getString("id").equals(v.getString("questionId")) && me.getString("username").equals(v.getString("userId"))) {
                        return bean(false, "您已经投过票了");
                    }
                }
                for (String c : choices.split(",")) {
                    if (StandInServer.find(q.getJSONArray("choices"), "id", c.trim()) == null) return bean(false, "投票选项不存在");
                }
                for (String c : choices.split(",")) {
                    JSONObject v = new JSONObject(true);
                    v.put("questionId", q.getString("id"));
                    v.put("choiceId", c.trim());
                    v.put("userId", me.getString("username"));
                    v.put("userName", me.getString("name"));
                    s.arr("qaVotes").add(v);
                }
                return bean(true, "投票成功");
            }
        });
        // CommonQuestionModel.loadVoterData: choice/users/{questionId}/{choiceId}/json -> VoteUserInfo{users:[{userId, userName}]}
        s.routePrefix("/qa/home/room/question/choice/users/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                r.userOrDefault();
                String[] parts = r.rest.split("/");
                if (parts.length < 2) return bean(false, "参数错误");
                JSONArray users = new JSONArray();
                for (JSONObject v : voters(s, parts[0], parts[1])) {
                    JSONObject u = new JSONObject(true);
                    u.put("userId", v.getString("userId"));
                    u.put("userName", v.getString("userName"));
                    users.add(u);
                }
                JSONObject out = bean(true, "");
                out.put("users", users);
                return out;
            }
        });
        // QuestionModel.deleteQuestion: questions/del/{id}?_roomId&_isManager -> BaseBean (own question, or a room admin)
        s.routePrefix("/qa/home/room/questions/del/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject me = r.userOrDefault();
                JSONObject q = StandInServer.find(s.arr("qaQuestions"), "id", r.rest);
                if (q == null) return bean(false, "问题不存在或已删除");
                JSONObject room = room(s, q.getString("roomId"));
                if (!me.getString("username").equals(q.getString("creatorId")) && role(room, me) < 2) return bean(false, "没有删除权限");
                deleteQuestion(s, q.getString("id"));
                return bean(true, "删除成功");
            }
        });
        // AnswerDetailsModel: answer/replys/count?_parentId -> {success, count}
        s.route("/qa/home/room/question/answer/replys/count", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                r.userOrDefault();
                JSONObject out = bean(true, "");
                out.put("count", replies(s, r.p("_parentId")).size());
                return out;
            }
        });
        // AnswerDetailsModel.loadReply: answer/replys/list/{page}?pageCount&_parentId -> {success, replys:[Reply]}
        s.routePrefix("/qa/home/room/question/answer/replys/list/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                r.userOrDefault();
                List<JSONObject> all = replies(s, r.p("_parentId"));
                int page = HomeApi.parseInt(r.rest, 1), size = HomeApi.parseInt(r.p("pageCount"), 50);
                JSONArray list = new JSONArray();
                for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
                    list.add(StandInServer.without(all.get(i), "parentId"));
                }
                JSONObject out = bean(true, "");
                out.put("replys", list);
                return out;
            }
        });
        // AnswerReplyFragment: POST content, replyId (the answer), replyAccountId, replyAccountAlias -> BaseBean
        s.route("/qa/home/room/question/answer/replys/save", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject me = r.userOrDefault();
                JSONObject a = StandInServer.find(s.arr("qaAnswers"), "id", r.p("replyId"));
                if (a == null) return bean(false, "回答不存在或已删除");
                if (empty(r.p("content"))) return bean(false, "回复内容不能为空");
                JSONObject rep = new JSONObject(true);
                rep.put("id", StandInServer.nextId(s.arr("qaReplies"), "id"));
                rep.put("parentId", a.getString("id"));
                rep.put("content", r.p("content").trim());
                rep.put("createTime", HomeApi.now());
                rep.put("creatorAlias", me.getString("name"));
                rep.put("creatorId", me.getString("username"));
                rep.put("replyAccountAlias", r.p("replyAccountAlias") == null ? a.getString("creatorAlias") : r.p("replyAccountAlias"));
                rep.put("replyAccountId", r.p("replyAccountId") == null ? a.getString("creatorId") : r.p("replyAccountId"));
                s.arr("qaReplies").add(rep);
                return bean(true, "回复成功");
            }
        });
        // AnswerDetailsModel.deleteAnswer: answer/del/{id}?_questionId -> BaseBean (own answer, or the room's teacher/admin)
        s.routePrefix("/qa/home/room/question/answer/del/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject me = r.userOrDefault();
                JSONObject a = StandInServer.find(s.arr("qaAnswers"), "id", r.rest);
                if (a == null) return bean(false, "回答不存在或已删除");
                JSONObject q = StandInServer.find(s.arr("qaQuestions"), "id", a.getString("questionId"));
                if (!me.getString("username").equals(a.getString("creatorId")) && role(room(s, q == null ? null : q.getString("roomId")), me) < 1) {
                    return bean(false, "没有删除权限");
                }
                s.arr("qaAnswers").remove(a);
                removeReplies(s, a.getString("id"));
                return bean(true, "删除成功");
            }
        });
        // AnswerDetailsModel.setToGoodAnswer: answer/update2good/{id} -> BaseBean (the room's teacher/admin); one best answer per question
        s.routePrefix("/qa/home/room/question/answer/update2good/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject me = r.userOrDefault();
                JSONObject a = StandInServer.find(s.arr("qaAnswers"), "id", r.rest);
                if (a == null) return bean(false, "回答不存在或已删除");
                JSONObject q = StandInServer.find(s.arr("qaQuestions"), "id", a.getString("questionId"));
                if (role(room(s, q == null ? null : q.getString("roomId")), me) < 1) return bean(false, "没有操作权限");
                for (Object o : s.arr("qaAnswers")) {
                    JSONObject x = (JSONObject) o;
                    if (x.getString("questionId").equals(a.getString("questionId"))) x.put("isGoodAnswer", x == a);
                }
                return bean(true, "已设为最佳答案");
            }
        });
        // AnswerDetailsModel.onDeleteReply: answer/replys/del/{id} -> BaseBean (own reply, or the room's teacher/admin)
        s.routePrefix("/qa/home/room/question/answer/replys/del/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject me = r.userOrDefault();
                JSONObject rep = StandInServer.find(s.arr("qaReplies"), "id", r.rest);
                if (rep == null) return bean(false, "回复不存在或已删除");
                JSONObject a = StandInServer.find(s.arr("qaAnswers"), "id", rep.getString("parentId"));
                JSONObject q = a == null ? null : StandInServer.find(s.arr("qaQuestions"), "id", a.getString("questionId"));
                if (!me.getString("username").equals(rep.getString("creatorId")) && role(room(s, q == null ? null : q.getString("roomId")), me) < 1) {
                    return bean(false, "没有删除权限");
                }
                s.arr("qaReplies").remove(rep);
                return bean(true, "删除成功");
            }
        });
        // QuestionChoicenessFragment: POST content to updateclassic/{questionId} -> BaseBean (the room's teacher/admin)
        s.routePrefix("/qa/home/room/question/updateclassic/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject me = r.userOrDefault();
                JSONObject q = StandInServer.find(s.arr("qaQuestions"), "id", r.rest);
                if (q == null) return bean(false, "问题不存在或已删除");
                if (role(room(s, q.getString("roomId")), me) < 1) return bean(false, "没有操作权限");
                q.put("isClassic", true);
                q.put("remark", r.p("content") == null ? "" : r.p("content"));
                return bean(true, "已设为精选");
            }
        });
    }

    static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    static JSONObject bean(boolean ok, String message) {
        JSONObject b = new JSONObject(true);
        b.put("success", ok);
        b.put("message", message);
        return b;
    }

    static JSONObject room(StandInServer s, String roomId) {
        return roomId == null ? null : StandInServer.find(s.arr("qaRooms"), "roomId", roomId);
    }

    /** The user's role in the room: 2 admin, 1 teacher, 0 student. */
    static int role(JSONObject room, JSONObject me) {
        if (room == null) return 0;
        if (room.getJSONArray("admins").contains(me.getString("username"))) return 2;
        if (room.getJSONArray("teachers").contains(me.getString("username"))) return 1;
        return 0;
    }

    static String shortTitle(String title) {
        return title.length() > 20 ? title.substring(0, 20) + "..." : title;
    }

    /** Shares a word (or, for Chinese, two consecutive characters) with the other text. */
    static boolean similar(String a, String b) {
        if (b == null) return false;
        a = a.trim();
        for (String w : a.split("[\\s,，。?？!！]+")) {
            if (w.length() >= 2 && w.matches("[A-Za-z0-9]+") && b.toLowerCase().contains(w.toLowerCase())) return true;
        }
        for (int i = 0; i + 2 <= a.length(); i++) {
            String bi = a.substring(i, i + 2);
            if (bi.matches("[\\u4e00-\\u9fa5]{2}") && b.contains(bi)) return true;
        }
        return false;
    }

    static List<JSONObject> children(StandInServer s, String id) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : s.arr("qaQuestions")) {
            JSONObject q = (JSONObject) o;
            if (id.equals(q.getString("pid"))) out.add(q);
        }
        return out;
    }

    static List<JSONObject> replies(StandInServer s, String answerId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : s.arr("qaReplies")) {
            JSONObject r = (JSONObject) o;
            if (r.getString("parentId").equals(answerId)) out.add(r);
        }
        return out;
    }

    static List<JSONObject> voters(StandInServer s, String questionId, String choiceId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : s.arr("qaVotes")) {
            JSONObject v = (JSONObject) o;
            if (questionId.equals(v.getString("questionId")) && choiceId.equals(v.getString("choiceId"))) out.add(v);
        }
        return out;
    }

    static void removeReplies(StandInServer s, String answerId) {
        for (JSONObject r : replies(s, answerId)) s.arr("qaReplies").remove(r);
    }

    /** A question with its follow-ups, answers and their replies. */
    static void deleteQuestion(StandInServer s, String id) {
        for (JSONObject c : children(s, id)) deleteQuestion(s, c.getString("id"));
        for (Object o : new ArrayList<Object>(s.arr("qaAnswers"))) {
            JSONObject a = (JSONObject) o;
            if (id.equals(a.getString("questionId"))) {
                removeReplies(s, a.getString("id"));
                s.arr("qaAnswers").remove(a);
            }
        }
        s.arr("qaQuestions").remove(StandInServer.find(s.arr("qaQuestions"), "id", id));
    }

    static JSONArray page(StandInServer s, JSONObject room, JSONObject me, List<JSONObject> qs, int page, int size) {
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < qs.size() && i < page * size; i++) list.add(question(s, room, me, qs.get(i)));
        return list;
    }

    static JSONObject answer(JSONObject a) {
        JSONObject b = new JSONObject(true);
        b.put("id", a.getString("id"));
        b.put("content", a.getString("content"));
        b.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(a.getLongValue("createTime"))));
        b.put("creatorAlias", a.getString("creatorAlias"));
        b.put("creatorId", a.getString("creatorId"));
        b.put("attachFileList", a.getString("attachFileList"));
        b.put("stuFile", a.getString("file"));
        b.put("isGoodAnswer", a.getBooleanValue("isGoodAnswer"));
        b.put("answerType", a.getIntValue("answerType"));
        return b;
    }

    /** A stored question as the app's Question bean; isAdmin/isTeacher are the viewer's role in the room. */
    static JSONObject question(StandInServer s, JSONObject room, JSONObject me, JSONObject q) {
        JSONObject b = new JSONObject(true);
        String title = q.getString("title");
        b.put("id", q.getString("id"));
        b.put("questionId", q.getString("id"));
        b.put("title", title);
        b.put("shortTitle", shortTitle(title));
        b.put("questionTitle", title);
        b.put("content", q.getString("content"));
        b.put("ownerUserid", q.getString("creatorId"));
        b.put("creatorId", q.getString("creatorId"));
        b.put("roomId", q.getString("roomId"));
        String file = q.getString("file");
        b.put("fileName", file == null ? "" : file);
        b.put("fileExtension", file == null || !file.contains(".") ? "" : file.substring(file.lastIndexOf('.') + 1));
        b.put("createTime", q.getLongValue("createTime"));
        int role = role(room, me);
        b.put("isAdmin", role == 2);
        b.put("isTeacher", role == 1);
        b.put("isClassic", q.getBooleanValue("isClassic"));
        b.put("type", q.getIntValue("type"));
        int answers = 0;
        for (Object o : s.arr("qaAnswers")) {
            if (q.getString("id").equals(((JSONObject) o).getString("questionId"))) answers++;
        }
        b.put("answerNum", answers);
        b.put("questionAnswerNum", answers + children(s, q.getString("id")).size());
        if (!empty(q.getString("pid"))) b.put("targetQuestionId", HomeApi.parseInt(q.getString("pid"), -1));
        return b;
    }
}
