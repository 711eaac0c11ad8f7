/*
 * Plays or records an audio file by path, keeping at most one MediaPlayer and one MediaRecorder in
 * static fields. Each stop method releases its object and nulls the field, so the next start
 * creates a fresh one.
 */
package com.syronix.xiaolushizi.util;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;

public class AudioRecorderUtil {
    private static final String LOG_TAG = "AudioRecorderUtil";
    private static MediaRecorder recorder = null;
    private static MediaPlayer player = null;

    /**
     * An existing player is reset and reused. prepare runs synchronously, and an IOException is
     * only logged, which keeps the player so the next call resets it.
     */
    public static void startPlaying(String fileName) {
        if (player == null)
            player = new MediaPlayer();
        else
            player.reset();

        try {
            player.setDataSource(fileName);
            player.prepare();
            player.start();
        } catch (IOException e) {
            Log.e(LOG_TAG, "player prepare() failed");
        }
    }

    public static void stopPlaying() {
        if (player == null)
            return;
        player.release();
        player = null;
    }

    public static void startRecording(String fileName) {
        // already recording
        if (recorder != null)
            return;
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // MediaRecorder needs this order: audio source, then output format, then encoder, with the
        // output file set before prepare.
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setOutputFile(fileName);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            recorder.prepare();
        } catch (IOException e) {
            Log.e(LOG_TAG, "recorder prepare() failed");
            recorder.release();
            recorder = null;
            return;
        }

        recorder.start();
    }

    public static void stopRecording() {
        if (recorder == null)
            return;

        try {
            // stop throws a RuntimeException when no valid audio was captured, as right after
            // start; it is logged and the recorder is still released.
            recorder.stop();
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, "recorder stop() failed");
        }
        recorder.release();
        recorder = null;
    }

    public static void stopRecordAll() {
        stopRecording();

        if (player == null)
            return;
        player.release();
        player = null;
    }

}
