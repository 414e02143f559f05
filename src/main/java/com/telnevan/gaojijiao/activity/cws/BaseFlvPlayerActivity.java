/*
 * Abstract base for player screens that bind to IjkPlayerService, receive its PlayTasker and react
 * to network changes and a fifteen-minute timer. A subclass calls doBindService; on connection a
 * prepared listener is attached and the PlayTasker is passed to the abstract onServiceConnected.
 * The first prepared event hides the loading dialog and registers the network receiver created in
 * onCreate. When the connection moves to mobile data, playback is paused and the user is asked
 * whether to continue. startTimerTask schedules a one-shot task that pauses playback and shows a
 * notice, and onDestroy unbinds, cancels the timer and unregisters the receiver.
 */
package com.telnevan.gaojijiao.activity.cws;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseActivity;
import com.telnevan.gaojijiao.courseware.NetWorkReceiver;
import com.telnevan.gaojijiao.courseware.OnNetChangeListener;
import com.telnevan.gaojijiao.service.IjkPlayerService;
import com.telnevan.gaojijiao.utils.DialogUtils;
import com.rey.material.app.Dialog;

import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public abstract class BaseFlvPlayerActivity extends BaseActivity implements OnNetChangeListener {
    protected boolean isFlvExit;//是否可以退出
    protected IjkPlayerService.PlayTasker playTasker;//播放任务
    private Timer timer;
    private AlertTimerTask alertTimerTask;
    private Handler mainHandler = new Handler();
    /**
     * Holds the result of bindService, so doUnbindService only unbinds a binding that actually
     * succeeded.
     */
    protected boolean mIsBound;
    protected ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder is cast to IjkPlayerService.LocalBinder, whose getService hands back the
            // PlayTasker used for all playback calls here.
            IjkPlayerService.LocalBinder localBinder = (IjkPlayerService.LocalBinder) iBinder;
            playTasker = localBinder.getService();
            playTasker.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    disMissLoadingDialog();
                    // The receiver is registered only once, on the first prepared event, so
                    // network callbacks start only after playback is ready; the same flag gates
                    // unregistering in onDestroy.
                    if(!networkReceiverHasInit){
                        netWorkReceiver.initReceiver(BaseFlvPlayerActivity.this,BaseFlvPlayerActivity.this);
                        networkReceiverHasInit = true;
                    }
                }
            });
            BaseFlvPlayerActivity.this.onServiceConnected(playTasker);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    protected abstract void onServiceConnected(IjkPlayerService.PlayTasker playTasker);

    private NetWorkReceiver netWorkReceiver;
    private boolean networkReceiverHasInit = false;
    private boolean wifiDialogIsShow = false;
    /**
     * Once the user chooses to keep playing on mobile data, this stays true and later
     * on3GConnected calls return early for the rest of the activity's life.
     */
    private boolean canUse3G = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        netWorkReceiver = new NetWorkReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        doUnbindService();
        cancleTimerTask();
        if(netWorkReceiver != null&&networkReceiverHasInit){
            netWorkReceiver.unRegisterReceiver(this);
            netWorkReceiver = null;
        }
    }

    protected void doBindService() {
        Intent intent = new Intent(this, IjkPlayerService.class);
        mIsBound = bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    protected void doUnbindService() {
        // The flag prevents a second unbind, since unbindService throws IllegalArgumentException
        // for a connection that is not bound.
        if (mIsBound) {
            synchronized (connection){
                if (playTasker != null) {
                    // The PlayTasker's timer is reset and the reference dropped before unbinding.
                    playTasker.resetTimer();//释放定时器
                    playTasker = null;
                }
                unbindService(connection);
                mIsBound = false;
            }
        }
    }

    private void showWifiIsNotUesdDialog(final DialogUtils.OnDialogListener2 listener){
        String title = "提醒";
        String content = "wifi已断开，继续播放会消耗流量！";
        String cancle = "继续播放";
        String confirm = "停止播放";
        DialogUtils.showDialog(this, title, content, cancle, confirm, listener);
    }

    @Override
    public void on3GConnected() {
        // Returns early while exiting, while the dialog is already up, or after the user allowed
        // mobile data; otherwise pauses playback and asks.
        if (isFlvExit)
            return;
        if(wifiDialogIsShow)
            return;

        if(canUse3G){
            return;
        }
        if (playTasker != null) {
            if (playTasker.isPlaying()) {
                playTasker.pauseAudio();
            }
        }
        showWifiIsNotUesdDialog(new DialogUtils.OnDialogListener2() {
            @Override
            public void onPositiveActionClicked(Dialog dialog) {
                dialog.dismiss();
                wifiDialogIsShow = false;
                // Accepting resumes playback and suppresses further prompts; the negative action
                // only closes the dialog and leaves playback paused.
                canUse3G = true;
                playTasker.startAudio();
            }

            @Override
            public void onNegativeActionClicked(Dialog dialog) {
                dialog.dismiss();
                wifiDialogIsShow = false;
            }
        });

        // Set after showing the dialog so repeated mobile-data events don't stack more dialogs.
        wifiDialogIsShow = true;
    }

    @Override
    public void onNotConnected() {
    }

    private void showNoTouchAlertDialog() {
        // Posted to the main handler because this is called from the Timer's background thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String content = getResources().getString(R.string.cancle_timer);
                DialogUtils.showDialog(BaseFlvPlayerActivity.this, "提示", content, "确定", new DialogUtils.OnDialogListener1() {
                    @Override
                    public void onActionClicked(Dialog dialog) {
                        dialog.dismiss();
                        playTasker.startAudio();
                    }
                });
            }
        });
    }

    /**
     * Runs on the Timer thread; both the pause and the dialog are posted to the main handler in
     * that order, so playback is paused before the notice appears.
     */
    private class AlertTimerTask extends TimerTask {

        @Override
        public void run() {
            if (mainHandler == null)
                return;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    playTasker.pauseAudio();
                }
            });

            showNoTouchAlertDialog();
        }
    }

    protected void startTimerTask() {
        // Cancelling first leaves only one pending task; 15 * 60 * 1000 = 900000 ms, so the task
        // fires once, fifteen minutes after this call.
        cancleTimerTask();
        timer = new Timer();
        alertTimerTask = new AlertTimerTask();
        timer.schedule(alertTimerTask, 15 * 60 * 1000);
    }

    protected void cancleTimerTask() {
        if (timer != null) {
            // A cancelled Timer cannot schedule again, which is why startTimerTask always creates
            // a new one.
            timer.cancel();
            timer = null;
        }
        if (alertTimerTask != null) {
            alertTimerTask.cancel();
            alertTimerTask = null;
        }
    }

    @Override
    public void onWifiConnected() {
    }

    @Override
    public void onWifiNotConnected() {
    }
}
