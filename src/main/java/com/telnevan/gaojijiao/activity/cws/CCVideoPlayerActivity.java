package com.telnevan.gaojijiao.activity.cws;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseActivity;
import com.telnevan.gaojijiao.base.BaseApplication;
import com.telnevan.gaojijiao.bean.User;
import com.telnevan.gaojijiao.bean.my_study.cws.Courseware;
import com.telnevan.gaojijiao.courseware.LearnRecordDBHelper;
import com.telnevan.gaojijiao.courseware.RecordSyncHelper;
import com.telnevan.gaojijiao.event.NetworkErrorEvent;
import com.telnevan.gaojijiao.event.cws.VideoPlayEvent;
import com.telnevan.gaojijiao.fragment.cws.VideoCatalogFragment;
import com.telnevan.gaojijiao.utils.NetUtils;
import com.telnevan.gaojijiao.utils.RxBus;
import com.telnevan.gaojijiao.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Plays a CC-video courseware (type 3): the video on top, the catalog (VideoCatalogFragment)
 * below. The catalog calls startPlay with the item and its video info (or posts it on RxBus when
 * a row is tapped); the resume point is used
 * for the item it was saved for, and the position is stored as the play record on pause.
 * While the video plays, its learning time is stored for the item every SAVE_LEARN_TIME_DURATION
 * seconds and sent to the server (RecordSyncHelper) on pause and on a change of item.
 */
public class CCVideoPlayerActivity extends BaseActivity {

    public static final String BUS_TAG = "CCVideoPlayerActivityBus";
    private static final String VIDEO_INFO_URL = "https://cws.example/cws/home/couresware/play/video/info/%s";
    private static final int SAVE_LEARN_TIME_DURATION = 5;//记录课程的学习时长间隔

    private VideoView videoView;
    private TextView txtTitle;
    private TextView txtNoVideo;

    private String classId;
    private long coursewareId;
    private String coursewareName;
    private int coursewareType;
    private long moduleUserId;
    private String initItemId;
    private int playRecordedTime; // ms, for initItemId
    private String currentItemId;
    private Subscription subError;
    private Subscription subPlay;
    private final RecordSyncHelper recordSyncHelper = new RecordSyncHelper();
    private final Handler handler = new Handler();
    private final Runnable learnTimeTask = new Runnable() {
        @Override
        public void run() {
            Object user = BaseApplication.getInstance().getUserData();
            if (user != null && !TextUtils.isEmpty(currentItemId) && videoView.isPlaying()) {
                LearnRecordDBHelper.getInstance().saveScoLearnDuration(((User) user).id, moduleUserId, coursewareId,
                        currentItemId, SAVE_LEARN_TIME_DURATION, LearnRecordDBHelper.NOT_SYNC);
            }
            handler.postDelayed(this, SAVE_LEARN_TIME_DURATION * 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_cc_video_player);
        videoView = findViewById(R.id.video_view);
        txtTitle = findViewById(R.id.txt_lecture_title);
        txtNoVideo = findViewById(R.id.txt_no_video);
        videoView.setMediaController(new MediaController(this));

        Courseware cw = (Courseware) getIntent().getSerializableExtra("courseware");
        if (cw != null) {
            coursewareId = cw.tenantCoursewareId;
            coursewareName = cw.coursewareName;
            coursewareType = cw.coursewareType;
            moduleUserId = cw.moduleUserId;
        }
        classId = getIntent().getStringExtra("classId");
        initItemId = getIntent().getStringExtra("courseware_item_id");
        playRecordedTime = getIntent().getIntExtra("last_play_time", 0);
        String itemName = getIntent().getStringExtra("courseware_item_name");
        setTitleAndBackspace(TextUtils.isEmpty(coursewareName) ? "" : coursewareName);
        if (!TextUtils.isEmpty(itemName)) {
            txtTitle.setText(itemName);
        }

        subError = RxBus.getDefault().toObserverable(NetworkErrorEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (BUS_TAG.equals(event.eventType)) {
                        ToastUtils.showToast(R.string.load_error_msg);
                    }
                }, Throwable::printStackTrace);

        // A tap on a catalog row posts the event (VideoCatalogViewHolder).
        subPlay = RxBus.getDefault().toObserverable(VideoPlayEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::startPlay, Throwable::printStackTrace);
        handler.postDelayed(learnTimeTask, SAVE_LEARN_TIME_DURATION * 1000);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, VideoCatalogFragment.newInstance(classId, String.valueOf(coursewareId), initItemId))
                    .commit();
        }
    }

    /**
     * Plays the catalog item of the event. Without a playable address (offline, or no video info)
     * a note is shown instead.
     */
    public void startPlay(VideoPlayEvent event) {
        if (event == null || event.catalogItem == null) {
            return;
        }
        savePlayRecord();
        // Sent before the helper moves on to the new item. No time spans are stored for a video, so
        // this only reads the store and starts requests, and can run on the main thread.
        recordSyncHelper.submitSurplusRecourd();
        currentItemId = event.catalogItem.id;
        Object user = BaseApplication.getInstance().getUserData();
        if (user != null) {
            recordSyncHelper.startSyncTask(((User) user).id, coursewareId, currentItemId);
        }
        txtTitle.setText(event.catalogItem.title);
        final String itemId = currentItemId;
        String url = findPlayUrl(event.videoInfo == null ? null : JSON.toJSON(event.videoInfo));
        if (!TextUtils.isEmpty(url) || event.catalogItem.mediaId == 0 || !NetUtils.isConnected()) {
            play(url);
            return;
        }
        // The parsed VideoInfo keeps no address, so the play address is read from the raw reply of
        // the same request (VideoCatalogFragment.getVideoInfo).
        OkGo.<String>get(String.format(VIDEO_INFO_URL, event.catalogItem.mediaId + ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (itemId != null && itemId.equals(currentItemId)) {
                            Object json = null;
                            try {
                                json = JSON.parse(s);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            play(findPlayUrl(json));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        RxBus.getDefault().post(new NetworkErrorEvent(e, BUS_TAG));
                        if (itemId != null && itemId.equals(currentItemId)) {
                            play(null);
                        }
                    }
                });
    }

    private void play(String url) {
        if (TextUtils.isEmpty(url)) {
            videoView.stopPlayback();
            txtNoVideo.setVisibility(View.VISIBLE);
            return;
        }
        txtNoVideo.setVisibility(View.GONE);
        videoView.setVideoURI(Uri.parse(url));
        final int seek = currentItemId != null && currentItemId.equals(initItemId) ? playRecordedTime : 0;
        videoView.setOnPreparedListener(mp -> {
            if (seek > 0) {
                videoView.seekTo(seek);
            }
            videoView.start();
        });
    }

    /**
     * The first http(s) address in the video info whose key names a url or play address, or that
     * ends like a video file.
     */
    private static String findPlayUrl(Object node) {
        if (node instanceof JSONObject) {
            for (Map.Entry<String, Object> e : ((JSONObject) node).entrySet()) {
                Object v = e.getValue();
                if (v instanceof String && ((String) v).startsWith("http")) {
                    String key = e.getKey().toLowerCase();
                    String s = ((String) v).toLowerCase();
                    if (key.contains("url") || key.contains("play") || s.contains(".mp4") || s.contains(".m3u8")) {
                        return (String) v;
                    }
                }
            }
            for (Object v : ((JSONObject) node).values()) {
                String found = findPlayUrl(v);
                if (found != null) {
                    return found;
                }
            }
        } else if (node instanceof JSONArray) {
            for (Object v : (JSONArray) node) {
                String found = findPlayUrl(v);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void savePlayRecord() {
        if (TextUtils.isEmpty(currentItemId) || videoView == null) {
            return;
        }
        int position = videoView.getCurrentPosition();
        if (position <= 0) {
            return;
        }
        Object user = BaseApplication.getInstance().getUserData();
        if (user == null) {
            return;
        }
        LearnRecordDBHelper.getInstance().savePlayRecord(((User) user).id, coursewareId, coursewareName,
                coursewareType, currentItemId, moduleUserId, LearnRecordDBHelper.NOT_SYNC, position);
        if (currentItemId.equals(initItemId)) {
            playRecordedTime = position;
        }
    }

    @Override
    protected void onPause() {
        savePlayRecord();
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        recordSyncHelper.submitSurplusRecourd();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (subError != null && !subError.isUnsubscribed()) {
            subError.unsubscribe();
        }
        if (subPlay != null && !subPlay.isUnsubscribed()) {
            subPlay.unsubscribe();
        }
        handler.removeCallbacks(learnTimeTask);
        recordSyncHelper.stopSyncTask();
        videoView.stopPlayback();
        super.onDestroy();
    }
}
