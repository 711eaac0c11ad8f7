/*
 * Tests model download and md5 checking, and offline evaluation through the native engine. setUp
 * serves a random 4096-byte .dat and a one-line .ini under /model/ on LocalServer, reports a
 * connected Wi-Fi network, stores low native-evaluation thresholds in VoicePreference and reports
 * 4 GiB of total memory. download() gives ModelManager a CloudConfig listing both files, waits
 * until two file paths are stored and returns what checkModel says, which is null for a wrong md5.
 * RecordingCallback turns engine callbacks into strings the tests can check.
 */
package com.dradenor.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.dradenor.voice.audio_model.ModelManager;
import com.dradenor.voice.audio_model.ModelPreference;
import com.dradenor.voice.audio_model.ModelResRoot;
import com.dradenor.voice.audio_model.ModelUtils;
import com.syronix.stub.server.LocalServer;
import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.news.EvaluateManager;
import com.dradenor.voice.v1.evaluate.news.EvaluateResponse;
import com.dradenor.voice.v1.evaluate.news.config.EvaluateRequestConfig;
import com.dradenor.voice.v1.evaluate.news.config.GlobalConfig;
import com.dradenor.voice.v1.evaluate.news.config.cloud.CloudConfig;
import com.dradenor.voice.v1.evaluate.news.config.cloud.ModelGopBean;
import com.dradenor.voice.v1.evaluate.news.inter.EvaluateCallback;
import com.baidu.homework.voice.api.IVoiceEngine;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** Jobs J6 (model download, md5 check) and J7 (offline evaluation through the native engine). */
@RunWith(RobolectricTestRunner.class)
public class ModelAndNativeTest {

    private Application app;
    /**
     * The seed 7 yields the same bytes on every run, and datMd5 hashes this array.
     */
    private byte[] dat;

    @Before
    public void setUp() throws Exception {
        app = VoiceTestSupport.startApp();
        dat = new byte[4096];
        new Random(7).nextBytes(dat);
        byte[] ini = "model=gop_zh\n".getBytes("UTF-8");
        // Paths ending in ".dat" get the random bytes; any other /model/ path gets the ini text.
        LocalServer.get().route("/model/", r -> LocalServer.Response.file(r, "application/octet-stream",
                r.path.endsWith(".dat") ? dat : ini));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is a connected Wi-Fi one, matching the "wifi" download setting in
        // cloudConfig.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // commit() writes synchronously, so the minimum SDK 21 and minimum memory 1 are stored
        // before any model code reads them.
        PreferenceUtils.fetchPreference("VoicePreference").edit()
                .putInt("NATIVE_EVALUATE_MIN_SDK_VERSION", 21).putInt("NATIVE_EVALUATE_MIN_MEMORY_SIZE", 1).commit();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4,294,967,296 bytes, 4 GiB.
        info.totalMem = 4L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    @After
    public void tearDown() throws Exception {
        ShadowAudioRecord.clearSource();
        // Removes the route so later tests don't get these files.
        LocalServer.get().removeRoute("/model/");
    }

    /**
     * Builds a config with native evaluation on, a gop entry with the given md5, the two file URLs
     * on the local server and a gray strategy with enable 1 and value 100.
     */
    private CloudConfig cloudConfig(String md5) {
        ModelGopBean gop = new ModelGopBean();
        gop.md5 = md5;
        gop.files = new ArrayList<>();
        for (String name : new String[]{"zh_cn_model_offline.ini", "m.dat"}) {
            ModelGopBean.FilesBean file = new ModelGopBean.FilesBean();
            file.name = name;
            file.url = LocalServer.get().url("/model/" + name);
            gop.files.add(file);
        }
        gop.grayStrategy = new ModelGopBean.GrayStrategyBean();
        gop.grayStrategy.enable = 1;
        gop.grayStrategy.value = 100;
        CloudConfig cloud = new CloudConfig();
        cloud.nativeEnable = 1;
        cloud.nativeConfigs = new CloudConfig.NativeConfigsBean();
        cloud.nativeConfigs.download = "wifi";
        cloud.nativeConfigs.zhcngop = gop;
        return cloud;
    }

    private GlobalConfig globalConfig() {
        GlobalConfig global = new GlobalConfig(app);
        global.cuid = "test-cuid";
        return global;
    }

    private String datMd5() throws Exception {
        // BigInteger(1, ...) reads the digest as positive, and %032x pads to 32 hex digits, so a
        // digest starting with byte 0x0a prints "0a…" rather than dropping the zero.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(dat)));
    }

    private ModelResRoot download(String md5) throws Exception {
        ModelManager.managerModel(cloudConfig(md5), globalConfig(), true);
        // The result of the wait is ignored; checkModel below decides whether the model is usable.
        VoiceTestSupport.await(() -> ModelUtils.getModel(ModelPreference.VOICE_ZYB_ZH_RES) != null
                && ModelUtils.getModel(ModelPreference.VOICE_ZYB_ZH_RES).filePaths.size() == 2, 5000);
        return ModelUtils.checkModel(ModelPreference.VOICE_ZYB_ZH_RES);
    }

    @Test
    public void modelDownloadStoresFilesAndChecksTheMd5() throws Exception {
        ModelResRoot root = download(datMd5());
        assertNotNull(root);
        assertEquals(datMd5(), root.md5Cur);
        File dir = new File(app.getFilesDir(), "voice_model_files");
        // The stored .dat must match the served bytes exactly.
        assertTrue(Arrays.equals(dat, java.nio.file.Files.readAllBytes(new File(dir, "m.dat").toPath())));
        assertTrue(new File(dir, "zh_cn_model_offline.ini").length() > 0);
    }

    @Test
    public void modelWithWrongMd5IsNotUsable() throws Exception {
        // An md5 unlike the served file's makes checkModel return null even though both files
        // download.
        assertNull(download("0123456789abcdef0123456789abcdef"));
    }

    @Test
    public void offlineEvaluationRunsToItsResultThroughTheNativeEngine() throws Exception {
        assertNotNull(download(datMd5()));
        VoiceTestSupport.Mic mic = new VoiceTestSupport.Mic().install();
        List<String> events = new ArrayList<>();
        EvaluateRequestConfig cfg = new EvaluateRequestConfig(app);
        cfg.setFrom("z-bangbangpinyin");
        cfg.setEvaluateRecord(true);
        cfg.setScoreType(6);
        cfg.isChinese = true;
        // Only the native evaluator runs, not the online one.
        cfg.runZybEvaluator = false;
        cfg.runZybNativeEvaluator = true;
        cfg.zybRequestConfig.setSelectV2(true);
        cfg.refTextV2 = new String[]{"你好"};
        cfg.recordConfig.sourceTpe = Constant.SourceTypeEnum.RECORDER;
        cfg.evaluateCallback = new RecordingCallback(events);
        // EvaluateManager gets the global config before the engine is created.
        EvaluateManager.getInstance().init(globalConfig());

        IVoiceEngine engine = EvaluateManager.getInstance().createEvaluateEngine(cfg);
        assertNotNull(engine);
        engine.start();
        // At least 3 microphone reads mean audio reached the engine before stop.
        assertTrue(VoiceTestSupport.await(() -> mic.reads.get() >= 3, 5000));
        engine.stop();
        assertTrue(VoiceTestSupport.await(() -> events.stream().anyMatch(e -> e.startsWith("resultV2")), 5000));
        assertEquals("ready", events.get(0));
        // substring(9) drops the 9-character prefix "resultV2:", leaving the JSON text.
        String result = events.stream().filter(e -> e.startsWith("resultV2")).findFirst().get().substring(9);
        JSONObject json = new JSONObject(result);
        assertEquals(0, json.getInt("status"));
        assertEquals(1, json.getInt("is_final"));
        assertEquals("你 好", json.getJSONObject("result").getString("senList"));
        engine.destroy();
    }

    /**
     * Records ready, reconnect, error codes, results, end and record errors as strings in the
     * shared list and ignores the record start, data, volume and stop callbacks; the other voice
     * tests subclass it to split onResult into partial and final.
     */
    static class RecordingCallback implements EvaluateCallback {
        final List<String> events;

        RecordingCallback(List<String> events) {
            this.events = events;
        }

        public void onReady() { events.add("ready"); }
        public void onReconnect() { events.add("reconnect"); }
        /**
         * Only the code is kept, for example "error:3".
         */
        public void onError(int code, String msg) { events.add("error:" + code); }
        public void onResultV2(String result) { events.add("resultV2:" + result); }
        public void onResult(EvaluateResponse response) { events.add("result"); }
        public void onEnd() { events.add("end"); }
        public void onRecordStart(boolean success) { }
        public void onRecordData(int type, byte[] data) { }
        public void onRecordVolume(int volume) { }
        public void onRecordStop() { }
        public void onRecordError(int code, String msg) { events.add("recordError:" + code); }
    }
}
