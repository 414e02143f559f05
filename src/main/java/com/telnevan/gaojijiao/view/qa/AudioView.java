/*
 * Wraps one MediaPlayer for an audio attachment and reports its state to an AudioViewCallback as a
 * time string and a play/pause icon. startMediaPlayer prepares the source asynchronously; once it
 * is prepared, a Timer ticks every second and posts to a Handler, which pushes the current
 * position while playing. onClick toggles playback only after preparation. resetTimer, used when
 * replacing the player and by onDestroy, cancels the timer and releases the player.
 */
package com.telnevan.gaojijiao.view.qa;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;

import com.telnevan.R;

import java.util.Timer;
import java.util.TimerTask;

public class AudioView {

    private AudioViewCallback mCallback;
    private Timer mUpdateTimer;
    private MediaPlayer mMediaPlayer;
    /**
     * Set only in onPrepared and cleared by resetTimer; onClick and init ignore the player until
     * it is true.
     */
    private boolean isPrePared = false;

    public AudioView(AudioViewCallback callback) {
        mCallback = callback;
    }

    //当视图销毁时，关闭定时器，释放音频资源
    public void onDestroy() {
        // Clearing handler before resetTimer means a timer tick already running finds null and
        // posts nothing.
        handler.removeMessages(1);
        handler = null;
        resetTimer();
    }

    //用来刷新界面
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Posted each second by startTimer; shows the current position, for example 75000 ms
            // becomes 75 s, formatted as 01:15.
            if (msg.what == 1) {
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mCallback.setAudioText(DateUtils.formatElapsedTime(mMediaPlayer.getCurrentPosition() / 1000));
                }
            }
            super.handleMessage(msg);
        }
    };

    public void init() {
        if (mMediaPlayer != null && isPrePared) {
            if (mMediaPlayer.isPlaying()) {
                mCallback.setAudioImage(R.mipmap.ic_audio_play);
            } else {
                mCallback.setAudioImage(R.mipmap.ic_audio_pause);
            }
        }
    }

    /**
     * Playback starts only here; preparing alone does not play.
     */
    public void onClick() {
        if (mMediaPlayer != null && isPrePared) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mCallback.setAudioImage(R.mipmap.ic_audio_pause);
            } else {
                mMediaPlayer.start();
                mCallback.setAudioImage(R.mipmap.ic_audio_play);
            }
        }
    }

    public void stop() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCallback.setAudioImage(R.mipmap.ic_audio_pause);
        }
    }

    public void startMediaPlayer(String path) {
        try {
            // Any previous player and timer are released first, so one instance holds at most one
            // player.
            if (mMediaPlayer != null) {
                resetTimer();
            }
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isPrePared = true;
                    // Ticks start after one second and repeat every second until resetTimer
                    // cancels them.
                    startTimer();
                    if (mMediaPlayer != null) {
                        mCallback.setAudioText(DateUtils.formatElapsedTime(mMediaPlayer.getDuration() / 1000));
                    }
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mCallback.setAudioImage(R.mipmap.ic_audio_pause);
                    mCallback.setAudioText(DateUtils.formatElapsedTime(mMediaPlayer.getDuration() / 1000));
                }
            });
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startTimer() {
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                // Copied to a local because onDestroy may null the field from another thread
                // between the check and the use.
                Handler h = handler;
                if (h != null) {
                    h.sendMessage(message);
                }
            }
        };
        mUpdateTimer = new Timer();
        mUpdateTimer.schedule(mTimerTask, 1000, 1000);
    }

    private void resetTimer() {
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            mUpdateTimer.purge();
            mUpdateTimer = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isPrePared = false;
    }

    public interface AudioViewCallback {
        void setAudioText(String text);

        void setAudioImage(int imageIndex);
    }
}
