/*
 * Stand-in for the school's exam services, part of StandInServer: exam lists, access codes, the start
 * and record hops, papers (the paper HTML the exam screens parse into questions), saving and listing
 * answers, attachments, submit with a score computed from the stored answer key, attempt records and
 * results, the error book, question feedback, leaving-the-app reports, and the old exam-admin module.
 *
 * The exam service's own addresses live under <server>/exam (the paper's "context"); its main server
 * (feedback, error book list) under <server>/exam-main. The paper and record addresses carry the token;
 * loading them sets the token as a cookie, which the context requests (answers, save, submit, ...) carry.
 * Attempts ("examAttempts" in the data): userExamId, username, examID, courseID, examType, beginTime,
 * startTime, submitted, submitTime, score, answers {questionId: {answer, file, psqId, time}}, results
 * {questionId: {score, right}}.
 * Papers come from the exam's "paper" in the seed (groups of questions: id, type 1 single choice, 2 multiple
 * choice, 3 true/false (A/B), 5 essay graded by its "keywords", or a material question with "subs"; score,
 * answer, analysis). In the paper HTML each question is div#q_<id> with data-psqid (= 1000000 + id), the id the
 * app's SaveItem(questionId, psqId, answer) passes on; choice answers are the option letters ("A", "ABD").
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

class ExamApi {

    /** Minutes after the time limit an attempt may still be saved and submitted (clock drift, the forced submit). */
    static final long GRACE_MS = 2 * 60000L;

    static void register(final StandInServer s) {
        // NewExamListFragment(ID course, ProceduralTypeID, examType, majorID) -> BaseResponse<List<NewExam>>
        s.route("/WebApiZK/ExamInfoList/getExamDetailList", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject c = StandInServer.find(s.data().getJSONArray("courses"), "id", r.p("ID"));
                if (c == null || !canSee(st, c)) {
                    return StandInServer.fail("课程不存在");
                }
                JSONArray out = new JSONArray();
                for (Object o : s.arr("exams")) {
                    JSONObject e = (JSONObject) o;
                    if (!c.getString("id").equals(e.getString("courseID"))) continue;
                    if (r.p("examType") != null && !r.p("examType").equals(e.getString("examType"))) continue;
                    JSONObject n = new JSONObject(true);
                    String id = e.getString("id");
                    expireOverdue(s, st, id);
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
                    n.put("ErrorUrl", s.baseUrl() + "/exam/wrong/" + id + "?token=" + r.token());
                    // the paper screen's monitor (leaving the app, in-exam face checks, feedback button); the record
                    // screen gets the same without the face check before it opens (continuing keeps the monitor)
                    n.put("faceConfig", faceConfig(st, e, c, e.getBooleanValue("face")));
                    n.put("faceConfigRecord", faceConfig(st, e, c, false));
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
                JSONObject e = exam(s, r.rest);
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
        // NewExamListFragment.getExamUrl: GET that url -> {success, url (the paper, for ExamPaperActivity) | errMsg};
        // this step starts the attempt
        s.routePrefix("/exam/enter/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject e = exam(s, r.rest);
                JSONObject out = new JSONObject(true);
                String why = e == null ? "考试不存在" : cannotStart(s, st, e);
                out.put("success", why == null);
                if (why != null) {
                    out.put("errMsg", why);
                    return out;
                }
                JSONObject a = newAttempt(s, st, e);
                out.put("url", paperUrl(s, a, r.token()));
                return out;
            }
        });
        // NewExamListFragment.toRecord: GET test_url -> {success, url (the attempt list, for ExamRecordActivity)}
        s.routePrefix("/exam/record/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject e = exam(s, r.rest);
                JSONObject out = new JSONObject(true);
                boolean ok = e != null && canSee(st, course(s, e.getString("courseID")));
                out.put("success", ok);
                if (!ok) {
                    out.put("message", "考试不存在");
                    return out;
                }
                out.put("url", s.baseUrl() + "/exam/records/" + e.getString("id") + "?token=" + r.token());
                return out;
            }
        });
        // ExamRecordFragment (ExamCourseListModel.loadtestUrl) -> ExamRecord{success, viewResult, viewScore, records[]}, newest first
        StandInServer.Handler records = new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                r.setCookie("token", r.token());
                JSONObject e = exam(s, r.rest.replace("/", ""));
                if (e == null || !canSee(st, course(s, e.getString("courseID")))) return errMsg("考试不存在");
                return recordList(s, st, e, r.token());
            }
        };
        s.routePrefix("/exam/records/", records);
        // the paper of an attempt (ExamModel.loadExamPaper) -> ExamPaper{success, context, exam_main_server, url, userExam}
        s.routePrefix("/exam/paper/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                r.setCookie("token", r.token());
                JSONObject a = ownAttempt(s, st, r.rest);
                if (a == null) return errMsg("试卷不存在");
                JSONObject e = exam(s, a.getString("examID"));
                expireOverdue(s, st, e.getString("id"));
                if (a.getBooleanValue("submitted")) return errMsg("该试卷已提交");
                if (!a.containsKey("startTime") || a.getLongValue("startTime") == 0) a.put("startTime", System.currentTimeMillis());
                JSONObject p = new JSONObject(true);
                p.put("success", true);
                p.put("online", true);
                p.put("context", ctx(s));
                p.put("exam_main_server", mainServer(s));
                p.put("url", ctx(s) + "/content/" + a.getString("userExamId") + "/paper.html");
                p.put("userExam", userExam(s, a, e));
                return p;
            }
        });
        // the paper HTML (ExamPresenter.loadPaper, ExamResultPresenter.loadResultPaper): the groups and questions
        // PaperBaseActivity.parseQuestionGroup reads
        s.routePrefix("/exam/content/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                String ueid = r.rest.contains("/") ? r.rest.substring(0, r.rest.indexOf('/')) : r.rest;
                JSONObject a = ownAttempt(s, st, ueid);
                if (a == null) {
                    StandInServer.Raw raw = new StandInServer.Raw("试卷不存在", "text/plain; charset=utf-8");
                    raw.status = 404;
                    return raw;
                }
                return new StandInServer.Raw(paperHtml(s, exam(s, a.getString("examID"))), "text/html; charset=utf-8");
            }
        });
        // the stylesheet and script the paper names (the app puts its own in place)
        s.routePrefix("/exam/statics/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                if (r.rest.endsWith(".css")) return new StandInServer.Raw(".ui-question{margin:8px}", "text/css");
                return new StandInServer.Raw("function __Exam_PaperInit(){}", "application/javascript");
            }
        });
        // the answer key: {success, answers[{questionId, type, answer, score, hint}]}; during an attempt only for
        // client-judged exams, after submit only when the exam lets students see the answers (else without answers)
        s.routePrefix("/exam/student/exam/answer/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject a = ownAttempt(s, st, r.rest);
                if (a == null) return errMsg("试卷不存在");
                JSONObject e = exam(s, a.getString("examID"));
                boolean submitted = a.getBooleanValue("submitted");
                boolean reveal = submitted ? e.getBooleanValue("allowSeeAnswer") : e.getBooleanValue("clientJudge");
                if (!submitted && !reveal) return errMsg("考试中不能查看答案");
                JSONArray list = new JSONArray();
                for (JSONObject q : leaves(e)) {
                    JSONObject k = new JSONObject(true);
                    k.put("questionId", q.getLongValue("id"));
                    k.put("type", q.getIntValue("type"));
                    k.put("answer", reveal ? q.getString("answer") : "");
                    k.put("score", q.getDoubleValue("score"));
                    k.put("hint", reveal ? q.getString("analysis") : "");
                    list.add(k);
                }
                JSONObject out = new JSONObject(true);
                out.put("success", true);
                out.put("answers", list);
                return out;
            }
        });
        // the student's saved answers: {success, answers[{id, answer, file, right, score}]} (right/score once graded)
        s.routePrefix("/exam/student/exam/myanswer/list/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject a = ownAttempt(s, st, r.rest);
                if (a == null) return errMsg("试卷不存在");
                JSONObject answers = a.getJSONObject("answers");
                JSONObject results = a.getJSONObject("results");
                JSONArray list = new JSONArray();
                for (String qid : answers.keySet()) {
                    JSONObject ans = answers.getJSONObject(qid);
                    JSONObject res = results == null ? null : results.getJSONObject(qid);
                    JSONObject o = new JSONObject(true);
                    o.put("id", Long.parseLong(qid));
                    o.put("answer", ans.getString("answer"));
                    o.put("file", ans.getString("file") == null ? "" : ans.getString("file"));
                    o.put("right", res != null && res.getBooleanValue("right"));
                    o.put("score", res == null ? 0 : res.getDoubleValue("score"));
                    list.add(o);
                }
                JSONObject out = new JSONObject(true);
                out.put("success", true);
                out.put("answers", list);
                return out;
            }
        });
        // ExamPaperActivity.saveAnswer: POST .../myanswer/newSave/{userExamId}/{questionId} psqId, answer, right, score,
        // [attach], questionId, stime, m = md5(sorted params + "&key=" + questionId + userExamId) -> BaseBean
        s.routePrefix("/exam/student/exam/myanswer/newSave/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                String[] ids = r.rest.split("/");
                JSONObject a = ids.length == 2 ? ownAttempt(s, st, ids[0]) : null;
                if (a == null) return errCode(10001, "考试信息失效,请重新进入考试");
                JSONObject e = exam(s, a.getString("examID"));
                if (!signOk(r, ids[1] + ids[0])) return errCode(10002, "答案签名错误");
                JSONObject q = question(e, ids[1]);
                if (q == null || !ids[1].equals(r.p("questionId"))) return errCode(10003, "试题不存在");
                if (!String.valueOf(psqId(q)).equals(r.p("psqId"))) return errCode(10003, "试题不属于该试卷");
                if (a.getBooleanValue("submitted")) return errCode(10004, "试卷已提交,不能再保存答案");
                if (overdue(a, e)) return errCode(10005, "考试时间已到,不能再保存答案");
                String answer = r.p("answer") == null ? "" : r.p("answer");
                String attach = r.p("attach") == null ? "" : r.p("attach");
                for (String f : attach.split(",")) {
                    if (!f.isEmpty() && upload(s, a.getString("userExamId"), f) == null) return errCode(10006, "附件不存在: " + f);
                }
                JSONObject answers = a.getJSONObject("answers");
                if (answer.trim().isEmpty() && attach.isEmpty()) {
                    answers.remove(ids[1]);
                } else {
                    JSONObject ans = new JSONObject(true);
                    ans.put("answer", answer);
                    ans.put("file", attach);
                    ans.put("psqId", r.p("psqId"));
                    ans.put("time", HomeApi.now());
                    answers.put(ids[1], ans);
                }
                JSONObject out = new JSONObject(true);
                out.put("success", true);
                out.put("message", "保存成功");
                return out;
            }
        });
        // ExamPaperActivity.submitAttach: POST <context>/oss/attaches/upload (file, userExamId) -> {success, tmpFileName, id}
        s.route("/exam/oss/attaches/upload", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject a = ownAttempt(s, st, r.p("userExamId"));
                if (a == null) return errMsg("试卷不存在");
                if (a.getBooleanValue("submitted")) return errMsg("试卷已提交");
                byte[] file = r.files.get("file");
                if (file == null || file.length == 0) return errMsg("没有收到文件");
                String name = r.fileNames.get("file");
                String ext = name != null && name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')).toLowerCase() : "";
                String id = UUID.randomUUID().toString();
                JSONObject u = new JSONObject(true);
                u.put("id", id);
                u.put("tmpFileName", id + ext);
                u.put("originalName", name);
                u.put("userExamId", a.getString("userExamId"));
                u.put("username", st.getString("username"));
                u.put("size", file.length);
                u.put("data", Base64.getEncoder().encodeToString(file));
                s.arr("examUploads").add(u);
                JSONObject out = new JSONObject(true);
                out.put("success", true);
                out.put("tmpFileName", id + ext);
                out.put("id", id);
                return out;
            }
        });
        // an uploaded attachment: <server>/exam/oss/attaches/file/{tmpFileName}
        s.routePrefix("/exam/oss/attaches/file/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                for (Object o : s.arr("examUploads")) {
                    JSONObject u = (JSONObject) o;
                    if (u.getString("tmpFileName").equals(r.rest) && st.getString("username").equals(u.getString("username"))) {
                        String n = r.rest.toLowerCase();
                        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
                        return new StandInServer.Raw(Base64.getDecoder().decode(u.getString("data")), type);
                    }
                }
                StandInServer.Raw raw = new StandInServer.Raw("没有这个附件", "text/plain; charset=utf-8");
                raw.status = 404;
                return raw;
            }
        });
        // ExamModel.finishExam: POST <context>/student/exam/submit/{userExamId} [score] -> BaseBean; graded here from the key
        s.routePrefix("/exam/student/exam/submit/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject a = ownAttempt(s, st, r.rest);
                if (a == null) return errCode(10001, "考试信息失效,请重新进入考试");
                if (a.getBooleanValue("submitted")) return errMsg("试卷已提交,请勿重复交卷");
                if (r.p("score") != null) a.put("clientScore", r.p("score"));
                grade(s, a, exam(s, a.getString("examID")));
                JSONObject out = new JSONObject(true);
                out.put("success", true);
                out.put("message", "交卷成功");
                return out;
            }
        });
        // after submit -> FinishExamBean{success, userExam, resultUrl, scoreUrl (relative to the context), scoreSecret, allowSeeResult}
        s.routePrefix("/exam/student/exam/finished/json/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject a = ownAttempt(s, st, r.rest);
                if (a == null) return errMsg("试卷不存在");
                if (!a.getBooleanValue("submitted")) return errMsg("试卷尚未提交");
                JSONObject e = exam(s, a.getString("examID"));
                JSONObject out = new JSONObject(true);
                out.put("success", true);
                JSONObject ue = userExam(s, a, e);
                out.put("userExam", ue);
                out.put("scoreSecret", e.getBooleanValue("scoreSecret"));
                out.put("allowSeeResult", e.getBooleanValue("allowSeeResult"));
                out.put("scoreUrl", e.getBooleanValue("scoreSecret") ? null : "/student/exam/score/json/" + a.getString("userExamId"));
                out.put("resultUrl", e.getBooleanValue("allowSeeResult") ? "/student/exam/result/json/" + a.getString("userExamId") : null);
                return out;
            }
        });
        // ExamFinishedActivity.showScore: <context>/student/exam/score/json/{id} -> {success, userExam: "<json text>"}
        s.routePrefix("/exam/student/exam/score/json/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject a = ownAttempt(s, st, r.rest);
                if (a == null) return errMsg("试卷不存在");
                JSONObject e = exam(s, a.getString("examID"));
                if (!a.getBooleanValue("submitted")) return errMsg("试卷尚未提交");
                if (e.getBooleanValue("scoreSecret")) return errMsg("成绩暂不公布");
                JSONObject ue = new JSONObject(true);
                ue.put("id", a.getString("userExamId"));
                ue.put("score", a.getDoubleValue("score"));
                ue.put("submitTime", a.getLongValue("submitTime"));
                JSONObject out = new JSONObject(true);
                out.put("success", true);
                out.put("userExam", ue.toJSONString());
                return out;
            }
        });
        // the graded paper (ExamResultActivity) -> ExamResult{success, context, url, exam_main_server, userExam, allowSeeAnswer, hasJoinErrorBook}
        s.routePrefix("/exam/student/exam/result/json/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                r.setCookie("token", r.token());
                JSONObject a = ownAttempt(s, st, r.rest);
                if (a == null) return errMsg("试卷不存在");
                JSONObject e = exam(s, a.getString("examID"));
                if (!a.getBooleanValue("submitted")) return errMsg("试卷尚未提交");
                if (!e.getBooleanValue("allowSeeResult")) return errMsg("该考试不允许查看试卷");
                JSONObject out = new JSONObject(true);
                out.put("success", true);
                out.put("context", ctx(s));
                out.put("url", ctx(s) + "/content/" + a.getString("userExamId") + "/paper.html");
                out.put("exam_main_server", mainServer(s));
                JSONObject ue = new JSONObject(true);
                ue.put("id", a.getString("userExamId"));
                ue.put("submitTime", a.getLongValue("submitTime"));
                ue.put("beginTime", a.getLongValue("beginTime"));
                ue.put("synchronised", true);
                ue.put("submited", true);
                ue.put("score", a.getDoubleValue("score"));
                ue.put("paperId", Integer.parseInt(e.getString("id")));
                ue.put("examId", Integer.parseInt(e.getString("id")));
                ue.put("paperSuitId", Integer.parseInt(e.getString("id")));
                ue.put("userId", st.getString("username"));
                ue.put("serverId", "standin");
                out.put("userExam", ue);
                out.put("allowSeeAnswer", e.getBooleanValue("allowSeeAnswer"));
                out.put("hasJoinErrorBook", true);
                return out;
            }
        });
        // ExamResultActivity.doErrorBookApi: POST <context>/myQuestions/questions/add/{questionId}/{userExamId}/json (json) -> BaseBean{msg}
        s.routePrefix("/exam/myQuestions/questions/add/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                String[] ids = r.rest.split("/");
                JSONObject a = ids.length >= 2 ? ownAttempt(s, st, ids[1]) : null;
                if (a == null) return errMsg("试卷不存在");
                if (question(exam(s, a.getString("examID")), ids[0]) == null) return errMsg("试题不存在");
                JSONObject out = new JSONObject(true);
                out.put("success", true);
                if (inErrorBook(s, st, ids[0]) != null) {
                    out.put("msg", "该题已在错题本中");
                    return out;
                }
                JSONObject b = new JSONObject(true);
                b.put("username", st.getString("username"));
                b.put("questId", ids[0]);
                b.put("userExamId", ids[1]);
                b.put("examID", a.getString("examID"));
                b.put("json", r.p("json"));
                b.put("time", HomeApi.now());
                s.arr("examErrorBook").add(b);
                out.put("msg", "已加入错题本");
                return out;
            }
        });
        // ExamResultActivity.getErrorBook: GET <exam_main_server>/myQuestions/questionList/{userExamId}/qidList -> {success, records[{questId}]}
        s.routePrefix("/exam-main/myQuestions/questionList/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                String ueid = r.rest.split("/")[0];
                JSONObject a = ownAttempt(s, st, ueid);
                JSONArray list = new JSONArray();
                if (a != null) {
                    List<String> ids = new ArrayList<String>();
                    for (JSONObject q : leaves(exam(s, a.getString("examID")))) ids.add(q.getString("id"));
                    for (Object o : s.arr("examErrorBook")) {
                        JSONObject b = (JSONObject) o;
                        if (st.getString("username").equals(b.getString("username")) && ids.contains(b.getString("questId"))) {
                            JSONObject rec = new JSONObject(true);
                            rec.put("questId", b.getString("questId"));
                            list.add(rec);
                        }
                    }
                }
                JSONObject out = new JSONObject(true);
                out.put("success", a != null);
                out.put("records", list);
                return out;
            }
        });
        // FeedBackActivity: POST <exam_main_server>/feedback/addFeedbackKey params={"userExamId","questionId","remark"} -> BaseBean
        s.route("/exam-main/feedback/addFeedbackKey", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject p;
                try {
                    p = JSON.parseObject(r.p("params"));
                } catch (Exception ex) {
                    p = null;
                }
                JSONObject out = new JSONObject(true);
                JSONObject a = p == null ? null : ownAttempt(s, st, p.getString("userExamId"));
                String remark = p == null ? null : p.getString("remark");
                if (a == null || question(exam(s, a.getString("examID")), p.getString("questionId")) == null) {
                    out.put("success", false);
                    out.put("message", "试题不存在");
                    return out;
                }
                if (remark == null || remark.trim().isEmpty()) {
                    out.put("success", false);
                    out.put("message", "请填写反馈内容");
                    return out;
                }
                JSONObject f = new JSONObject(true);
                f.put("username", st.getString("username"));
                f.put("userExamId", a.getString("userExamId"));
                f.put("examID", a.getString("examID"));
                f.put("questionId", p.getString("questionId"));
                f.put("remark", remark);
                f.put("time", HomeApi.now());
                s.arr("examFeedback").add(f);
                out.put("success", true);
                out.put("message", "反馈已提交");
                return out;
            }
        });
        // ExamPaperActivity.sendServer: leaving the exam screen (ID course, ProceduralTypeID, QuiteSTime, QuiteETime seconds, TypeName)
        s.route("/WebApiZK/ReturnBack/APPQuite", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject c = course(s, r.p("ID"));
                if (c == null || !canSee(st, c)) return StandInServer.fail("课程不存在");
                long from = HomeApi.parseInt(r.p("QuiteSTime"), -1), to = HomeApi.parseInt(r.p("QuiteETime"), -1);
                if (from < 0 || to < from) return StandInServer.fail("离开时间有误");
                JSONObject q = new JSONObject(true);
                q.put("username", st.getString("username"));
                q.put("courseID", c.getString("id"));
                q.put("ProceduralTypeID", r.p("ProceduralTypeID"));
                q.put("TypeName", r.p("TypeName"));
                q.put("from", from);
                q.put("to", to);
                q.put("seconds", to - from);
                s.arr("examQuits").add(q);
                int n = 0;
                for (Object o : s.arr("examQuits")) {
                    JSONObject x = (JSONObject) o;
                    if (st.getString("username").equals(x.getString("username")) && c.getString("id").equals(x.getString("courseID"))) n++;
                }
                return StandInServer.ok(n, "已记录离开考试页面" + n + "次");
            }
        });
        // the wrong-question review page (NewExamListFragment ErrorUrl, shown in WebViewActivity)
        s.routePrefix("/exam/wrong/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.userOrNull();
                JSONObject e = exam(s, r.rest);
                StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>错题复习</title></head><body>");
                if (st == null) {
                    b.append("<p>登录已过期</p><script>window.android&&android.authorizationExpires&&android.authorizationExpires();</script>");
                } else if (e == null) {
                    b.append("<p>考试不存在</p>");
                } else {
                    b.append("<h3>").append(esc(e.getString("name"))).append(" 错题</h3><ol id=\"wrong\">");
                    int n = 0;
                    for (JSONObject q : leaves(e)) {
                        String last = null;
                        boolean wrong = false;
                        for (JSONObject a : attemptsOf(s, st, e.getString("id"))) {
                            if (!a.getBooleanValue("submitted")) continue;
                            JSONObject res = a.getJSONObject("results").getJSONObject(q.getString("id"));
                            wrong = res == null || !res.getBooleanValue("right");
                            JSONObject ans = a.getJSONObject("answers").getJSONObject(q.getString("id"));
                            last = ans == null ? "" : ans.getString("answer");
                        }
                        if (last != null && wrong) {
                            n++;
                            b.append("<li data-id=\"").append(q.getString("id")).append("\">").append(q.getString("title"))
                                    .append("<p>你的答案：").append(esc(last)).append("</p><p>正确答案：").append(esc(q.getString("answer")))
                                    .append("</p><p>解析：").append(esc(q.getString("analysis"))).append("</p></li>");
                        }
                    }
                    b.append("</ol>");
                    if (n == 0) b.append("<p id=\"none\">暂无错题</p>");
                }
                return new StandInServer.Raw(b.append("</body></html>").toString(), "text/html; charset=utf-8");
            }
        });

        // ---------------------------------------------------------------- the old exam-admin module (ExamListFragment)

        // ExamListModel.accredit: GET <module url>&ct=client (the course's aUrl / eUrl) -> the module page; sets the session cookie
        s.routeRaw("/exam-admin/accredit", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                String token = r.p("ticket");
                if (s.userOfToken(token) == null) throw new StandInServer.Expired();
                r.setCookie("token", token);
                return new StandInServer.Raw("<!DOCTYPE html><html><body>module " + esc(r.p("moduleCode")) + "</body></html>", "text/html; charset=utf-8");
            }
        });
        // ExamListModel.getExamModules: GET exam-admin/home/module/exams/mobile/code/{code}?page&pageCount -> ExamModule{success, exams[]}
        s.routePrefix("/exam-admin/home/module/exams/mobile/code/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                String code = r.rest;
                JSONObject c = code.length() > 2 ? course(s, code.substring(2)) : null;
                JSONObject out = new JSONObject(true);
                if (c == null || !canSee(st, c) || !(code.startsWith("EJ") || code.startsWith("EE"))) {
                    out.put("success", false);
                    out.put("message", "模块不存在");
                    return out;
                }
                List<JSONObject> all = new ArrayList<JSONObject>();
                for (Object o : s.arr("exams")) {
                    JSONObject e = (JSONObject) o;
                    if (!c.getString("id").equals(e.getString("courseID"))) continue;
                    boolean exam = "2".equals(e.getString("examType"));
                    if (code.startsWith("EE") == exam) all.add(e);
                }
                int page = Math.max(1, HomeApi.parseInt(r.p("page"), 1)), count = Math.max(1, HomeApi.parseInt(r.p("pageCount"), 5));
                JSONArray list = new JSONArray();
                long now = System.currentTimeMillis();
                for (int i = (page - 1) * count; i < Math.min(all.size(), page * count); i++) {
                    JSONObject e = all.get(i);
                    expireOverdue(s, st, e.getString("id"));
                    JSONObject b = new JSONObject(true);
                    b.put("examId", Integer.parseInt(e.getString("id")));
                    b.put("examTitle", e.getString("name"));
                    b.put("beginTime", beginTime(e));
                    b.put("endTime", endTime(e));
                    int left = Math.max(0, e.getIntValue("maxAttempts") - attempts(s, st, e.getString("id")));
                    b.put("leftExamNum", left);
                    b.put("maxExamNum", e.getIntValue("maxAttempts"));
                    b.put("canExam", left > 0 && now >= beginTime(e) && now <= endTime(e));
                    list.add(b);
                }
                out.put("success", true);
                out.put("message", list.isEmpty() ? "暂无考试" : "");
                out.put("exams", list);
                return out;
            }
        });
        // ExamModel.loadNewExamPaper: GET exam-admin/home/my/exam/start/json/{examId} -> ExamRequestInfo{success, examId, url, context | message}
        s.routePrefix("/exam-admin/home/my/exam/start/json/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject e = exam(s, r.rest);
                String why = e == null ? "考试不存在" : cannotStart(s, st, e);
                long now = System.currentTimeMillis();
                if (why == null && now < beginTime(e)) why = "考试尚未开始";
                if (why == null && now > endTime(e)) why = "考试已结束";
                JSONObject out = new JSONObject(true);
                out.put("success", why == null);
                if (why != null) {
                    out.put("message", why);
                    out.put("errMsg", why);
                    return out;
                }
                JSONObject a = newAttempt(s, st, e);
                out.put("examId", Integer.parseInt(e.getString("id")));
                out.put("url", paperUrl(s, a, r.token()));
                out.put("context", ctx(s));
                return out;
            }
        });
        // ExamListModel.onOpenExamRecord: GET exam-admin/home/my/exam/view/result/json/{examId} -> BaseBean (may the records be seen)
        s.routePrefix("/exam-admin/home/my/exam/view/result/json/", new StandInServer.Handler() {
            public Object handle(StandInServer.Req r) {
                JSONObject st = r.user();
                JSONObject e = exam(s, r.rest);
                JSONObject out = new JSONObject(true);
                boolean ok = e != null && canSee(st, course(s, e.getString("courseID")));
                out.put("success", ok);
                out.put("message", ok ? "" : "考试不存在");
                return out;
            }
        });
        // ExamListFragment.OpenExamRecord: test_url exam-admin/home/my/exam/records/json/{examId} -> ExamRecord
        s.routePrefix("/exam-admin/home/my/exam/records/json/", records);
    }

    // ---------------------------------------------------------------- helpers

    static JSONObject exam(StandInServer s, String id) {
        return StandInServer.find(s.arr("exams"), "id", id);
    }

    static JSONObject course(StandInServer s, String id) {
        return StandInServer.find(s.data().getJSONArray("courses"), "id", id);
    }

    static boolean canSee(JSONObject st, JSONObject c) {
        return c != null && (c.getBooleanValue("open") || HomeApi.hasMajor(st, c.getString("majorID")));
    }

    static String ctx(StandInServer s) {
        return s.baseUrl() + "/exam";
    }

    static String mainServer(StandInServer s) {
        return s.baseUrl() + "/exam-main";
    }

    static String paperUrl(StandInServer s, JSONObject a, String token) {
        return s.baseUrl() + "/exam/paper/" + a.getString("userExamId") + "?token=" + token;
    }

    static JSONObject errMsg(String msg) {
        return errCode(0, msg);
    }

    static JSONObject errCode(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("success", false);
        o.put("errCode", code);
        o.put("errMsg", msg);
        o.put("message", msg);
        return o;
    }

    static String esc(String v) {
        if (v == null) return "";
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A score as written on a paper: 20, 17.5. */
    static String num(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    static long beginTime(JSONObject e) {
        return HomeApi.START + (e.containsKey("beginOffsetMinutes") ? e.getLongValue("beginOffsetMinutes") : -1440) * 60000L;
    }

    static long endTime(JSONObject e) {
        return HomeApi.START + (e.containsKey("endOffsetMinutes") ? e.getLongValue("endOffsetMinutes") : 43200) * 60000L;
    }

    /** The face/monitor config an exam row hands to the face check and the paper screen (FaceConfigBean). */
    static JSONObject faceConfig(JSONObject st, JSONObject e, JSONObject c, boolean faceCheck) {
        JSONObject f = new JSONObject(true);
        // FaceFragment lists these notes and compares only against a photo on file (imageStatus 1; -1 none)
        f.put("AlterMatchMessage", JSONArray.parseArray("[\"请正对屏幕，保持光线充足\"]"));
        String photo = st.getString("facePhoto");
        f.put("imageStatus", photo == null || photo.isEmpty() ? -1 : 1);
        f.put("FaceType", "1");
        f.put("ID", e.getString("id"));
        f.put("TypeName", "UR_ExamInFo");
        f.put("ProceduralTypeID", c.getString("ProceduralTypeID"));
        f.put("UploadType", 2);
        f.put("Alter1", "/notice/face.html");
        f.put("face_db", faceCheck ? 1 : 0);
        f.put("face_cj", 0);
        f.put("IsFaceMatchQK", e.getBooleanValue("face"));
        f.put("FaceMatchTimes", 1800);
        // the fail page and the skip rule read these (FaceComparedActivity, FaceFragment)
        f.put("FaceMatchFailureTimes", 2);
        f.put("FaceMatchFailureHour", 3600);
        JSONObject m = e.getJSONObject("monitor");
        // without a monitor setting leaving the app is never held against the student
        f.put("QuitMinTime", m == null ? 86400 : m.getIntValue("QuitMinTime"));
        f.put("QuitTime", m == null ? 86400 : m.getIntValue("QuitTime"));
        f.put("QuitCount", m == null ? 99 : m.getIntValue("QuitCount"));
        f.put("WarnStr", m == null ? "" : m.getString("WarnStr"));
        f.put("feedback", e.getBooleanValue("feedback"));
        return f;
    }

    /** Why the student may not start this exam now (null = may start). */
    static String cannotStart(StandInServer s, JSONObject st, JSONObject e) {
        if (!canSee(st, course(s, e.getString("courseID")))) return "考试不存在";
        expireOverdue(s, st, e.getString("id"));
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
        return attemptsOf(s, st, examID).size();
    }

    static List<JSONObject> attemptsOf(StandInServer s, JSONObject st, String examID) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : s.arr("examAttempts")) {
            JSONObject a = (JSONObject) o;
            if (st.getString("username").equals(a.getString("username")) && examID.equals(a.getString("examID"))) out.add(a);
        }
        return out;
    }

    /** This student's attempt with this userExamId, or null. */
    static JSONObject ownAttempt(StandInServer s, JSONObject st, String userExamId) {
        JSONObject a = StandInServer.find(s.arr("examAttempts"), "userExamId", userExamId);
        return a != null && st.getString("username").equals(a.getString("username")) ? a : null;
    }

    static JSONObject newAttempt(StandInServer s, JSONObject st, JSONObject e) {
        long max = 30000;
        for (Object o : s.arr("examAttempts")) {
            try {
                max = Math.max(max, Long.parseLong(((JSONObject) o).getString("userExamId")));
            } catch (Exception ignored) {
            }
        }
        JSONObject a = new JSONObject(true);
        a.put("userExamId", String.valueOf(max + 1));
        a.put("username", st.getString("username"));
        a.put("examID", e.getString("id"));
        a.put("courseID", e.getString("courseID"));
        a.put("examType", e.getString("examType"));
        a.put("beginTime", System.currentTimeMillis());
        a.put("startTime", 0L);
        a.put("submitted", false);
        a.put("submitTime", 0L);
        a.put("score", 0);
        a.put("answers", new JSONObject(true));
        a.put("results", new JSONObject(true));
        s.arr("examAttempts").add(a);
        return a;
    }

    /** Milliseconds left of an attempt's time limit (0 when it has none or it is used up). */
    static long leftTime(JSONObject a, JSONObject e) {
        long limit = e.getLongValue("limitMinutes") * 60000L;
        if (limit <= 0) return 0;
        long start = a.getLongValue("startTime") == 0 ? System.currentTimeMillis() : a.getLongValue("startTime");
        return Math.max(0, limit - (System.currentTimeMillis() - start));
    }

    static boolean overdue(JSONObject a, JSONObject e) {
        long limit = e.getLongValue("limitMinutes") * 60000L;
        return limit > 0 && a.getLongValue("startTime") > 0 && System.currentTimeMillis() > a.getLongValue("startTime") + limit + GRACE_MS;
    }

    /** Attempts whose time ran out unsubmitted are handed in with the answers saved so far. */
    static void expireOverdue(StandInServer s, JSONObject st, String examID) {
        JSONObject e = exam(s, examID);
        if (e == null) return;
        for (JSONObject a : attemptsOf(s, st, examID)) {
            if (!a.getBooleanValue("submitted") && overdue(a, e)) grade(s, a, e);
        }
    }

    static JSONObject userExam(StandInServer s, JSONObject a, JSONObject e) {
        JSONObject u = new JSONObject(true);
        int examNo = Integer.parseInt(e.getString("id"));
        u.put("id", a.getString("userExamId"));
        u.put("userExamId", a.getString("userExamId"));
        u.put("examId", examNo);
        u.put("paperId", examNo);
        u.put("paperSuitId", examNo);
        u.put("userId", a.getString("username"));
        u.put("serverId", "standin");
        u.put("beginTime", a.getLongValue("beginTime"));
        u.put("startTime", a.getLongValue("startTime"));
        u.put("limitTime", e.getIntValue("limitMinutes"));
        u.put("leftTime", a.getBooleanValue("submitted") ? 0 : leftTime(a, e));
        u.put("submit", a.getBooleanValue("submitted"));
        u.put("submitTime", a.getLongValue("submitTime"));
        u.put("score", Math.round(a.getDoubleValue("score")));
        u.put("subjAnswerType", e.getIntValue("subjAnswerType"));
        u.put("suspendContinue", e.getBooleanValue("suspendContinue"));
        u.put("clientJudge", e.getBooleanValue("clientJudge"));
        u.put("scoreSecret", e.getBooleanValue("scoreSecret"));
        u.put("allowSeeResult", e.getBooleanValue("allowSeeResult"));
        u.put("allowSeeAnswer", e.getBooleanValue("allowSeeAnswer"));
        u.put("allowSeeAnswerOnContinue", e.getBooleanValue("allowSeeAnswer"));
        u.put("confuseChoice", false);
        u.put("confuseOrder", false);
        return u;
    }

    static JSONObject recordList(StandInServer s, JSONObject st, JSONObject e, String token) {
        expireOverdue(s, st, e.getString("id"));
        JSONArray list = new JSONArray();
        List<JSONObject> mine = attemptsOf(s, st, e.getString("id"));
        for (int i = mine.size() - 1; i >= 0; i--) {
            JSONObject a = mine.get(i);
            boolean done = a.getBooleanValue("submitted");
            JSONObject rec = new JSONObject(true);
            rec.put("beginTime", a.getLongValue("beginTime"));
            rec.put("examTitle", e.getString("name"));
            rec.put("score", done ? a.getDoubleValue("score") : 0);
            rec.put("scoreName", done ? num(a.getDoubleValue("score")) + "分" : "未交卷");
            rec.put("submited", done);
            rec.put("viewPaperUrl", ctx(s) + "/student/exam/result/json/" + a.getString("userExamId") + "?token=" + token);
            rec.put("continueExamUrl", paperUrl(s, a, token));
            rec.put("viewResult", done && e.getBooleanValue("allowSeeResult"));
            rec.put("viewScore", done && !e.getBooleanValue("scoreSecret"));
            rec.put("suspendContinue", !done && e.getBooleanValue("suspendContinue"));
            list.add(rec);
        }
        JSONObject out = new JSONObject(true);
        out.put("success", true);
        out.put("viewResult", e.getBooleanValue("allowSeeResult"));
        out.put("viewScore", !e.getBooleanValue("scoreSecret"));
        out.put("records", list);
        return out;
    }

    // ---------------------------------------------------------------- papers, the answer key, grading

    /** The answerable questions of an exam's paper (a material question's sub-questions, not the material itself). */
    static List<JSONObject> leaves(JSONObject e) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object g : e.getJSONObject("paper").getJSONArray("groups")) {
            for (Object o : ((JSONObject) g).getJSONArray("questions")) {
                JSONObject q = (JSONObject) o;
                if (q.getJSONArray("subs") != null) {
                    for (Object sub : q.getJSONArray("subs")) out.add((JSONObject) sub);
                } else {
                    out.add(q);
                }
            }
        }
        return out;
    }

    static JSONObject question(JSONObject e, String id) {
        for (JSONObject q : leaves(e)) {
            if (q.getString("id").equals(id)) return q;
        }
        return null;
    }

    /** The paper-suit question id of a question (the paper's own numbering of it). */
    static long psqId(JSONObject q) {
        return 1000000L + q.getLongValue("id");
    }

    static JSONObject upload(StandInServer s, String userExamId, String tmpFileName) {
        for (Object o : s.arr("examUploads")) {
            JSONObject u = (JSONObject) o;
            if (u.getString("userExamId").equals(userExamId) && u.getString("tmpFileName").equals(tmpFileName)) return u;
        }
        return null;
    }

    /** ExamPaperActivity's answer signature: md5(MD5Utils.sign(all params but m) + "&key=" + key). */
    static boolean signOk(StandInServer.Req r, String key) {
        String m = r.p("m");
        if (m == null) return false;
        Map<String, String> sorted = new TreeMap<String, String>(r.params);
        sorted.remove("m");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> en : sorted.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(en.getKey()).append('=').append(en.getValue());
        }
        return StandInServer.md5(sb + "&key=" + key).equalsIgnoreCase(m);
    }

    static JSONObject inErrorBook(StandInServer s, JSONObject st, String questId) {
        for (Object o : s.arr("examErrorBook")) {
            JSONObject b = (JSONObject) o;
            if (st.getString("username").equals(b.getString("username")) && questId.equals(b.getString("questId"))) return b;
        }
        return null;
    }

    /** Hands in an attempt: each question scored from the stored key, the total kept as the attempt's score. */
    static void grade(StandInServer s, JSONObject a, JSONObject e) {
        JSONObject answers = a.getJSONObject("answers");
        JSONObject results = new JSONObject(true);
        double total = 0;
        for (JSONObject q : leaves(e)) {
            JSONObject ans = answers.getJSONObject(q.getString("id"));
            double sc = ans == null ? 0 : score(q, ans.getString("answer"));
            JSONObject res = new JSONObject(true);
            res.put("score", sc);
            res.put("right", sc >= q.getDoubleValue("score") && sc > 0);
            results.put(q.getString("id"), res);
            total += sc;
        }
        a.put("results", results);
        a.put("score", Math.round(total * 10) / 10.0);
        a.put("submitted", true);
        a.put("submitTime", System.currentTimeMillis());
    }

    /**
     * One answer's score: single choice and true/false must equal the key, multiple choice must pick the same
     * options; an essay gets the share of the key's keywords it contains.
     */
    static double score(JSONObject q, String answer) {
        if (answer == null) return 0;
        double full = q.getDoubleValue("score");
        String key = q.getString("answer");
        int type = q.getIntValue("type");
        if (type == 1 || type == 3) {
            return letters(answer).equals(letters(key)) && !letters(key).isEmpty() ? full : 0;
        }
        if (type == 2) {
            char[] x = letters(answer).toCharArray(), y = letters(key).toCharArray();
            Arrays.sort(x);
            Arrays.sort(y);
            return y.length > 0 && Arrays.equals(x, y) ? full : 0;
        }
        JSONArray kw = q.getJSONArray("keywords");
        String text = answer.replaceAll("<[^>]*>", "");
        if (kw == null || kw.isEmpty()) return text.trim().equals(key.trim()) ? full : 0;
        int hit = 0;
        for (Object k : kw) {
            if (text.contains(String.valueOf(k))) hit++;
        }
        return Math.round(full * hit / kw.size() * 10) / 10.0;
    }

    static String letters(String answer) {
        return answer.toUpperCase().replaceAll("[^A-Z]", "");
    }

    /** The paper as the exam service renders it: groups of questions in the markup the exam screens parse. */
    static String paperHtml(StandInServer s, JSONObject e) {
        JSONObject paper = e.getJSONObject("paper");
        StringBuilder b = new StringBuilder();
        b.append("<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><title>")
                .append(esc(paper.getString("title"))).append("</title>\n")
                .append("<link href=\"").append(ctx(s)).append("/statics/paper_card2.css\" rel=\"stylesheet\" type=\"text/css\">\n")
                .append("<script src=\"").append(ctx(s)).append("/statics/paper_card2.js\" type=\"text/javascript\"></script>\n")
                .append("</head><body><div class=\"ui-paper-wrapper\"><h2 class=\"ui-paper-title\">").append(esc(paper.getString("title"))).append("</h2>\n");
        int no = 0;
        for (Object g : paper.getJSONArray("groups")) {
            JSONObject group = (JSONObject) g;
            b.append("<div class=\"ui-question-group\"><div class=\"ui-question-group-title\">").append(esc(group.getString("title"))).append("</div>\n");
            for (Object o : group.getJSONArray("questions")) {
                JSONObject q = (JSONObject) o;
                no++;
                if (q.getJSONArray("subs") != null) {
                    b.append("<div id=\"q_").append(q.getString("id")).append("\" class=\"ui-question ui-question-independency ui-question-4\" data-psqid=\"")
                            .append(psqId(q)).append("\" data-score=\"").append(num(q.getDoubleValue("score"))).append("\">")
                            .append("<span class=\"ui-question-serial-no\">").append(no).append("</span>")
                            .append("<div class=\"ui-question-title\">").append(q.getString("title")).append("</div>\n");
                    int sub = 0;
                    for (Object so : q.getJSONArray("subs")) {
                        sub++;
                        question(b, (JSONObject) so, "ui-question-sub", no + "." + sub);
                    }
                    b.append("</div>\n");
                } else {
                    question(b, q, "ui-question-independency", String.valueOf(no));
                }
            }
            b.append("</div>\n");
        }
        return b.append("</div></body></html>").toString();
    }

    private static void question(StringBuilder b, JSONObject q, String kind, String serial) {
        String id = q.getString("id");
        int type = q.getIntValue("type");
        b.append("<div id=\"q_").append(id).append("\" class=\"ui-question ").append(kind).append(" ui-question-").append(type)
                .append("\" data-psqid=\"").append(psqId(q)).append("\" data-score=\"").append(num(q.getDoubleValue("score"))).append("\">")
                .append("<span class=\"ui-question-serial-no\">").append(serial).append("</span>")
                .append("<div class=\"ui-question-title\">").append(q.getString("title"))
                .append("<span class=\"ui-question-score\">（").append(num(q.getDoubleValue("score"))).append("分）</span></div>");
        JSONArray options = q.getJSONArray("options");
        if (options != null) {
            b.append("<ul class=\"ui-question-options\">");
            for (int i = 0; i < options.size(); i++) {
                String letter = String.valueOf((char) ('A' + i));
                b.append("<li class=\"ui-question-option\"><label><input type=\"").append(type == 2 ? "checkbox" : "radio")
                        .append("\" name=\"q_").append(id).append("\" value=\"").append(letter).append("\"> ")
                        .append(letter).append(". ").append(esc(options.getString(i))).append("</label></li>");
            }
            b.append("</ul>");
        } else {
            b.append("<textarea class=\"ui-question-textarea\" name=\"q_").append(id).append("\" rows=\"6\"></textarea>");
        }
        b.append("</div>\n");
    }

    // ---------------------------------------------------------------- for the study report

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
