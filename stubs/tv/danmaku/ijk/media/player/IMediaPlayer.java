/*
 * Stand-in for ijkplayer (tv.danmaku.ijk.media.player): the player's listener interfaces and info
 * codes. IjkMediaPlayer hands the work on to android.media.MediaPlayer, and these codes are the
 * platform's (MediaPlayer.MEDIA_INFO_*).
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;

public interface IMediaPlayer {

    int MEDIA_INFO_BUFFERING_START = MediaPlayer.MEDIA_INFO_BUFFERING_START;
    int MEDIA_INFO_BUFFERING_END = MediaPlayer.MEDIA_INFO_BUFFERING_END;
    /** Buffered bytes changed; android.media.MediaPlayer never reports it. */
    int MEDIA_INFO_BUFFERING_BYTES_UPDATE = 502;

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
