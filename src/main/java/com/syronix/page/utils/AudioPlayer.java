package com.syronix.page.utils;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.syronix.plugin.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioPlayer {
    /**
     * JSON keys written by callToJSONObject.
     */
    private static final String OUTPUT_CODE = "code";
    private static final String OUTPUT_DURATION = "duration";
    private static final String OUTPUT_ERRMSG = "errMsg";
    private static final String OUTPUT_DATA = "data";

    /**
     * Created lazily by getInstance, so every caller shares the same maps and players.
     */
    private static AudioPlayer instance;

    private Map<String, MediaPlayer> netMediaPlayerMap = new HashMap<>();
    private Map<String, MediaPlayer> rawMediaPlayerMap = new HashMap<>();

    /**
     * A true entry means pauseMedia paused that source. It is removed on resume, completion,
     * error, close or replacement.
     */
    private Map<String, Boolean> pauseStatusMap = new HashMap<>();

    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /**
     * Resume is checked before routing, so a paused source continues from where it stopped and the
     * new loop value is ignored. Empty or null data returns without any callback. For a fresh
     * start, code 200 arrives later from the prepared listener rather than from this call.
     */
    public void startPlay(Activity activity, String data, boolean loop, Callback callBack) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        if (isRestoreMedia(data)) {
            MediaPlayer mediaPlayer = findMediaPlayer(data);
            restoreMedia(mediaPlayer, data, callBack);
        } else if (data.startsWith("http://") || data.startsWith("https://")) {
            startNetPlay(data, loop, callBack);
        } else {
            startRawPlay(activity, data, loop, callBack);
        }
    }

    /**
     * With empty data, every playing player in both maps is paused. The single 403 report then
     * carries the empty data and duration 0, because media stays null. Otherwise only the matching
     * player is paused.
     */
    public void pausePlay(String data, Callback callback) {
        MediaPlayer media = null;
        if (TextUtils.isEmpty(data)) {
            if (netMediaPlayerMap != null && netMediaPlayerMap.size() > 0) {
                for (Map.Entry<String, MediaPlayer> entry : netMediaPlayerMap.entrySet()) {
                    pauseMedia(entry.getValue(), entry.getKey());
                }
            }
            if (rawMediaPlayerMap != null && rawMediaPlayerMap.size() > 0) {
                for (Map.Entry<String, MediaPlayer> entry : rawMediaPlayerMap.entrySet()) {
                    pauseMedia(entry.getValue(), entry.getKey());
                }
            }

        } else {
            // The scheme decides which map is searched, mirroring startPlay's routing.
            media = (data.startsWith("http://") || data.startsWith("https://"))
                    ? getNetInstance(data) : getRawInstance(data);
            pauseMedia(media, data);
        }
        // The 403 is reported even when nothing was found or nothing was playing.
        retInterrupt(data, media, callback);
    }

    private MediaPlayer findMediaPlayer(String data) {
        if (netMediaPlayerMap != null && netMediaPlayerMap.containsKey(data)) {
            return netMediaPlayerMap.get(data);
        }
        if (rawMediaPlayerMap != null && rawMediaPlayerMap.containsKey(data)) {
            return rawMediaPlayerMap.get(data);
        }
        return null;
    }

    /**
     * True only when the source is flagged paused and its player is still held. A flag without a
     * player falls through to a fresh start.
     */
    private boolean isRestoreMedia(String data) {
        return pauseStatusMap != null && pauseStatusMap.containsKey(data)
                && pauseStatusMap.get(data)
                && ((netMediaPlayerMap != null && netMediaPlayerMap.containsKey(data))
                || (rawMediaPlayerMap != null && rawMediaPlayerMap.containsKey(data)));
    }

    /**
     * Calling start on a paused MediaPlayer resumes from the paused position. The flag is cleared
     * only after the 200 report.
     */
    private void restoreMedia(MediaPlayer mediaPlayer, String data, Callback callBack) {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        retStart(data, mediaPlayer, callBack);
        pauseStatusMap.remove(data);
    }

    /**
     * Only a player that is currently playing gets flagged. A player still preparing is untouched
     * and will start when prepared.
     */
    private void pauseMedia(MediaPlayer mediaPlayer, String data) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            pauseStatusMap.put(data, true);
        }
    }

    /**
     * Any existing player for this URL is released and replaced, so a second startPlay on a
     * playing URL restarts it from the beginning.
     */
    private void startNetPlay(final String data, final boolean loop, final Callback callBack) {
        MediaPlayer mediaPlayer = null;
        try {
            if (netMediaPlayerMap != null && netMediaPlayerMap.containsKey(data)) {
                mediaPlayer = netMediaPlayerMap.get(data);
                if (mediaPlayer != null) {
                    releaseMediaPlayer(mediaPlayer);
                    netMediaPlayerMap.remove(data);
                    if (pauseStatusMap != null) {
                        pauseStatusMap.remove(data);
                    }
                }
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(data);
            mediaPlayer.setLooping(loop);
            // prepareAsync returns at once; playback and the 200 report happen in onPrepared.
            mediaPlayer.prepareAsync();

            // Registered before preparation finishes, so pause and close can find the player while
            // it is still loading.
            netMediaPlayerMap.put(data, mediaPlayer);

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    retStart(data, mp, callBack);
                }
            });

            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener as well.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    retErr(data, callBack);
                    releaseMediaPlayer(mp);
                    if (netMediaPlayerMap.containsKey(data)) {
                        netMediaPlayerMap.remove(data);
                    }
                    if (pauseStatusMap != null) {
                        pauseStatusMap.remove(data);
                    }
                    return true;
                }
            });

            // A looping player restarts instead of completing, so this runs only for non-looping
            // playback.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    retComplete(data, callBack);
                    releaseMediaPlayer(mp);
                    if (netMediaPlayerMap.containsKey(data)) {
                        netMediaPlayerMap.remove(data);
                    }
                    if (pauseStatusMap != null) {
                        pauseStatusMap.remove(data);
                    }
                }
            });

        } catch (IOException e) {
            if (mediaPlayer != null) {
                releaseMediaPlayer(mediaPlayer);
            }
            e.printStackTrace();
            retErr(data, callBack);
        }
    }

    private void startRawPlay(final Activity activity, String data, boolean loop, final Callback callBack) {
        MediaPlayer mediaPlayer = null;
        try {
            // For example, "ding.mp3" yields "ding", which is compared with R.raw field names.
            // Because the extension is ignored, "ding.wav" finds the same resource but is tracked
            // under a separate map key.
            String[] names = data.split("\\.");
            boolean isExist = false;
            int resId = 0;
            Field[] fields = R.raw.class.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                if (fields[i].getName().equals(names[0])) {
                    // The field is static, so the object argument to getInt plays no part in the
                    // value read.
                    resId = fields[i].getInt(R.raw.class);
                    isExist = true;
                    break;
                }
            }
            // An unmatched name reports 500 without creating any player.
            if (isExist) {
                if (rawMediaPlayerMap != null && rawMediaPlayerMap.containsKey(data)) {
                    mediaPlayer = rawMediaPlayerMap.get(data);
                    if (mediaPlayer != null) {
                        releaseMediaPlayer(mediaPlayer);
                        rawMediaPlayerMap.remove(data);
                        if (pauseStatusMap != null) {
                            pauseStatusMap.remove(data);
                        }
                    }
                }
                mediaPlayer = new MediaPlayer();
                // The descriptor is closed on both paths: after setup succeeds, or in the inner
                // catch before rethrowing.
                AssetFileDescriptor fd = activity.getResources().openRawResourceFd(resId);
                mediaPlayer.reset();
                try {
                    mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                } catch (IOException e) {
                    fd.close();
                    // Rethrown so the outer catch releases the player and reports 500.
                    throw e;
                }
                mediaPlayer.setLooping(loop);
                mediaPlayer.prepareAsync();

                rawMediaPlayerMap.put(data, mediaPlayer);

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        retStart(data, mp, callBack);
                    }
                });

                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        retErr(data, callBack);
                        releaseMediaPlayer(mp);
                        if (rawMediaPlayerMap.containsKey(data)) {
                            rawMediaPlayerMap.remove(data);
                        }
                        if (pauseStatusMap != null) {
                            pauseStatusMap.remove(data);
                        }
                        return true;
                    }
                });

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        retComplete(data, callBack);
                        releaseMediaPlayer(mp);
                        if (rawMediaPlayerMap.containsKey(data)) {
                            rawMediaPlayerMap.remove(data);
                        }
                        if (pauseStatusMap != null) {
                            pauseStatusMap.remove(data);
                        }
                    }
                });

                fd.close();
            } else {
                retErr(data, callBack);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (null != mediaPlayer) {
                releaseMediaPlayer(mediaPlayer);
            }
            retErr(data, callBack);
        } catch (IOException e) {
            if (null != mediaPlayer) {
                releaseMediaPlayer(mediaPlayer);
            }
            e.printStackTrace();
            retErr(data, callBack);
        }
    }

    /**
     * stop is called only while playing; release frees the player, which must not be used
     * afterwards.
     */
    private void releaseMediaPlayer(MediaPlayer mediaPlayer) {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
    }

    /**
     * Reports 200 with getDuration in milliseconds, or 0 when no player was found during a resume.
     */
    private void retStart(String data, MediaPlayer mediaPlayer, Callback callBack) {
        if (callBack != null) {
            try {
                callBack.call(200, mediaPlayer == null ? 0 : mediaPlayer.getDuration(), "", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports 202 with duration 0. The listeners call this before releasing the player.
     */
    private void retComplete(String data, Callback callBack) {
        if (callBack != null) {
            try {
                callBack.call(202, 0, "", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports 403 with the given player's duration, or 0 when the player is null, as in closeAll
     * and a pause of everything.
     */
    private void retInterrupt(String data, MediaPlayer mediaPlayer, Callback callBack) {
        if (callBack != null) {
            try {
                callBack.call(403, mediaPlayer == null ? 0 : mediaPlayer.getDuration(), "", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports 500. The message depends only on whether data is empty: the first literal is used
     * for an empty source, the second otherwise.
     */
    private void retErr(String data, Callback callBack) {
        if (callBack != null) {
            try {
                callBack.call(500, 0, data.length() <= 0 ? "播放链接不正确" : "播放错误", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The 403 is reported before the player is released, so getDuration runs on a live player. An
     * unknown source still reports 403 with duration 0 and leaves the maps unchanged.
     */
    public void close(String data, Callback callback) {
        if (data.startsWith("http://") || data.startsWith("https://")) {
            MediaPlayer mediaPlayer = getNetInstance(data);
            retInterrupt(data, mediaPlayer, callback);
            if (closeNet(data, mediaPlayer)) {
                if (netMediaPlayerMap.containsKey(data)) {
                    netMediaPlayerMap.remove(data);
                }
                if (pauseStatusMap != null) {
                    pauseStatusMap.remove(data);
                }
            }
        } else {
            MediaPlayer player = getRawInstance(data);
            retInterrupt(data, player, callback);
            if (closeRaw(data, player)) {
                if (rawMediaPlayerMap.containsKey(data)) {
                    rawMediaPlayerMap.remove(data);
                }
                if (pauseStatusMap != null) {
                    pauseStatusMap.remove(data);
                }
            }
        }
    }

    /**
     * Returns null when the map is empty or has no entry for the key.
     */
    private MediaPlayer getRawInstance(String data) {
        return rawMediaPlayerMap == null || rawMediaPlayerMap.size() == 0 ? null : rawMediaPlayerMap.get(data);
    }

    private MediaPlayer getNetInstance(String data) {
        return netMediaPlayerMap == null || netMediaPlayerMap.size() == 0 ? null : netMediaPlayerMap.get(data);
    }

    public void closeAll(Callback callback) {
        StringBuilder finishData = new StringBuilder();
        if (netMediaPlayerMap != null && netMediaPlayerMap.size() > 0) {
            for (Map.Entry<String, MediaPlayer> entry : netMediaPlayerMap.entrySet()) {
                closeNet(entry.getKey(), entry.getValue());
                finishData.append(entry.getKey());
                finishData.append(",");
            }

            // The map is cleared after the loop, because removing entries while iterating would
            // throw ConcurrentModificationException.
            netMediaPlayerMap.clear();
            if (pauseStatusMap != null) {
                pauseStatusMap.clear();
            }
        }
        if (rawMediaPlayerMap != null && rawMediaPlayerMap.size() > 0) {
            for (Map.Entry<String, MediaPlayer> entry : rawMediaPlayerMap.entrySet()) {
                closeRaw(entry.getKey(), entry.getValue());
                finishData.append(entry.getKey());
                finishData.append(",");
            }

            rawMediaPlayerMap.clear();
            if (pauseStatusMap != null) {
                pauseStatusMap.clear();
            }
        }
        if (!TextUtils.isEmpty(finishData.toString())) {
            retInterrupt(finishData.toString(), null, callback);
        }
    }

    /**
     * Releases only with a non-empty key and a non-null player. The return value tells close
     * whether to drop the map entries.
     */
    private boolean closeNet(String data, MediaPlayer mediaPlayer) {
        if (!TextUtils.isEmpty(data) && mediaPlayer != null) {
            releaseMediaPlayer(mediaPlayer);
            return true;
        }
        return false;
    }

    private boolean closeRaw(String data, MediaPlayer mediaPlayer) {
        if (!TextUtils.isEmpty(data) && mediaPlayer != null) {
            releaseMediaPlayer(mediaPlayer);
            return true;
        }
        return false;
    }

    /**
     * Builds {"code":c,"duration":d,"errMsg":m,"data":{"url":data}}. For example, (200, 3000, "",
     * "ding.mp3") gives code 200, duration 3000, an empty errMsg and data.url "ding.mp3".
     */
    public static JSONObject callToJSONObject(long code, long duration, String errMsg, String data) throws JSONException {
        JSONObject callObject = new JSONObject();
        callObject.put(OUTPUT_CODE, code);
        callObject.put(OUTPUT_DURATION, duration);
        callObject.put(OUTPUT_ERRMSG, errMsg);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", data);
        callObject.put(OUTPUT_DATA, jsonObject);
        return callObject;
    }

    /**
     * A JSONException thrown by an implementation is caught and printed by the reporting helpers,
     * so it never reaches callers of the public methods.
     */
    public interface Callback {
        /**
         * @param errCode  200 开始播放, 202 播放完成, 403 中断, 500 错误
         * @param duration 持续时间
         * @param errMsg   错误信息
         * @param data     源链接
         * @throws JSONException
         */
        void call(long errCode, long duration, String errMsg, String data) throws JSONException;
    }
}
