/*
 * Records an MP3 voice question while the record button is held, lets the user play the take back,
 * and forwards its file path to AddQuestionActivity. ACTION_DOWN requests permissions, then starts
 * Mp3Recorder and a one-second Timer. ACTION_UP stops both and either discards the take (too
 * short, or finger slid far enough up) or switches to playback mode, while ACTION_CANCEL discards
 * it. mAudioPath, mCurrentRecTime and the timer are shared by the touch handler, the timer task
 * and the click handler, and the discard and cancel paths reset them together. Save starts
 * AddQuestionActivity for a result, which onActivityResult relays before closing.
 */
package com.telnevan.gaojijiao.activity.qa;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseActivity;
import com.telnevan.gaojijiao.base.BaseApplication;
import com.telnevan.gaojijiao.service.Audio;
import com.telnevan.gaojijiao.utils.SDCardUtils;
import com.telnevan.gaojijiao.utils.StringUtils;
import com.telnevan.gaojijiao.utils.ToastUtils;
import com.telnevan.gaojijiao.utils.qa.Mp3Recorder;
import com.telnevan.kotlin.view.popup.XpopupUtils;
import com.rey.material.widget.Button;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音实现类
 */
public class RecordAudioActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener {

    /**
     * At one tick per second, the countdown warning starts at tick 90 (120 - 30) and the recorder
     * is stopped when the counter reaches 119.
     */
    private static final int VIDEO_TIME_MAX_LIMIT = 120;//录制最长限制（秒）
    /**
     * Pixels the finger must rise above the record button's top edge before release discards the
     * take; ACTION_MOVE uses it for the prompt and ACTION_UP for the discard.
     */
    private static final int VIDEO_MOVE_MIN_LIMIT = 100;//手指向上滑动取消的最小距离

    private ImageView mRecorVideo, mRecorVideoPlay;//中间录制按钮、播放按钮
    private TextView mRecordTime, mRecordStatus;//录制时间、提示文本
    private Mp3Recorder mRecorder;
    /**
     * Whole seconds counted by timer ticks, so a 1.9 s hold leaves it at 1, which ACTION_UP treats
     * as too short.
     */
    private int mCurrentRecTime = 0;//当前录制时间
    private Timer timer;//录制计时器
    private Button mRecordCancel, mRecordSave;
    /**
     * Set from Mp3Recorder.startRecording; null or empty means there is nothing to play, save or
     * delete.
     */
    private String mAudioPath;//录音文件路径
    private Audio audio;
    private SimpleDateFormat dateFormat;
    private LinearLayout mLinearlayout;
    private RelativeLayout mRelativelayout;
    private boolean mTouching;//录制按钮是否仍被按住
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_audio);
        setTitleAndBackspace("语音提问");

        mRecordTime = (TextView) findViewById(R.id.text1);//时间文本显示
        mRecorVideo = findViewById(R.id.text2);//录制按钮
        mRecordCancel = findViewById(R.id.button_cancel);//取消录制
        mRecordSave = findViewById(R.id.button_save);//保存录制
        mRecordStatus = findViewById(R.id.text5);//提示文本
        mRecorVideoPlay = findViewById(R.id.start_record);//播放按钮
        mLinearlayout = findViewById(R.id.linearlayout);
        mRelativelayout = findViewById(R.id.relativelayout);
        mRecorVideo.setOnTouchListener(this);
        mRecordCancel.setOnClickListener(this);
        mRecordSave.setOnClickListener(this);
        mRecorVideoPlay.setOnClickListener(this);
        // The recorder writes into the directory SDCardUtils.SDPath returns for "qa".
        String path = SDCardUtils.SDPath(this, "qa");
        mRecorder = new Mp3Recorder(path);
        dateFormat=new SimpleDateFormat("mm:ss",Locale.getDefault());
        // Millisecond durations are formatted as times of day, so UTC is needed to read plain
        // minutes and seconds: 95000 ms gives 01:35 only without a zone offset such as half an
        // hour.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Playback progress callback, which shows the player position in the same mm:ss format as
        // the recording counter.
        audio=new Audio(new Audio.UpdateProgress() {
            @Override
            public void updateProgress(long curPos) {
                mRecordTime.setText(dateFormat.format(curPos));
            }
        });
        // When playback ends the button returns to the paused icon, matching the player so the
        // next click starts it again.
        audio.getPlayTasker().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mRecorVideoPlay!=null){
                    mRecorVideoPlay.setImageResource(R.mipmap.ic_record_pause);
                }
            }
        });
    }

    /**
     * 开启录制计时器
     */
    private void startTimer() {
        // Cancelling any previous timer first keeps a single ticker, so the counter never advances
        // twice per second.
        stopTimer();
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread; posting to the UI thread keeps the
                // counter and the views touched only from the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCurrentRecTime += 1;
                        // From tick 90 the remaining seconds are prefixed; at tick 95 the text
                        // gives 25 seconds left and 01:35.
                        if (mCurrentRecTime >= VIDEO_TIME_MAX_LIMIT - 30) {
                            mRecordTime.setText("还有" + (VIDEO_TIME_MAX_LIMIT - mCurrentRecTime) + "秒时间,请注意\n" + dateFormat.format(mCurrentRecTime*1000));
                        } else {
                            mRecordTime.setText(dateFormat.format(mCurrentRecTime*1000));
                        }
                        // At the limit the recorder is stopped, and the timer is cancelled on the
                        // UI thread.
                        if (mCurrentRecTime == VIDEO_TIME_MAX_LIMIT - 1) {
                            try {
                                mRecorder.stopRecording();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            stopTimer();
                        }
                    }
                });
            }
        };
        // First tick one second after start, then one every second.
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Resets the counter and the recording views, and deletes the recorded file.
     */
    private void discardRecording() {
        mCurrentRecTime = 0;
        mRelativelayout.setVisibility(View.GONE);
        mRecorVideo.setImageResource(R.mipmap.ic_record_audio_pressed);
        mRecordTime.setText(R.string.audio_record_time_label);
        // Clearing the path after deleting the file makes the play button ignore the deleted take.
        if (!StringUtils.isEmpty(mAudioPath)) {
            new File(mAudioPath).delete();
            mAudioPath = null;
        }
    }

    /**
     * 停止录制计时器
     */
    private void stopTimer() {
        // The null check makes repeated calls harmless, since ACTION_UP, ACTION_CANCEL, onDestroy
        // and the limit check in the timer task may all call it.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }


    /**
     * 获得权限并且执行下一步
     */
    private void getPermissionsAndDoNext() {
        // The request emits a single boolean, true only when both permissions are granted, and it
        // may arrive after a system dialog, which is why the touch state is checked again.
        RxPermissions permission = RxPermissions.getInstance(this);
        permission.request(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe(granted -> {
            // The rationale popup shown on ACTION_DOWN is closed whatever the outcome.
            XpopupUtils.instance.dismiss();
            if (granted) {
                // A gesture that has already ended does not start a recording.
                if (!mTouching) {
                    return;
                }
                try {
                    // The path is stored only once recording starts; if startRecording throws, no
                    // timer or indicator is shown.
                    mAudioPath = mRecorder.startRecording();
                    startTimer();
                    mRelativelayout.setVisibility(View.VISIBLE);
                    mRecorVideo.setImageResource(R.mipmap.ic_record_audio_normal);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.showToast("请打开录音和存储权限");
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // top is the record button's top edge in window coordinates, compared below with the
        // finger's raw Y.
        int[] l = new int[2];
        mRecorVideo.getLocationInWindow(l);
        int top = l[1];
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                // Locks the current orientation family for the gesture so the screen does not
                // rotate mid-recording; UP and CANCEL release it.
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }else{
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

                }
                // The rationale popup appears only when either permission is still missing; the
                // request below runs in every case.
                if (!RxPermissions.getInstance(BaseApplication.getInstance()).isGranted(Manifest.permission.RECORD_AUDIO)
                        || !RxPermissions.getInstance(BaseApplication.getInstance()).isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    XpopupUtils.instance.showPermissionPopup(this, "录音和存储权限用于实现语音答疑功能");
                }
                getPermissionsAndDoNext();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with top 1500, a finger at raw Y 1450 gives 1550, which is above 1500,
                // so the normal prompt stays; at raw Y 1350 it gives 1450 and the
                // release-to-cancel prompt shows.
                if (top <event.getRawY()+VIDEO_MOVE_MIN_LIMIT) {
                    mRecordStatus.setText(R.string.move_up_cancle_record_audio_label);
                    mRecordStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_recording_aurion, 0, 0);
                } else {
                    mRecordStatus.setText(R.string.up_cancle_record_audio_label);
                    mRecordStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_exit_recording_audio, 0, 0);
                }
                break;
            // The system took the gesture away, so the take is discarded regardless of its length
            // or the finger position.
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                try {
                    mRecorder.stopRecording();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stopTimer();
                audio.getPlayTasker().resetTimer();
                discardRecording();
                break;
            case MotionEvent.ACTION_UP:
                mTouching = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);//重新获得横竖监听

                try {
                    mRecorder.stopRecording();
                    stopTimer();
                    audio.getPlayTasker().resetTimer();
                    // Releases before the second tick (counter 0 or 1) discard the take; a 1.5 s
                    // hold, for example, has only one tick.
                    if (mCurrentRecTime <= 1) {
                        discardRecording();
                        return true;
                    }
                    // Same threshold as ACTION_MOVE: the finger ended at least 100 px above the
                    // button's top, so the file is deleted and the record button is reset.
                    if (top>=event.getRawY()+VIDEO_MOVE_MIN_LIMIT){
                        new File(mAudioPath).delete();
                        mAudioPath=null;
                        mCurrentRecTime = 0;
                        mRecordTime.setText(R.string.audio_record_time_label);
                        mRecorVideo.setVisibility(View.VISIBLE);
                        mRecorVideoPlay.setVisibility(View.GONE);
                        mRecorVideo.setImageResource(R.mipmap.ic_record_audio_pressed);
                    }else {
                        // A kept take swaps the record button for the play button, shows
                        // mLinearlayout and loads the file for playback.
                        mRecorVideo.setVisibility(View.GONE);
                        mRecorVideoPlay.setVisibility(View.VISIBLE);
                        mLinearlayout.setVisibility(View.VISIBLE);
                        if (mAudioPath!=null) {
                            audio.getPlayTasker().loadAudio(mAudioPath);
                        }
                    }
                    mRelativelayout.setVisibility(View.VISIBLE);
                    mRelativelayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // Consuming every event, including ACTION_DOWN, keeps MOVE and UP arriving for this
        // gesture.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses playback and restores the paused icon so the button matches
        // the player.
        if (audio.getPlayTasker() != null) {
            if (audio.getPlayTasker().isPlaying()){
                audio.getPlayTasker().pauseAudio();
                mRecorVideoPlay.setImageResource(R.mipmap.ic_record_pause);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_record:
                // Without a kept recording the play button does nothing.
                if (StringUtils.isEmpty(mAudioPath)) {
                    return;
                }
                if (audio.getPlayTasker().isPlaying()) {
                    audio.getPlayTasker().pauseAudio();
                    mRecorVideoPlay.setImageResource(R.mipmap.ic_record_pause);
                } else {
                    audio.getPlayTasker().startAudio();
                    mRecorVideoPlay.setImageResource(R.mipmap.ic_record_start);
                }
                break;
            case R.id.button_save:
                // The caller's room, admin, question and user-type extras are copied over with the
                // recorded file path, so AddQuestionActivity builds the matching fragment around
                // this audio.
                int questionType = getIntent().getIntExtra(AddQuestionActivity.KEY_QUESTIONTYPE, 0);
                Intent intent=new Intent(this,AddQuestionActivity.class);
                if (questionType == 1) {
                    intent.putExtra(AddQuestionActivity.KEY_QUESTIONTYPE, 1);
                } else if (questionType == 2) {
                    intent.putExtra(AddQuestionActivity.KEY_QUESTIONTYPE, 2);
                } else {
                    intent.putExtra(AddQuestionActivity.KEY_QUESTIONTYPE, 0);
                }
                intent.putExtra(AddQuestionActivity.KEY_ROOMID,getIntent().getStringExtra(AddQuestionActivity.KEY_ROOMID));
                intent.putExtra(AddQuestionActivity.KEY_ADMIN,getIntent().getBooleanExtra(AddQuestionActivity.KEY_ADMIN,false));
                intent.putExtra(AddQuestionActivity.KEY_QUESTIONID,getIntent().getStringExtra(AddQuestionActivity.KEY_QUESTIONID));
                intent.putExtra(AddQuestionActivity.KEY_QUESTIONTYPE,questionType);
                intent.putExtra(AddQuestionActivity.KEY_USERTYPE,getIntent().getIntExtra(AddQuestionActivity.KEY_USERTYPE,-1));
                intent.putExtra(AddQuestionActivity.KEY_AUDIO_RECORD_PATH,mAudioPath);
                // The request code is not checked; onActivityResult relays any result and closes
                // this screen.
                startActivityForResult(intent,51);
                // RESULT_OK is set now; onActivityResult later replaces it with the outcome of
                // AddQuestionActivity.
                setResult(Activity.RESULT_OK);
                break;
            case R.id.button_cancel:
                // Deleting the file and clearing the path, timer and player returns the screen to
                // its initial record state.
                if (!StringUtils.isEmpty(mAudioPath)) {
                    new File(mAudioPath).delete();
                }
                if (audio.getPlayTasker().isPlaying()) {
                    audio.getPlayTasker().pauseAudio();
                }
                stopTimer();
                audio.getPlayTasker().resetTimer();
                mAudioPath = null;
                mCurrentRecTime = 0;
                mRecordTime.setText(R.string.audio_record_time_label);

                mRelativelayout.setVisibility(View.GONE);
                mLinearlayout.setVisibility(View.INVISIBLE);
                mRecorVideo.setVisibility(View.VISIBLE);
                mRecorVideoPlay.setVisibility(View.GONE);
                mRecorVideo.setImageResource(R.mipmap.ic_record_audio_pressed);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result but RESULT_OK from AddQuestionActivity becomes RESULT_CANCELED for this
        // activity's caller.
        if (resultCode==Activity.RESULT_OK){
            setResult(Activity.RESULT_OK);
        }else {
            setResult(Activity.RESULT_CANCELED);
        }
        // The recording screen closes after the question screen returns, whatever its result.
        finish();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticking and recording if the activity goes away mid-hold; exceptions from
        // stopRecording are printed and ignored, as it also runs when no recording is active.
        stopTimer();
        try {
            mRecorder.stopRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }
        audio.getPlayTasker().resetTimer();
        // The receiver field is static and shared; it is nulled whether or not unregistering
        // succeeds, so the next onStart registers a new one.
        if (mHomeKeyReceiver != null){
            try {
                unregisterReceiver(mHomeKeyReceiver);
                mHomeKeyReceiver = null;
            }catch (Exception e){
                mHomeKeyReceiver = null;
            }
        }
    }
    // home键广播
    private static HomeReceiver mHomeKeyReceiver = null;
    /**
     * Reacts to ACTION_CLOSE_SYSTEM_DIALOGS by pausing playback, but only when the "reason" extra
     * equals SYSTEM_DIALOG_REASON_HOME_KEY; other reasons are ignored.
     */
    class HomeReceiver extends BroadcastReceiver {
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "RecordHomekey";

        public HomeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    // The pause and icon change run on the UI thread, like the other playback
                    // controls here.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (audio.getPlayTasker() != null) {
                                if (audio.getPlayTasker().isPlaying()){
                                    audio.getPlayTasker().pauseAudio();
                                    mRecorVideoPlay.setImageResource(R.mipmap.ic_record_pause);
                                }
                            }
                        }
                    });
                }
            }
        }

    }
    protected void onStart() {
        super.onStart();
        // 注册home键广播
        try{
            // Registers only while the static field is empty, so one receiver is live at a time;
            // registration errors are ignored.
            if (mHomeKeyReceiver==null){
                mHomeKeyReceiver = new HomeReceiver();
                IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                registerReceiver(mHomeKeyReceiver, homeFilter);
            }
        }catch (Exception e){
        }
    }
}
