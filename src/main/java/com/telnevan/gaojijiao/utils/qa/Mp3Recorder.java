package com.telnevan.gaojijiao.utils.qa;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records speech from the microphone into a file of its own. The path given is the folder (as
 * from SDCardUtils.SDPath) or a file path; each recording in a folder gets a new "<time>.mp3" name.
 *
 * The platform has no MP3 encoder, so the sound is AAC in an ADTS stream (a frame stream like MP3's,
 * which MediaPlayer and the players of the app read); the ".mp3" name keeps the app's audio
 * handling, which goes by that extension.
 */
public class Mp3Recorder {
    private final String mPath;
    private MediaRecorder mRecorder;
    private String mCurrentFile;

    public Mp3Recorder(String path) {
        mPath = path;
    }

    /**
     * Starts recording.
     *
     * @return the path of the file being recorded
     */
    public String startRecording() throws IOException {
        if (mRecorder != null) {
            stopRecording();
        }
        File file = outputFile();
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("Can not create " + dir);
        }
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(64000);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            file.delete();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        mRecorder = recorder;
        mCurrentFile = file.getAbsolutePath();
        return mCurrentFile;
    }

    /**
     * Stops and closes the recording; does nothing when none runs.
     */
    public void stopRecording() throws IOException {
        MediaRecorder recorder = mRecorder;
        mRecorder = null;
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when nothing was recorded yet (released at once): the file is of no
            // use. The caller's clean-up must still run, so this is not thrown on.
            if (mCurrentFile != null) new File(mCurrentFile).delete();
        } finally {
            recorder.release();
        }
    }

    private File outputFile() {
        File target = new File(mPath);
        if (mPath.endsWith(File.separator) || target.isDirectory()) {
            return new File(target, System.currentTimeMillis() + ".mp3");
        }
        return target;
    }
}
