/*
 * Uploads learning records that are stored locally for a courseware item to the server, both on a
 * timer and on direct calls. startSyncTask stores the user, courseware and item ids and starts a
 * Timer that calls submitSurplusRecourd after five minutes and then every five minutes.
 * submitSurplusRecourd reads the unsynced sco record and time record for those ids from
 * LearnRecordDBHelper and uploads each one. Every upload is a POST to one save endpoint with _act,
 * _key, an id, _value and _token parameters. A reply that parses as a SaveRecord with success set
 * and a sequenceToken drives the next upload and decides whether local rows are marked or deleted.
 * The id fields are shared between callers and the timer thread, and the sco and time sync paths
 * overwrite coursewareId from the record they process.
 */
package com.telnevan.gaojijiao.courseware;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.telnevan.gaojijiao.bean.my_study.cws.CoursewareInitResult;
import com.telnevan.gaojijiao.bean.my_study.cws.SaveRecord;
import com.telnevan.gaojijiao.dao.cws.CwsObjRecord;
import com.telnevan.gaojijiao.dao.cws.CwsScoRecord;
import com.telnevan.gaojijiao.dao.cws.CwsTimeRecord;
import com.telnevan.gaojijiao.model.ErrorModel;
import com.telnevan.gaojijiao.okhttp.JsonCallback;
import com.telnevan.gaojijiao.utils.NetUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

/**
 * 学习记录的同步，定时器每隔5分钟同步一次
 */
public class RecordSyncHelper {
    /**
     * Measured in seconds and used to cap the session time sent by syncScoRecord; a record of 4
     * hours (14400 s) is sent as 10800.
     */
    private final int MAX_SYNTIME = 3 * 60 * 60;// 单次同步的最大学习时长，3小时

    public ArrayList<Integer> startTimeList = new ArrayList<>();
    public ArrayList<Integer> stopTimeList = new ArrayList<>();

    /**
     * Milliseconds; startTimer uses this value as both the first delay and the period between
     * runs.
     */
    private static final int SYNCHRONIZATION_TIME = 5 * 60 * 1000;//每隔 5 分钟 同步一次课件时间
    /**
     * 用户id
     */
    private String userId;


    /**
     * 课件记录的id
     */
    private String itemId;

    /**
     * 课件id
     */
    private long coursewareId;

    /**
     * Null means automatic sync is off; isSync and startTimer both depend on this.
     */
    private Timer timer;

    public RecordSyncHelper() {

    }

    /**
     * 开启在线课件的自动同步 定时器
     *
     * @param userId
     * @param coursewareId
     * @param itemId
     */
    public void startSyncTask(String userId, long coursewareId, String itemId) {
        // The ids are stored before the timer starts so that its first run sees them; calling this
        // again while a timer exists only replaces the ids, because startTimer will not create a
        // second Timer.
        this.userId = userId;
        this.coursewareId = coursewareId;
        this.itemId = itemId;
        startTimer();
    }

    /**
     * 关闭在线课件的自动同步 定时器
     */
    public void stopSyncTask() {
        if (timer != null) {
            // A cancelled Timer can never be scheduled again, so it is cancelled, purged and set
            // to null, which lets a later startTimer build a new one.
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * 判断自动同步定时器是否开启
     *
     * @return
     */
    public boolean isSync() {
        return timer != null;
    }

    /**
     * 开启定时器，定时提交数据库中尚未同步的学习记录
     */
    private void startTimer() {
        // This guard keeps at most one Timer per helper, even if startSyncTask is called
        // repeatedly.
        if (timer == null) {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own background thread, so the blocking network calls
                    // made in syncTimeRecord do not hold up the UI thread.
                    submitSurplusRecourd();
                    Logger.i("自动同步学习记录-5min");
                }
            };
            timer = new Timer();
            //延迟5分钟后，每隔5分钟同步一次
            timer.schedule(timerTask, SYNCHRONIZATION_TIME, SYNCHRONIZATION_TIME);
        }
    }

    /**
     * Skips the run when there is no network or no itemId. The sco upload returns at once and
     * finishes in callbacks, while the time record upload blocks, so the two can overlap on the
     * server.
     */
    public void submitSurplusRecourd() {
        if (!NetUtils.isConnected()) {
            Logger.e("无网络连接");
            return;
        }
        if (TextUtils.isEmpty(itemId)) {
            Logger.e("同步itemId为空");
            return;
        }

        // Both lookups filter by the same userId, coursewareId and itemId, which startSyncTask or
        // an earlier sync has set.
        CwsScoRecord scoRecord = LearnRecordDBHelper.getInstance().listNotSyncScoRecord(userId, coursewareId, itemId);
        if (scoRecord != null) {
            syncScoRecord(scoRecord);
        }

        CwsTimeRecord timeRecord = LearnRecordDBHelper.getInstance().listNotSyncTimeRecord(userId, coursewareId, itemId);
        if (timeRecord != null) {
            // Passing false skips fetching and merging the web-side learning time, so only the
            // local time span is uploaded.
            syncTimeRecord(timeRecord, false);
        }
    }

    /**
     * 同步学习进度-回调方式
     *
     * @param params
     * @param callback
     */
    private void saveRecord(Map<String, String> params, final StringCallback callback) {
        // Each map entry becomes one form parameter, and the reply is handed to the callback
        // instead of being returned.
        PostRequest request = OkGo.post("https://courseware.example/cws/home/couresware/runtime/record/save");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            request.params(entry.getKey(), entry.getValue());
        }
        request.execute(callback);
    }

    /**
     * This is the blocking twin of the callback version. Any exception is swallowed and "" is
     * returned, which callers must treat as a failed save.
     */
    private String saveRecord(Map<String, String> params) {
        PostRequest request = OkGo.post("https://courseware.example/cws/home/couresware/runtime/record/save");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            request.params(entry.getKey(), entry.getValue());
        }
        try {
            // Blocks the calling thread until the whole body has been read, so it must only be
            // called off the main thread, as it is from the timer task.
            return request.execute().body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 同步学习时间
     *
     * @param _sco    itemId
     * @param _value  有效时长（秒）
     * @param _token  上次提交成功后返回的sequenceToken的值
     * @param callback
     */
    private void saveSessionTime(String _sco, String _value, String _token,final StringCallback callback) {
        // Sco-level keys use _act "sco" with the id in _sco; the interaction-point saves below use
        // "obj" and _obj instead.
        Map<String, String> nodeMap = new HashMap<>();
        nodeMap.put("_act", "sco");
        nodeMap.put("_key", "session.time");
        nodeMap.put("_sco", _sco);
        nodeMap.put("_value", _value);
        nodeMap.put("_token", _token);
        saveRecord(nodeMap, callback);
    }

    /**
     * 同步交互点状态
     *
     * @param _obj
     * @param _value
     * @param _token
     * @param callback
     */
    private void saveMasterStatus(String _obj, String _value, String _token,final StringCallback callback) {
        // Sends the master status of a single interaction point, which is identified by _obj
        // rather than _sco.
        Map<String, String> nodeMap = new HashMap<>();
        nodeMap.put("_act", "obj");
        nodeMap.put("_key", "master.status");
        nodeMap.put("_obj", _obj);
        nodeMap.put("_value", _value);
        nodeMap.put("_token", _token);
        saveRecord(nodeMap, callback);
    }

    /**
     * 同步挂起数据（上次播放位置与学习时间段）
     *
     * @param _sco
     * @param suspendData
     * @param _token
     * @param callback
     */
    private void saveSuspendData(String _sco, String suspendData, String _token,final StringCallback callback) {
        // The suspend data carries the last play position and the learning time span as a JSON
        // string in _value.
        Map<String, String> nodeMap = new HashMap<>();
        nodeMap.put("_act", "sco");
        nodeMap.put("_key", "suspend.data");
        nodeMap.put("_sco", _sco);
        nodeMap.put("_value", suspendData);
        nodeMap.put("_token", _token);
        saveRecord(nodeMap, callback);
    }

    /**
     * This blocking variant returns "" on failure; see the non-callback saveRecord.
     */
    private String saveSuspendData(String _sco, String suspendData, String _token) {
        Map<String, String> nodeMap = new HashMap<>();
        nodeMap.put("_act", "sco");
        nodeMap.put("_key", "suspend.data");
        nodeMap.put("_sco", _sco);
        nodeMap.put("_value", suspendData);
        nodeMap.put("_token", _token);
        return saveRecord(nodeMap);
    }

    /**
     * 同步课件的完成状态
     *
     * @param _sco
     * @param status
     * @param _token
     * @param callback
     */
    private void saveCompletionStatus(String _sco, String status, String _token,StringCallback callback) {
        // Sends the completion status of a sco; callers in this class always pass "1".
        Map<String, String> nodeMap = new HashMap<>();
        nodeMap.put("_act", "sco");
        nodeMap.put("_key", "completion.status");
        nodeMap.put("_sco", _sco);
        nodeMap.put("_value", status);
        nodeMap.put("_token", _token);
        saveRecord(nodeMap, callback);
    }

    /**
     * This blocking variant is used by syncTimeRecord, where each step needs the previous reply's
     * token.
     */
    private String saveCompletionStatus(String _sco, String status, String _token) {
        Map<String, String> nodeMap = new HashMap<>();
        nodeMap.put("_act", "sco");
        nodeMap.put("_key", "completion.status");
        nodeMap.put("_sco", _sco);
        nodeMap.put("_value", status);
        nodeMap.put("_token", _token);
        return saveRecord(nodeMap);
    }

    /**
     * The value passed as itemId is sent as the interaction point id in _obj, under the key
     * "score".
     */
    private void saveScoreData(String itemId, String score, String _token,StringCallback callback) {
        Map<String, String> nodeMap = new HashMap<>();
        nodeMap.put("_act", "obj");
        nodeMap.put("_key", "score");
        nodeMap.put("_obj", itemId);
        nodeMap.put("_value", score);
        nodeMap.put("_token", _token);
        saveRecord(nodeMap, callback);
    }

    private void getScoRecord(String _node, StringCallback callback) {
        // The node id is appended to the query string as it is, with no URL encoding.
        String requestUrl = "https://courseware.example/cws/home/couresware/runtime/node/record/init" + "?_node=" + _node;
        OkGo.get(requestUrl)
                .execute(callback);
    }

    private String getScoRecord(String _node) {
        Logger.i("获取服务器学习记录");
        String requestUrl = "https://courseware.example/cws/home/couresware/runtime/node/record/init" + "?_node=" + _node;
        try {
            // Returns "" on IOException; syncTimeRecord then fails to parse it as a JSONObject and
            // keeps its local time span.
            return OkGo.get(requestUrl).execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * The courseware init call must succeed before the session time is saved. A successful save
     * marks the sco row synced, and then each completed interaction point is uploaded using the
     * token from that reply.
     */
    private void syncScoRecord(final CwsScoRecord record) {
        if (record == null) {
            return;
        }
        // This overwrites the shared field, so later timer runs and the objective lookup below use
        // the record's courseware id.
        coursewareId = record.getCoursewareId();
        //先调用课件初始化接口，成功后再同步itemId的学习记录
        CoursewarePlayHelper.initCourseware(coursewareId + "", new JsonCallback<CoursewareInitResult>() {
            @Override
            public void onSuccess(final CoursewareInitResult coursewareInitResult, Call call, Response response) {
                if (coursewareInitResult == null || !coursewareInitResult.success)
                    return;
                final Long id = record.getId();
                final int learnDuration = record.getLearnDuration();
                final String scoId = record.getScoId();
                if (learnDuration > 0) {
                    // Only positive durations are sent, clamped to MAX_SYNTIME; 5000 s is sent as
                    // 5000 and 20000 s as 10800.
                    int learn_duration = learnDuration > MAX_SYNTIME ? MAX_SYNTIME : learnDuration;
                    Logger.i("学习时长：" + learn_duration + "秒");
                    saveSessionTime(scoId, learn_duration + "", 0 + "", new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                SaveRecord saveRecord = JSON.parseObject(s, SaveRecord.class);
                                if (saveRecord == null || !saveRecord.success) {
                                    return;
                                }
                                // The sco row is marked synced as soon as the session time is
                                // accepted, so interaction-point uploads that fail afterwards do
                                // not cause the session time to be sent again.
                                LearnRecordDBHelper.getInstance().updateScoHasSync(id);
                                Integer sequence = saveRecord.sequenceToken;
                                // A null sequenceToken becomes 0.
                                final int token = sequence != null ? Integer.parseInt(sequence + "") : 0;
                                // The argument order here is coursewareId, userId, scoId, which
                                // differs from the lookups in submitSurplusRecourd.
                                List<CwsObjRecord> cwsObjRecords = LearnRecordDBHelper.getInstance().listObjectiveComplete(coursewareId, userId, scoId);
                                if (cwsObjRecords != null && cwsObjRecords.size() > 0) {
                                    for (int i = 0; i < cwsObjRecords.size(); i++) {
                                        final CwsObjRecord obj = cwsObjRecords.get(i);
                                        // All completed points are sent at the same time with the
                                        // same token taken from the session-time reply, each with
                                        // status "1".
                                        saveMasterStatus(obj.getObjId(), "1", String.valueOf(token), new StringCallback() {
                                            @Override
                                            public void onSuccess(String s, Call call, Response response) {
                                                SaveRecord saveRecord = JSON.parseObject(s, SaveRecord.class);
                                                if (saveRecord == null || !saveRecord.success) {
                                                    return;
                                                }
                                                Logger.i("完成交互点：" + obj.getObjId());
                                                Integer sequence = saveRecord.sequenceToken;
                                                int token = sequence != null ? Integer.parseInt(sequence + "") : 0;
                                                // Each objective row is deleted only after its own
                                                // save succeeds, so rows whose save failed stay for
                                                // the next run.
                                                LearnRecordDBHelper.getInstance().delObjectiveRecord(obj.getId());
                                            }
                                        });
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs entirely with blocking calls. It optionally merges the server's learning time, saves
     * suspend data, then saves the completion status, and deletes the local row if either save
     * returned a token.
     */
    private void syncTimeRecord(final CwsTimeRecord record, boolean isHasWebRecord) {
        Logger.i("同步学习时间");
        if (record == null) {
            return;
        }
        long id = record.getId();
        String scoId = record.getScoId();
        String timeSpan = record.getTimeSpan();
        int lastPlayingTime = record.getLastPlayingTime();
        int totelTime = record.getTotalTime();
        //本地记录是否已同步成功
        boolean saveTimeSuccess = false;
        // The token from the suspend-data reply is passed to the completion save; it stays 0 if
        // that step was skipped or failed.
        int token = 0;

        //有网页端记录时，先取得服务器上的学习记录，与本地的学习时间段合并后再上报
        if (isHasWebRecord) {
            coursewareId = record.getCoursewareId();
            // This init request is made synchronously with OkGo rather than through
            // initCourseware, because this method has to wait for the result before it goes on.
            String requestUrl = String.format("https://courseware.example/cws/home/couresware/play/json/%s?credit=true", coursewareId + "");
            try {
                String initResultString = OkGo.get(requestUrl).execute().body().string();
                CoursewareInitResult coursewareInitResult = JSON.parseObject(initResultString, CoursewareInitResult.class);
                if (coursewareInitResult != null && coursewareInitResult.success) {
                    String recordResultString = getScoRecord(scoId);
                    org.json.JSONObject obj = null;
                    try {
                        obj = new org.json.JSONObject(recordResultString);
                        if (obj.getBoolean("success") && obj.has("suspendData")) {
                            String suspendData = obj.getString("suspendData");
                            org.json.JSONObject suspendDataObj = new org.json.JSONObject(suspendData);
                            String webTimeSpan = suspendDataObj.getString("learnTime");
                            // The local span and the span read from the server's suspendData are
                            // combined by LearnTimeCulation, and the result replaces the local
                            // value for everything below.
                            timeSpan = LearnTimeCulation.getTimeSpan(timeSpan, webTimeSpan);
                        }
                    } catch (Exception e) {
                        // A reply that cannot be parsed, or one with no learnTime, is reported
                        // through ErrorModel, and the local time span is kept.
                        new ErrorModel().sendException(e.getMessage());
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Suspend data is uploaded only when a play position was recorded.
        if (lastPlayingTime > 0) {
            // Both values are sent as JSON strings; for example, lastPlayingTime 120 gives
            // {"lastTime":"120","learnTime":"<timeSpan>"}.
            String json = "{" + "\"lastTime\":\"" + lastPlayingTime + "\"" + ","
                    + "\"learnTime\":\"" + timeSpan + "\"" + "}";
            String saveResponse = saveSuspendData(scoId, json, 0 + "");
            Logger.i(json);
            // An empty reply means the blocking request failed, so no token is taken.
            if (!TextUtils.isEmpty(saveResponse)) {
                try {
                    SaveRecord suspendDataRecord = JSON.parseObject(saveResponse, SaveRecord.class);
                    if (suspendDataRecord != null && suspendDataRecord.success) {
                        Logger.i("同步json数据：" + json);
                        Integer sequence = suspendDataRecord.sequenceToken;
                        if (sequence != null) {
                            token = Integer.parseInt(sequence + "");
                            // The save counts as a success only when the server also returned a
                            // token.
                            saveTimeSuccess = true;
                        }
                    }
                } catch (Exception e) {
                    // The raw reply is wrapped into the message so that the parse error report
                    // shows what the server sent.
                    SaveRecordException saveRecordException = new SaveRecordException("Exception : " + e.getMessage() + " ;\n" + " saveResponse : " + saveResponse);
                    new ErrorModel().sendException(saveRecordException.getMessage());
                    saveRecordException.printStackTrace();
                }
            }
        }
        // Progress is derived from the merged time span and compared with the record's total time.
        int learnProgress = LearnTimeCulation.getVideoPlayTime(timeSpan);
        Logger.i("学习进度：" + learnProgress + "/" + totelTime);
        //同步完成学习状态，学习时长达到70%的状态视为学习完成
        if (learnProgress >= (int) (totelTime * 0.7)) {
            // Uses the token from the suspend-data step, or 0.
            String saveResponse = saveCompletionStatus(scoId, 1 + "", token + "");
            try {
                SaveRecord CompleRecord = JSON.parseObject(saveResponse, SaveRecord.class);
                if (CompleRecord != null && CompleRecord.success) {
                    Logger.i("同步完成学习进度：" + learnProgress + "/" + totelTime);
                    Integer sequence = CompleRecord.sequenceToken;
                    if (sequence != null) {
                        token = Integer.parseInt(sequence + "");
                        saveTimeSuccess = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The local time record is deleted if either save returned a token; otherwise it stays for
        // the next timer run.
        if (saveTimeSuccess) {
            LearnRecordDBHelper.getInstance().deleteItemTimeRecord(id);
        }
    }

    public void syncTime(final long coursewareId, final long weblearnTime) {
        //同步学习记录之前先调用课件初始化接口
        CoursewarePlayHelper.initCourseware(String.valueOf(coursewareId), new JsonCallback<CoursewareInitResult>() {
            @Override
            public void onSuccess(CoursewareInitResult coursewareInitResult, Call call, Response response) {
                if (coursewareInitResult == null || !coursewareInitResult.success) {
                    return;
                }

                // weblearnTime is a start timestamp in milliseconds; a start 90500 ms ago gives 90
                // seconds, sent under the sco id "__default__" with no callback, so the reply is
                // not checked.
                if (weblearnTime > 0) {
                    long timeSpan = System.currentTimeMillis() - weblearnTime;
                    long sec = timeSpan / 1000;
                    //同步课件时间
                    saveSessionTime("__default__", sec + "", "0", null);
                }
            }
        });
    }

    /**
     * 同步只有HTML课件的学习时长
     *
     * @param id           当前课件在数据库中的自增id
     * @param coursewareId 课件id
     * @param scoId        课件记录的id
     * @param startTime    开始学习时间
     * @param finishTime   结束学习时间
     */
    public void syncOnlyHaveHtmlCourseware(final int id, final long coursewareId, final String scoId, final long startTime, final long finishTime) {
        //同步学习记录之前先调用课件初始化接口
        CoursewarePlayHelper.initCourseware(String.valueOf(coursewareId), new JsonCallback<CoursewareInitResult>() {
            @Override
            public void onSuccess(CoursewareInitResult coursewareInitResult, Call call, Response response) {
                if (coursewareInitResult == null || !coursewareInitResult.success) {
                    return;
                }
                // Runs only after the courseware init succeeds and only when a start time was
                // recorded.
                if (startTime > 0) {

                    long timeSpan = finishTime - startTime;
                    // The duration is capped at 300000 ms; a gap of 420000 ms is sent as 300
                    // seconds.
                    timeSpan = timeSpan > 300000 ? 300000 : timeSpan;//如果时间间隔超过5分钟，只同步5分钟学习时间
                    //同步课件时间
                    saveSessionTime(scoId, timeSpan / 1000 + "", "0" + "", new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            SaveRecord saveRecord = JSON.parseObject(s, SaveRecord.class);
                            if (saveRecord != null && saveRecord.success) {
                                Logger.i("同步SessionTime成功");
                                Integer sequenceToken = saveRecord.sequenceToken;
                                // The HTML row is deleted as soon as the session time is accepted,
                                // before the completion status is sent.
                                LearnRecordDBHelper.getInstance().deleteHtmlItemRecord(id);
                                if (sequenceToken != null) {
                                    final int token = Integer.parseInt(sequenceToken + "");
                                    //同步课件完成状态
                                    saveCompletionStatus(scoId, "1", String.valueOf(token), new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            Logger.i("同步CompletionStatus成功");
                                            SaveRecord saveRecord = JSON.parseObject(s, SaveRecord.class);
                                            if (saveRecord != null && saveRecord.success) {
                                                Integer sequence = saveRecord.sequenceToken;
                                                int token = sequence != null ? Integer.parseInt(sequence + "") : 0;
                                            }

                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 同步课件交互点的得分与完成状态
     *
     * @param objId
     * @param score 得分
     */
    public void syncScose(String objId, String score) {
        // Both saves use token "0" and have no callback, so they run at the same time and their
        // replies are not checked.
        saveScoreData(objId, score, "0", null);
        saveMasterStatus(objId, 1 + "", 0 + "", null);
    }

    public void getLearnTimeString(final OnResponseListener<String> listener) {
        // Reads itemId from the field, so startSyncTask must have set it first.
        getScoRecord(itemId, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    String learnTimeString = "";
                    org.json.JSONObject obj = new org.json.JSONObject(s);
                    if (obj.getBoolean("success") && obj.has("suspendData")) {
                        String suspendData = obj.getString("suspendData");
                        org.json.JSONObject suspendDataObj = new org.json.JSONObject(suspendData);
                        learnTimeString = suspendDataObj.getString("learnTime");
                        Logger.i("learnTimeString = " + learnTimeString);
                    }

                    // The listener gets "" when the reply has no success flag set or no
                    // suspendData, together with the raw body; on a JSON error it is not called at
                    // all.
                    if (listener != null) {
                        listener.onSuccess(learnTimeString, s);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Exists only to carry a combined message that syncTimeRecord reports and prints; it is never
     * thrown.
     */
    private class SaveRecordException extends Exception {

        public SaveRecordException(String message) {
            super(message);
        }
    }
}
