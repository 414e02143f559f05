package com.telnevan.gaojijiao.courseware;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.edu.hxdd_player.utils.StartPlayerUtils;
import com.telnevan.R;
import com.telnevan.gaojijiao.activity.cws.CCVideoPlayerActivity;
import com.telnevan.gaojijiao.activity.cws.FlvCwPlayerActivity;
import com.telnevan.gaojijiao.activity.cws.HtmlCwPlayerActivity;
import com.telnevan.gaojijiao.activity.cws.OtherTypeCwPlayerActivity;
import com.telnevan.gaojijiao.base.BaseApplication;
import com.telnevan.gaojijiao.bean.User;
import com.telnevan.gaojijiao.bean.my_study.cws.Courseware;
import com.telnevan.gaojijiao.bean.my_study.cws.CoursewareInitResult;
import com.telnevan.gaojijiao.bean.my_study.cws.Token;
import com.telnevan.gaojijiao.dao.cws.CwsPlayRecord;
import com.telnevan.gaojijiao.event.cws.NewPlayerEvent;
import com.telnevan.gaojijiao.okhttp.JsonCallback;
import com.telnevan.gaojijiao.utils.RxBus;
import com.telnevan.gaojijiao.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.orhanobut.logger.Logger;

import okhttp3.Call;
import okhttp3.Response;

public class CoursewarePlayHelper {

    private static final String TAG = "CoursewarePlayHelper";

    public static void toPlay(Context context, String classId, Courseware cw, String itemId,
            String itemName) {
        Intent intent = null;

        int coursewareType = cw.coursewareType;
        Logger.t(TAG).i("课程类型：" + coursewareType);
        if (coursewareType == 1) {
            intent = new Intent(context, FlvCwPlayerActivity.class);
        } else if (coursewareType == 2) {
            intent = new Intent(context, HtmlCwPlayerActivity.class);
        } else if (coursewareType == 3) {
            intent = new Intent(context, CCVideoPlayerActivity.class);
        } else if (coursewareType == 4) {
            intent = new Intent(context, OtherTypeCwPlayerActivity.class);
        } else if (coursewareType == 5 || coursewareType == 6) {
            ToastUtils.showToastInUIQueue("暂不支持该类型课件！");
            return;
        } else if (coursewareType == 11) {
            toNewPlayer(context, cw.tenantCoursewareId + "");
            return;
        }
        // 未知类型不做处理
        if (intent == null) {
            return;
        }
        intent.putExtra("classId", classId);
        intent.putExtra("courseware", cw);
        String userId = ((User) BaseApplication.getInstance().getUserData()).id;
        CwsPlayRecord lastRecord = LearnRecordDBHelper.getInstance()
                .latestUpdateTime(userId, cw.tenantCoursewareId);
        if (lastRecord != null) { //如果有播放记录
            String lastPlayItemId = lastRecord.getPlayingItemId();
            //如果指定了itemId，且等于记录的itemId或者itemId为空，才进行时断点播测试。
            if (TextUtils.isEmpty(itemId) || lastPlayItemId.equals(itemId)) {
                // TODO: 是否检查时间戳
                intent.putExtra("last_play_time", lastRecord.getLastPlatingTime());
                itemId = lastPlayItemId;
            }
        }

        if (!TextUtils.isEmpty(itemId)) {
            intent.putExtra("courseware_item_id", itemId);
            intent.putExtra("courseware_item_name", itemName);
        }
        context.startActivity(intent);
    }

    public static void toPlay(Context context, String classId, Courseware cw) {
        toPlay(context, classId, cw, null, null);
    }

    /**
     * 使用新播放器
     */
    public static void toNewPlayer(Context context, String coursewareId) {
        RxBus.getDefault().post(new NewPlayerEvent(true));

        initCourseware(coursewareId, new JsonCallback<CoursewareInitResult>() {
            @Override
            public void onSuccess(final CoursewareInitResult resultData, Call call,
                    Response response) {
                RxBus.getDefault().post(new NewPlayerEvent(false));
                if (resultData.success && resultData.coursewareServer != null) {
                    new StartPlayerUtils(context, resultData.coursewareServer)
                            .colorPrimary(context.getResources()
                                    .getColor(R.color.colorPrimary))
                            .downLoad(true)
                            .play();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                RxBus.getDefault().post(new NewPlayerEvent(false));
            }
        });
    }


    public static void exitCourseware() {

    }

    /**
     * 初始化课程内容，返回一些必要的播放信息
     */
    public static void initCourseware(String coursewareId,
            final JsonCallback<CoursewareInitResult> listener) {
        String initUrl = String.format(
                "https://portal.example/cws/home/couresware/play/json/%s?credit=true", coursewareId);
        OkGo.<CoursewareInitResult>get(initUrl)
                .execute(listener);
    }

    /**
     * 获取课程目录
     */
    public static void getCatalog(StringCallback stringCallback) {

        OkGo.<String>get("https://portal.example/cws/home/couresware/runtime/manifest/xml")
                .execute(stringCallback);
    }

    public static void requestCwRecord(StringCallback listener) {
        OkGo.<String>get("https://portal.example/cws/home/couresware/runtime/sco/records").execute(listener);
    }

    public static void loadToken(final JsonCallback<Token> listener) {
        String url = "https://portal.example/cws/home/couresware/runtime/auth/token";
        OkGo.<Token>get(url).execute(listener);
    }
}
