package com.telnevan.gaojijiao.courseware;

/**
 * Play state of IjkPlayerService.PlayTasker.
 */
public interface OnIjkPlayerListener {
    void onStartAudio();

    void onPauseAudio();

    void onStopAudio();
}
