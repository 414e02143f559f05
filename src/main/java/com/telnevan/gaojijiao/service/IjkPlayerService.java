/*
 * Bound service that plays one audio stream at a time with IjkMediaPlayer so playback can go on in
 * the background. A client binds, receives a PlayTasker, stores its listeners on it, then calls
 * loadAudio and afterwards startAudio, pauseAudio, stopAudio or seekTo. When preparation
 * completes, playback starts and a Timer posts position and duration once a second through a
 * Handler to the UpdateProgressListener, but only while the player is playing. Listeners must be
 * set before loadAudio, since it applies them to the player; destroying the service cancels the
 * timer and releases the player.
 */
package com.telnevan.gaojijiao.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.telnevan.gaojijiao.courseware.OnIjkPlayerListener;

import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * ijkplayer的封装，用于支持音频的背景播放
 */
public class IjkPlayerService extends Service {

    /**
     * Created once in onCreate and returned on every bind, so all clients share the same
     * PlayTasker.
     */
    private IBinder mBinder;
    /**
     * Message code marking progress updates; ProgressTask sets it and timerHandler matches it.
     */
    private static int HANDLER_PROGRESS;
    private PlayTasker playTasker;

    public IjkPlayerService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        playTasker = new PlayTasker();
        mBinder = new LocalBinder();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // resetTimer both stops progress updates and frees the player; the field is then cleared
        // so a LocalBinder kept by a client returns null afterwards.
        if (playTasker != null) {
            playTasker.resetTimer();
            playTasker = null;
        }
    }

    public class LocalBinder extends Binder {
        /**
         * Returns the PlayTasker rather than the service itself.
         */
        public PlayTasker getService() {
            return playTasker;
        }
    }

    /**
     * Player controller handed to bound clients; mMediaPlayer is null before the first loadAudio
     * and after resetTimer or release, and the playback methods check for that before using it.
     */
    public class PlayTasker {

        /**
         * Must be set before loadAudio, because the prepared callback calls it directly.
         */
        private OnIjkPlayerListener playerListener; //播放器状态监听
        private IjkMediaPlayer mMediaPlayer;
        private Timer timer;
        private UpdateProgressListener mProgressListener;
        //播放器监听器
        private IMediaPlayer.OnPreparedListener onPreparedListener;
        private IMediaPlayer.OnSeekCompleteListener seekCompleteListener;
        private IMediaPlayer.OnInfoListener infoListener;
        private IMediaPlayer.OnCompletionListener completionListener;
        private IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
        private IMediaPlayer.OnErrorListener onErrorListener;

        /**
         * Cancels any earlier timer first so repeated preparations leave one progress task; the
         * first tick comes one second after scheduling, then one per second.
         */
        public void startTimer() {
            ProgressTask task = new ProgressTask();
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(task, 1000, 1000);

        }

        /**
         * Unlike release, this also resets the player before releasing it and purges cancelled
         * tasks; onDestroy uses it.
         */
        public void resetTimer() {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }

        /**
         *
         * @param url 音频播放地址
          */
        public void loadAudio(String url) {
            // Exceptions from creating, configuring or preparing the player are caught with no
            // action, so they produce no callback.
            try {
                // The player is reused across loads; reset returns it to the idle state so a new
                // data source can be set.
                if (mMediaPlayer == null) {
                    mMediaPlayer = new IjkMediaPlayer();
                } else {
                    mMediaPlayer.reset();
                }
                // Playback starts on its own once prepared: the timer starts first, the client's
                // prepared listener runs last.
                mMediaPlayer.setOnPreparedListener(mp -> {
                    startTimer();
                    mMediaPlayer.start();
                    playerListener.onStartAudio();
                    if (onPreparedListener != null)
                        onPreparedListener.onPrepared(mp);
                });
                // Listener fields are read now, so setters called later only take effect on the
                // next loadAudio.
                mMediaPlayer.setOnCompletionListener(completionListener);
                mMediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
                mMediaPlayer.setOnInfoListener(infoListener);
                mMediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
                mMediaPlayer.setOnErrorListener(onErrorListener);
                mMediaPlayer.setDataSource(IjkPlayerService.this, Uri.parse(url));
                mMediaPlayer.prepareAsync();
            } catch (Exception e) {
            }
        }

        public void startAudio() {
            // Acts only when a player exists and is not already playing, so repeated calls notify
            // the listener once.
            if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
                playerListener.onStartAudio();
            }
        }

        public void pauseAudio() {
            // Does nothing without a listener, a player, or active playback.
            if (playerListener == null || mMediaPlayer == null || !mMediaPlayer.isPlaying())
                return;
            mMediaPlayer.pause();
            playerListener.onPauseAudio();
        }

        public void stopAudio() {
            if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                playerListener.onStopAudio();
            }
        }

        public void seekTo(long timeMillis) {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekTo(timeMillis);
            }
        }

        /**
         * Stops the timer and frees the player without resetting it; the next loadAudio then
         * builds a new player.
         */
        public void release() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }

        /**
         * Returns 0 when no player exists, as getDuration does.
         */
        public long getCurrentPosition() {
            if (mMediaPlayer != null) {
                return mMediaPlayer.getCurrentPosition();
            }
            return 0;
        }

        public long getDuration() {
            if (mMediaPlayer != null) {
                return mMediaPlayer.getDuration();
            }
            return 0;
        }

        public IjkMediaPlayer getMediaPlayer() {
            if (mMediaPlayer == null) {
                return null;
            }
            return mMediaPlayer;
        }

        public boolean isPlaying() {
            if (mMediaPlayer != null) {
                return mMediaPlayer.isPlaying();
            }
            return false;
        }

        public void setOnIjkPlayerListener(OnIjkPlayerListener listener) {
            playerListener = listener;
        }

        public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
            onPreparedListener = listener;
        }

        public void setOnProgressListener(UpdateProgressListener listener) {
            mProgressListener = listener;
        }

        public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
            seekCompleteListener = listener;
        }

        public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
            infoListener = listener;
        }

        public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
            completionListener = listener;
        }

        public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
            bufferingUpdateListener = listener;
        }

        /**
         * Bound to the main thread's Looper because PlayTasker is built in onCreate, so progress
         * reaches the listener on the main thread, not the Timer thread.
         */
        private Handler timerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HANDLER_PROGRESS) { //更新播放进度
                    // Holds position then duration in milliseconds, as ProgressTask read them from
                    // the player.
                    long[] data = (long[]) msg.obj;
                    long current = data[0];
                    long total = data[1];
                    if (mProgressListener != null) {
                        mProgressListener.updateProgress(current, total);
                    }
                }
            }
        };

        private class ProgressTask extends TimerTask {

            @Override
            public void run() {
                Message message = timerHandler.obtainMessage();
                message.what = HANDLER_PROGRESS;
                // Reads the field once so the checks below use one reference even if the field is
                // cleared meanwhile.
                IjkMediaPlayer player = mMediaPlayer;
                if (player != null) {
                    long current = player.getCurrentPosition();
                    long total = player.getDuration();
                    long[] data = {current, total};
                    message.obj = data;
                }
                // Ticks while paused or stopped send nothing, so the listener gets no updates
                // until playback resumes.
                if (player != null && player.isPlaying()) {
                    timerHandler.sendMessage(message);
                }

            }
        }
    }

    /**
     * 音频播放进度接口
     */
    public interface UpdateProgressListener {
        /**
         * 播放进度更新
         * @param current 当前播放ms
         * @param total 总时长
         */
        void updateProgress(long current, long total);
    }


}
