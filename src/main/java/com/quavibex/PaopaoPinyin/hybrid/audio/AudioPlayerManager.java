/*
 * Plays audio for a hybrid web page and reports what happens through a JSON callback. It keeps one
 * MediaPlayer per key string. play() either resumes a paused player or builds a new one: http(s)
 * URLs and existing local files go to netPlayers, and names that match an R.raw field go to
 * rawPlayers. Creation, close and closeAll run in order on one background executor, while pause,
 * resume and the start after preparation are handed to TaskUtils.doRapidWork. pausedUrls is the
 * shared flag that stops onPrepared from auto-starting and makes play() resume instead of rebuild.
 * Once bound to a Lifecycle, it pauses everything on ON_PAUSE and releases everything on
 * ON_DESTROY.
 */
package com.quavibex.PaopaoPinyin.hybrid.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.work.TaskUtils;
import com.baidu.homework.common.work.Worker;
import com.quavibex.PaopaoPinyin.hybrid.R;
import com.quavibex.PaopaoPinyin.hybrid.util.AppContext;
import com.syronix.cache.CacheExtensionConfig;
import com.syronix.cache.WebCacheManager;
import com.dradenor.fmp.sdk.ZLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioPlayerManager implements LifecycleObserver {
    /**
     * These are sent as the "code" field of the callback JSON. A start sends both 200 and 201, one
     * after the other. A natural end sends 202. closeAll sends 403 once, listing the closed keys.
     * A failure in setup or playback sends 500.
     */
    private static final int CODE_START = 200;
    private static final int CODE_START2 = 201;
    private static final int CODE_COMPLETE = 202;
    private static final int CODE_INTERRUPT = 403;
    private static final int CODE_ERROR = 500;

    /**
     * Holder idiom: the instance is created the first time getInstance() touches this class, and
     * class initialization guarantees a single instance across threads.
     */
    private static class InstanceHolder {
        private static final AudioPlayerManager instance = new AudioPlayerManager();
    }

    public static AudioPlayerManager getInstance() {
        return AudioPlayerManager.InstanceHolder.instance;
    }

    /**
     * Only supplies the running number in worker names, e.g. "pauseMedia workID #7", so log lines
     * from different tasks can be told apart. It starts at 1 and is shared by all task kinds.
     */
    AtomicInteger workIds = new AtomicInteger(1);

    /**
     * 不要并发执行
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Holds players for http(s) URLs and also for existing local file paths, because startRawPlay
     * hands those to startNetPlay. Keys are the exact string passed to play(). A player is stored
     * before prepareAsync, so pause and close can reach it while it is still preparing.
     */
    private final Map<String, MediaPlayer> netPlayers = new ConcurrentHashMap<>();
    /**
     * Holds players built from R.raw resources, keyed by the full string passed to play(), such as
     * "ding.mp3", not by the resource name.
     */
    private final Map<String, MediaPlayer> rawPlayers = new ConcurrentHashMap<>();
    /**
     * A key present here means its player was paused. onPrepared then skips the auto-start, and
     * play() resumes the existing player instead of rebuilding it. Only pauseMedia adds entries;
     * the release paths remove them.
     */
    private final Map<String, Boolean> pausedUrls = new ConcurrentHashMap<>();

    private AudioPlayerManager() {
    }

    /**
     * The manager is a singleton, so every Lifecycle added here drives onPause and onDestroy on
     * the same shared players.
     */
    public void bindLifecycle(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
    }

    /**
     * An empty or null url is ignored without any callback. A paused player that still sits in a
     * map is resumed; otherwise a new player is built, and any existing player for the same key is
     * released first.
     */
    public void play(final String url, final boolean loop, final HybridWebView.ReturnCallback callback) {
        if (!TextUtils.isEmpty(url)) {
            if (isRestorable(url)) {
                MediaPlayer mediaPlayer = findMediaPlayer(url);
                restoreMedia(mediaPlayer, url, callback);
            } else {
                // Only the scheme decides this branch. A local path or a raw name goes to
                // startRawPlay, which can still route an existing file to startNetPlay.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    startNetPlay(url, loop, callback);
                } else {
                    startRawPlay(url, loop, callback);
                }
            }
        }
    }

    /**
     * An empty or null url pauses every player in both maps, which is how onPause uses it;
     * otherwise only the player found for that key is paused. Each pause is handed off as its own
     * task, so this method returns before any player is actually paused.
     */
    public void pause(final String url) {
        if (TextUtils.isEmpty(url)) {
            if (netPlayers != null && netPlayers.size() > 0) {
                for (Map.Entry<String, MediaPlayer> entry : netPlayers.entrySet()) {
                    pauseMedia(entry.getValue(), entry.getKey());
                }
            }
            if (rawPlayers != null && rawPlayers.size() > 0) {
                for (Map.Entry<String, MediaPlayer> entry : rawPlayers.entrySet()) {
                    pauseMedia(entry.getValue(), entry.getKey());
                }
            }
        } else {
            // Non-http strings go through findRawPlayer, which looks in netPlayers when the string
            // names an existing file, matching where startRawPlay stored that player.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                MediaPlayer mediaPlayer = findNetPlayer(url);
                pauseMedia(mediaPlayer, url);
            } else {
                MediaPlayer mediaPlayer = findRawPlayer(url);
                pauseMedia(mediaPlayer, url);
            }
        }
    }

    /**
     * Checks netPlayers first, so if the same key were in both maps the net player would win.
     * Returns null and logs when neither map holds the key.
     */
    private MediaPlayer findMediaPlayer(String url) {
        if (netPlayers != null && netPlayers.containsKey(url)) {
            return netPlayers.get(url);
        } else if (rawPlayers != null && rawPlayers.containsKey(url)) {
            return rawPlayers.get(url);
        } else {
            ZLog.e("AudioPlayerManager", "findMediaPlayer: can`t find url");
        }
        return null;
    }

    /**
     * True only when the key is flagged as paused and a player for it still exists in either map.
     * A paused key whose player was already removed falls back to a fresh start.
     */
    private boolean isRestorable(String url) {
        boolean ret = false;
        if (pausedUrls != null && pausedUrls.containsKey(url) && pausedUrls.get(url)) {
            if (netPlayers != null && netPlayers.containsKey(url)) {
                ret = true;
            } else if (rawPlayers != null && rawPlayers.containsKey(url)) {
                ret = true;
            }
        }
        ZLog.e("AudioPlayerManager", "isRestoreMedia: url = " + url + "return val = " + ret);
        return ret;
    }

    /**
     * Runs on a TaskUtils worker rather than the executor. The started notification is posted
     * whether or not start() succeeded or the player was null. The paused flag is cleared last, so
     * the key is treated as playing again.
     */
    private void restoreMedia(final MediaPlayer mediaPlayer,final String url,final HybridWebView.ReturnCallback callback) {
        TaskUtils.doRapidWork(new NamedWorker("restorePlaying workID #" + workIds.getAndIncrement()) {
            @Override
            public void work() {
                try {
                    // isPlaying() throws IllegalStateException on a released player. The separate
                    // try keeps a logging failure from skipping start().
                    ZLog.e("AudioPlayerManager", "restoreMedia: startMethod mediaPlayer:" +
                            mediaPlayer + " isPlaying :" + mediaPlayer.isPlaying() + "  key:" + url);
                }catch (Exception e){
                    e.printStackTrace();
                    ZLog.e("AudioPlayerManager", "restoreMedia.work.isPlaying:  " + " Exce:", e);
                }
                try {
                    if(mediaPlayer!=null) {
                        mediaPlayer.start();
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                    ZLog.e("AudioPlayerManager", "restoreMedia.work.start:  " + " Exce:", e);
                }
                // Posting keeps the callback on the main thread, as the other notify calls made
                // from worker tasks do.
                TaskUtils.postOnMain(new Worker() {
                    @Override
                    public void work() {
                        notifyStarted(url, callback);
                    }
                });
                pausedUrls.remove(url);
            }
        });
    }

    /**
     * A null player does nothing and sets no flag. Otherwise the paused flag is set even if
     * pause() threw, so a player still preparing will not be auto-started by its onPrepared guard.
     */
    private void pauseMedia(final MediaPlayer mediaPlayer,final String url){
        TaskUtils.doRapidWork(new NamedWorker("pauseMedia workID #"+workIds.getAndIncrement()) {
            @Override
            public void work() {
                if(mediaPlayer!=null) {
                    try {
                        ZLog.e("AudioPlayerManager", "pauseMedia: startMethod mediaPlayer:" +
                                mediaPlayer + " isPlaying :" + mediaPlayer.isPlaying() + "  key:" + url);
                    }catch (Exception e){
                        ZLog.e("AudioPlayerManager", "pauseMedia.work.isPlaying:  " + " Exce:", e);
                        e.printStackTrace();
                    }
                    try {
                        mediaPlayer.pause();
                    }catch (Exception e){
                        e.printStackTrace();
                        ZLog.e("AudioPlayerManager", "pauseMedia.work.pause:  " + " Exce:", e);
                    }
                    pausedUrls.put(url, true);
                    ZLog.e("AudioPlayerManager", "pauseMedia: url:" + url);
                }
            }
        });
    }

    /**
     * Runs on the single executor. Any existing player for the key is released and its paused flag
     * cleared first, so a repeated play() of the same URL starts over instead of layering two
     * players.
     */
    private void startNetPlay(final String url, final boolean loop, final HybridWebView.ReturnCallback callback) {
        executor.execute(new NamedWorker("startNetPlay workID #"+workIds.getAndIncrement()) {
            @Override
            public void work() {
                MediaPlayer mediaPlayer = null;
                try {
                    if (netPlayers != null && netPlayers.containsKey(url)) {
                        mediaPlayer = netPlayers.get(url);
                        if (mediaPlayer != null) {
                            releaseMediaPlayer(mediaPlayer);
                            netPlayers.remove(url);
                            if (pausedUrls != null) {
                                pausedUrls.remove(url);
                            }
                        }
                    }
                    // reset() leaves the new player in the Idle state that setDataSource requires.
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.reset();
                    // Source order is: the preload cache path first; then a WebCacheManager file
                    // looked up by the URL, the MIME type derived from its extension, and "utf-8";
                    // and only if neither exists, the URL itself for streaming.
                    if (PreloadCache.isCached(url)) {
                        String cachePath = PreloadCache.getCachePath(url);
                        ZLog.e("WebCacheManager",  "startNetPlay: 有缓存：" + cachePath);
                        mediaPlayer.setDataSource(cachePath);
                    } else {
                        String extension = CacheExtensionConfig.getFileExtensionFromUrl(url);
                        String mimeType = CacheExtensionConfig.getMimeTypeFromExtension(extension);
                        if (WebCacheManager.getInstance().hasCache(url, mimeType, "utf-8")) {
                            String cacheFilePath = WebCacheManager.getInstance().getCacheFilePath(url, mimeType, "utf-8");
                            ZLog.e("WebCacheManager",  "startNetPlay: 有缓存：" + cacheFilePath);
                            mediaPlayer.setDataSource(cacheFilePath);
                        } else {
                            mediaPlayer.setDataSource(url);
                        }
                    }
                    mediaPlayer.setLooping(loop);
                    // Stored before the listeners are set and before prepareAsync, so a pause(url)
                    // or close(url) issued during preparation can find it.
                    netPlayers.put(url, mediaPlayer);
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(final MediaPlayer mediaPlayer) {
                            // Logs whether this callback arrived on the main looper. MediaPlayer
                            // delivers callbacks on the looper of the thread that created it, or
                            // on the main looper when that thread has none, as with the executor
                            // thread.
                            ZLog.e("AudioPlayerManager", "onPrepared: " + (Looper.myLooper() == Looper.getMainLooper()));
                            ZLog.e("AudioPlayerManager", "startNetPlay.start onPrepared netMediaPlayer=[" + netPlayers + "] url = " + url);
                            // Any entry for the key, set by a pause during preparation, leaves the
                            // player prepared but not started. A later play() then resumes it
                            // through restoreMedia.
                            if(pausedUrls==null || pausedUrls.get(url)==null){
                                TaskUtils.doRapidWork(new NamedWorker("startNetPlay_Prepared workID #"+workIds.getAndIncrement()) {
                                    @Override
                                    public void work() {
                                        try {
                                            mediaPlayer.start();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                            ZLog.e("AudioPlayerManager", "onPrepared.work.start:  " + " Exce:", e);
                                        }
                                    }
                                });
                                // The notification happens on the callback thread right after
                                // start is scheduled, not after start() has returned.
                                notifyStarted(url, callback);
                            }
                        }
                    });
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener. The player is released on a worker, and the key is
                    // removed from netPlayers and pausedUrls.
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(final MediaPlayer mediaPlayer, int what, int extra) {
                            ZLog.e("AudioPlayerManager", "startNetPlay.start onError netMediaPlayer=[" + netPlayers + "] url = " + url);
                            notifyError(url, callback);
                            TaskUtils.doRapidWork(new NamedWorker("startNetPlay_Error workID #"+workIds.getAndIncrement()) {
                                @Override
                                public void work() {
                                    releaseMediaPlayer(mediaPlayer);
                                }
                            });
                            if(netPlayers.containsKey(url)) {
                                netPlayers.remove(url);
                            }
                            if(pausedUrls!=null) {
                                pausedUrls.remove(url);
                            }
                            return true;
                        }
                    });
                    // Fires only for non-looping playback that reaches the end, because a looping
                    // player stays in the Started state. It reports 202, then releases and forgets
                    // the player the same way the error path does.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(final MediaPlayer mediaPlayer) {
                            ZLog.e("AudioPlayerManager", "startNetPlay.start onCompletion netMediaPlayer=[" + netPlayers + "] url = " + url);
                            notifyCompleted(url, callback);
                            TaskUtils.doRapidWork(new NamedWorker("startNetPlay_Completion workID #"+workIds.getAndIncrement()) {
                                @Override
                                public void work() {
                                    releaseMediaPlayer(mediaPlayer);
                                }
                            });
                            if (netPlayers.containsKey(url)) {
                                netPlayers.remove(url);
                            }
                            if(pausedUrls!=null) {
                                pausedUrls.remove(url);
                            }
                        }
                    });
                    // Preparation is asynchronous, so this task ends here and playback begins in
                    // onPrepared.
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    ZLog.e("AudioPlayerManager", "startNetPlay.work:   Exce:", e);
                    if (mediaPlayer != null) {
                        releaseMediaPlayer(mediaPlayer);
                    }
                    e.printStackTrace();
                    TaskUtils.postOnMain(new Worker() {
                        @Override
                        public void work() {
                            notifyError(url, callback);
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs on the single executor and resolves the string in three ways, in order: a raw resource
     * whose field name equals the text before the first dot; else an existing file, played through
     * startNetPlay; else an immediate 500.
     */
    private void startRawPlay(final String url, final boolean loop, final HybridWebView.ReturnCallback callback) {
        executor.execute(new NamedWorker("startRawPlay workID #"+workIds.getAndIncrement()) {
            @Override
            public void work() {
                MediaPlayer mediaPlayer = null;
                try {
                    // Example: "ding.mp3" splits into ["ding", "mp3"], so the loop looks for
                    // R.raw.ding. A path like "/sdcard/a.mp3" gives "/sdcard/a", which cannot
                    // match a field name, so it falls through to the file check.
                    String[] split = url.split("\\.");
                    Field[] fields = R.raw.class.getDeclaredFields();
                    int resId = 0;
                    boolean existInRaw = false;
                    for(Field field:fields){
                        if(field.getName().equals(split[0])){
                            // Resource IDs are static int fields, and for a static field the
                            // object passed to getInt is ignored.
                            resId = field.getInt(R.raw.class);
                            existInRaw = true;
                            break;
                        }
                    }
                    File file = new File(url);
                    boolean localFileExists = false;
                    if(file.exists()){
                        localFileExists = true;
                    }
                    if(existInRaw){
                        // Same replacement rule as startNetPlay: any previous player for this key
                        // is released, and its paused flag dropped, before the new one is built.
                        if(rawPlayers!=null && rawPlayers.containsKey(url)) {
                            mediaPlayer = rawPlayers.get(url);
                            if (mediaPlayer != null) {
                                releaseMediaPlayer(mediaPlayer);
                                rawPlayers.remove(url);
                                if(pausedUrls!=null) {
                                    pausedUrls.remove(url);
                                }
                            }
                        }
                        mediaPlayer = new MediaPlayer();
                        // The descriptor covers a region of a larger file, so the start offset and
                        // length passed to setDataSource select just this resource.
                        AssetFileDescriptor fd = AppContext.getAppContext().getResources().openRawResourceFd(resId);
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                        mediaPlayer.setLooping(loop);
                        rawPlayers.put(url, mediaPlayer);
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(final MediaPlayer mediaPlayer) {
                                ZLog.e("AudioPlayerManager", "startRawPlay.start onPrepared netMediaPlayer=[" + netPlayers + "] url = " + url);
                                // Same pause guard as for network players: a pause during
                                // preparation keeps the player from starting here.
                                if(pausedUrls==null || pausedUrls.get(url)==null) {
                                    TaskUtils.doRapidWork(new NamedWorker("startRawPlay_Prepare workID #"+workIds.getAndIncrement()) {
                                        @Override
                                        public void work() {
                                            try {
                                                mediaPlayer.start();
                                            }catch (Exception e){
                                                e.printStackTrace();
                                                ZLog.e("AudioPlayerManager", "onPrepared.work.start:  " + " Exce:", e);
                                            }
                                        }
                                    });
                                    notifyStarted(url, callback);
                                }
                            }
                        });
                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(final MediaPlayer mediaPlayer, int what, int extra) {
                                ZLog.e("AudioPlayerManager", "startRawPlay.start onError netMediaPlayer=[" + netPlayers + "] url = " + url);
                                notifyError(url, callback);
                                TaskUtils.doRapidWork(new NamedWorker("startRawPlay_Error workID #"+workIds.getAndIncrement()) {
                                    @Override
                                    public void work() {
                                        releaseMediaPlayer(mediaPlayer);
                                    }
                                });
                                if(rawPlayers.containsKey(url)) {
                                    rawPlayers.remove(url);
                                }
                                if(pausedUrls!=null) {
                                    pausedUrls.remove(url);
                                }
                                return true;
                            }
                        });
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(final MediaPlayer mediaPlayer) {
                                ZLog.e("AudioPlayerManager", "startRawPlay.start onCompletion netMediaPlayer=[" + netPlayers + "] url = " + url);
                                notifyCompleted(url, callback);
                                TaskUtils.doRapidWork(new NamedWorker("startRawPlay_Completion workID #"+workIds.getAndIncrement()) {
                                    @Override
                                    public void work() {
                                        releaseMediaPlayer(mediaPlayer);
                                    }
                                });
                                if(rawPlayers.containsKey(url)) {
                                    rawPlayers.remove(url);
                                }
                                if(pausedUrls!=null) {
                                    pausedUrls.remove(url);
                                }
                            }
                        });
                        mediaPlayer.prepareAsync();
                        // MediaPlayer permits closing the descriptor once setDataSource has
                        // returned, and preparation is already under way by this point.
                        fd.close();
                    }else if(localFileExists){
                        // Called from the executor thread, so the network start is queued behind
                        // this task and stores its player in netPlayers under the path.
                        startNetPlay(url, loop, callback);
                    }else{
                        TaskUtils.postOnMain(new Worker() {
                            @Override
                            public void work() {
                                notifyError(url, callback);
                            }
                        });
                    }
                } catch (Exception e) {
                    ZLog.e("AudioPlayerManager", "startRawPlay.work:   Exce:", e);
                    e.printStackTrace();
                    if (mediaPlayer != null) {
                        releaseMediaPlayer(mediaPlayer);
                    }
                    TaskUtils.postOnMain(new Worker() {
                        @Override
                        public void work() {
                            notifyError(url, callback);
                        }
                    });
                }
            }
        });
    }

    /**
     * Stops the player only when it is playing, then releases it. Both steps swallow exceptions,
     * so a player that is already released or in an error state does not interrupt the caller's
     * cleanup.
     */
    private void releaseMediaPlayer(MediaPlayer mediaPlayer) {
        ZLog.e("AudioPlayerManager", "releaseMediaPlayer: mediaplayer " + mediaPlayer);
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }catch (Exception e){
            e.printStackTrace();
            ZLog.e("AudioPlayerManager", "releaseMediaPlayer:  " + " Exce:", e);
        }
        try {
            mediaPlayer.release();
        }catch (Throwable e){
        }
    }

    /**
     * Sends two messages for one start, code 200 then code 201, each shaped like
     * {"code":200,"data":{"url":url}}. A null callback sends nothing. Only the first message is
     * logged.
     */
    private void notifyStarted(String url, HybridWebView.ReturnCallback callback) {
        if (callback == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", CODE_START);
            JSONObject msgJson = new JSONObject();
            msgJson.put("url", url);
            jsonObject.put("data", msgJson);
            callback.call(jsonObject);
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("code", CODE_START2);
            JSONObject msgJson2 = new JSONObject();
            msgJson2.put("url", url);
            jsonObject2.put("data", msgJson2);
            callback.call(jsonObject2);
            ZLog.e("AudioPlayerManager", "retStart: callback " + jsonObject.toString());
        } catch (JSONException e) {
            ZLog.e("AudioPlayerManager", "retStart:   Exce:", e);
        }
    }

    private void notifyCompleted(String url, HybridWebView.ReturnCallback callback) {
        if (callback == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", CODE_COMPLETE);
            JSONObject msgJson = new JSONObject();
            msgJson.put("url", url);
            jsonObject.put("data", msgJson);
            callback.call(jsonObject);
            ZLog.e("AudioPlayerManager", "retComplete: callback " + jsonObject.toString());
        } catch (JSONException e) {
            ZLog.e("AudioPlayerManager", "retComplete:   Exce:", e);
        }
    }

    /**
     * Used only by closeAll, where url carries the comma-joined closed keys with a trailing comma,
     * e.g. "a.mp3,b.mp3,".
     */
    private void notifyInterrupted(String url, HybridWebView.ReturnCallback callback) {
        if (callback == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", CODE_INTERRUPT);
            JSONObject msgJson = new JSONObject();
            msgJson.put("url", url);
            jsonObject.put("data", msgJson);
            callback.call(jsonObject);
            ZLog.e("AudioPlayerManager", "retInterrupt: callback " + jsonObject.toString());
        } catch (JSONException e) {
            ZLog.e("AudioPlayerManager", "retInterrupt:   Exce:", e);
        }
    }

    /**
     * Same message shape with code 500. It is called both from worker catch blocks through
     * postOnMain and directly from the onError listeners.
     */
    private void notifyError(String url, HybridWebView.ReturnCallback callback) {
        if (callback == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", CODE_ERROR);
            JSONObject msgJson = new JSONObject();
            msgJson.put("url", url);
            jsonObject.put("data", msgJson);
            callback.call(jsonObject);
            ZLog.e("AudioPlayerManager", "retErr: callback " + jsonObject.toString());
        } catch (JSONException e) {
            ZLog.e("AudioPlayerManager", "retErr:   Exce:", e);
        }
    }

    /**
     * Queued on the executor, so it runs after any start already queued for the same key. It
     * releases the player and drops the key from its map and from pausedUrls, without sending any
     * callback. A key with no player changes nothing.
     */
    public void close(final String url, final HybridWebView.ReturnCallback callback) {
        executor.execute(new NamedWorker("close workID #"+workIds.getAndIncrement()) {
            @Override
            public void work() {
                ZLog.e("AudioPlayerManager", "close: url = " + url);
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    MediaPlayer mediaPlayer = findNetPlayer(url);
                    boolean isClosed = closeNet(url, mediaPlayer, callback);
                    if (isClosed) {
                        if (netPlayers.containsKey(url)) {
                            netPlayers.remove(url);
                        }
                        if(pausedUrls!=null) {
                            pausedUrls.remove(url);
                        }
                    }
                } else {
                    // For an existing local file, findRawPlayer returns the netPlayers entry. The
                    // cleanup below therefore also removes it from netPlayers, but only if that
                    // entry is still the same player.
                    MediaPlayer mediaPlayer = findRawPlayer(url);
                    boolean isClosed = closeRaw(url, mediaPlayer, callback);
                    if (isClosed) {
                        if (rawPlayers.containsKey(url)) {
                            rawPlayers.remove(url);
                        }
                        if (netPlayers.get(url) == mediaPlayer) {
                            netPlayers.remove(url);
                        }
                        if(pausedUrls!=null) {
                            pausedUrls.remove(url);
                        }
                    }
                }
            }
        });

    }

    /**
     * A string naming an existing file was started through startNetPlay, so its player is looked
     * up in netPlayers; anything else is looked up in rawPlayers.
     */
    private MediaPlayer findRawPlayer(String url) {
        File file = new File(url);
        if(file.exists()){
            return findNetPlayer(url);
        }else {
            return rawPlayers != null && rawPlayers.size() != 0 ? rawPlayers.get(url) : null;
        }
    }

    private MediaPlayer findNetPlayer(String url) {
        return netPlayers != null && netPlayers.size() != 0 ? netPlayers.get(url) : null;
    }

    /**
     * Releases every player in both maps, clears both maps and all paused flags, and then posts a
     * single 403 listing every closed key. With a null callback, as from onDestroy, the players
     * are still released but nothing is reported.
     */
    public void closeAll(final HybridWebView.ReturnCallback callback) {
        executor.execute(new NamedWorker("closeAll workID #"+workIds.getAndIncrement()) {
            @Override
            public void work() {
                ZLog.e("AudioPlayerManager", "closeAll net=[" + netPlayers + "] raw=[" + rawPlayers + "]");
                final StringBuilder builder = new StringBuilder();
                if (netPlayers != null && netPlayers.size() > 0) {
                    for (Map.Entry<String, MediaPlayer> entry : netPlayers.entrySet()) {
                        closeNet(entry.getKey(), entry.getValue(), callback);
                        builder.append(entry.getKey()).append(",");
                    }
                    netPlayers.clear();
                    if(pausedUrls!=null) {
                        pausedUrls.clear();
                    }
                }
                if (rawPlayers != null && rawPlayers.size() > 0) {
                    for (Map.Entry<String, MediaPlayer> entry : rawPlayers.entrySet()) {
                        closeRaw(entry.getKey(), entry.getValue(), callback);
                        builder.append(entry.getKey()).append(",");
                    }
                    rawPlayers.clear();
                    if(pausedUrls!=null) {
                        pausedUrls.clear();
                    }
                }
                // The builder is non-empty only when at least one entry existed, so no 403 is sent
                // when nothing was open.
                if(!TextUtils.isEmpty(builder.toString())) {
                    TaskUtils.postOnMain(new Worker() {
                        @Override
                        public void work() {
                            notifyInterrupted(builder.toString(), callback);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns true only after releasing a non-null player that has a non-empty key. close() uses
     * that result as the signal to drop the map entries. closeRaw behaves the same way.
     */
    private boolean closeNet(String url, MediaPlayer mediaPlayer, HybridWebView.ReturnCallback callback) {
        ZLog.e("AudioPlayerManager", "closeNet net=[" + netPlayers + "] url=[" + url + "] mediaPlayer=[" + mediaPlayer + "]");
        if (!TextUtils.isEmpty(url) && mediaPlayer != null) {
            releaseMediaPlayer(mediaPlayer);
            return true;
        }
        return false;
    }

    private boolean closeRaw(String url, MediaPlayer mediaPlayer, HybridWebView.ReturnCallback callback) {
        ZLog.e("AudioPlayerManager", "closeRaw net=[" + netPlayers + "] url=[" + url + "] mediaPlayer=[" + mediaPlayer + "]");
        if (!TextUtils.isEmpty(url) && mediaPlayer != null) {
            releaseMediaPlayer(mediaPlayer);
            return true;
        }
        return false;
    }

    /**
     * Marks every player as paused, so players still preparing will not start, and a later play()
     * of the same key resumes instead of restarting.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        pause(null);
    }

    /**
     * Releases all players without reporting anything, because the callback is null.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        closeAll(null);
    }
}
