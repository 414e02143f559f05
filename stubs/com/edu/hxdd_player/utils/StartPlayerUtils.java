/*
 * Stand-in for the hxdd courseware player (com.edu.hxdd_player): the builder that opens the
 * player. The player can't run here: play() records what it was asked to play (lastPlayed) and,
 * while "playing", calls the time callback on the main looper each time the set number of seconds
 * has passed, with the courseware's chapter id and code, until stopPlaying() is called or another
 * courseware is played.
 */
package com.edu.hxdd_player.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.edu.hxdd_player.bean.parameters.GetChapter;
import com.edu.hxdd_player.callback.TimeCallBack;

public class StartPlayerUtils {

    /** The player last started with play(), or null. */
    public static StartPlayerUtils lastPlayed;

    public final Context context;
    public final GetChapter chapter;
    public int colorPrimary;
    public boolean downLoad;
    /** Seconds of playing between time callbacks; 0 when no callback is set. */
    public int callBackSeconds;
    public TimeCallBack timeCallBack;
    private boolean playing;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            timeCallBack.onTime(chapter == null ? null : chapter.catalogId,
                    chapter == null ? null : chapter.coursewareCode);
            if (playing) {
                handler.postDelayed(this, callBackSeconds * 1000L);
            }
        }
    };

    public StartPlayerUtils(Context context, GetChapter chapter) {
        this.context = context;
        this.chapter = chapter;
    }

    public StartPlayerUtils colorPrimary(int color) {
        colorPrimary = color;
        return this;
    }

    public StartPlayerUtils downLoad(boolean allowed) {
        downLoad = allowed;
        return this;
    }

    public StartPlayerUtils callBackTime(int seconds, TimeCallBack callBack) {
        callBackSeconds = Math.max(1, seconds);
        timeCallBack = callBack;
        return this;
    }

    public void play() {
        stopPlaying();
        lastPlayed = this;
        playing = true;
        if (timeCallBack != null) {
            handler.postDelayed(tick, callBackSeconds * 1000L);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Ends the playing of lastPlayed (as the user leaving the player), stopping its callbacks. */
    public static void stopPlaying() {
        if (lastPlayed != null) {
            lastPlayed.playing = false;
            lastPlayed.handler.removeCallbacks(lastPlayed.tick);
        }
    }
}
