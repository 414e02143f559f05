package com.telnevan.gaojijiao.service;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays a recorded voice file in the foreground (RecordAudioActivity), with the same player calls
 * as IjkPlayerService.PlayTasker, on the platform MediaPlayer, and reports the position every
 * second while playing.
 */
public class Audio {

    public interface UpdateProgress {
        void updateProgress(long curPos);
    }

    private final PlayTasker playTasker;
    private final UpdateProgress updateProgress;

    public Audio(UpdateProgress updateProgress) {
        this.updateProgress = updateProgress;
        this.playTasker = new PlayTasker();
    }

    public PlayTasker getPlayTasker() {
        return playTasker;
    }

    public class PlayTasker {

        private MediaPlayer mMediaPlayer;
        private Timer timer;
        private MediaPlayer.OnCompletionListener completionListener;
        private final Handler handler = new Handler(Looper.getMainLooper());

        /**
         * Loads the file (or url) and starts playing once it is prepared.
         */
        public void loadAudio(String path) {
            try {
                if (mMediaPlayer == null) {
                    mMediaPlayer = new MediaPlayer();
                } else {
                    mMediaPlayer.reset();
                }
                mMediaPlayer.setOnPreparedListener(mp -> {
                    mp.start();
                    startTimer();
                });
                mMediaPlayer.setOnCompletionListener(mp -> {
                    stopTimer();
                    if (completionListener != null) {
                        completionListener.onCompletion(mp);
                    }
                });
                mMediaPlayer.setDataSource(path);
                mMediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                MediaPlayer.OnCompletionListener listener = completionListener;
                if (listener != null) {
                    MediaPlayer mp = mMediaPlayer;
                    handler.post(() -> listener.onCompletion(mp));
                }
            }
        }

        public void startAudio() {
            if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
                startTimer();
            }
        }

        public void pauseAudio() {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                stopTimer();
            }
        }

        public boolean isPlaying() {
            return mMediaPlayer != null && mMediaPlayer.isPlaying();
        }

        /**
         * Stops the progress timer and releases the player; the next loadAudio makes a new one.
         */
        public void resetTimer() {
            stopTimer();
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }

        public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
            completionListener = listener;
        }

        private void startTimer() {
            stopTimer();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(() -> {
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying() && updateProgress != null) {
                            updateProgress.updateProgress(mMediaPlayer.getCurrentPosition());
                        }
                    });
                }
            }, 0, 1000);
        }

        private void stopTimer() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }
}
