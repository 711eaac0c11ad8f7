/*
 * Decides whether to fetch the native voice-evaluation model files for Chinese or English, and
 * starts those downloads. It checks the cloud config, skips the work when the stored model already
 * matches the configured md5 and its files are intact, then requires Wi-Fi, device support and a
 * gray-release bucket. Once those pass, it empties the model directory, creates an empty file for
 * each entry and hands every file to Download with one shared ModelResRoot. Each early return is
 * reported to statistics with flags showing which condition failed.
 */
package com.dradenor.voice.audio_model;

import android.content.Context;
import android.os.Build;

import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.common.utils.TextUtil;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.news.config.GlobalConfig;
import com.dradenor.voice.v1.evaluate.news.config.cloud.CloudConfig;
import com.dradenor.voice.v1.evaluate.news.config.cloud.ModelGopBean;
import com.dradenor.voice.v1.evaluate.utils.ExtraDotUtils;
import com.dradenor.voice.v1.evaluate.utils.LogUtils;
import com.dradenor.voice.v1.evaluate.utils.StatistUtils;
import com.dradenor.voice.v1.evaluate.utils.VoicePreference;
import com.dradenor.voice.v1.evaluate.utils.VoiceUtils;

import java.io.File;
import java.util.List;

/**
 * @description: 模型管理相关类
 */
public class ModelManager {


    public static void managerModel(CloudConfig cloudConfig, GlobalConfig globalConfig, boolean isDownZH) {
        if (cloudConfig == null || cloudConfig.nativeConfigs == null || cloudConfig.nativeEnable == null) {
            ExtraDotUtils.onStatistic(String.format("7_1 (%b, %b, %b)", cloudConfig == null, cloudConfig == null || cloudConfig.nativeConfigs == null, cloudConfig == null || cloudConfig.nativeEnable == null));
            return;
        }
        CloudConfig.NativeConfigsBean configs = cloudConfig.nativeConfigs;
        // isDownZH selects the zhcngop entry for Chinese and the enusgop entry for English. The
        // same flag later picks the matching preference key.
        ModelGopBean modelGopBean = isDownZH ? configs.zhcngop : configs.enusgop;
        if (modelGopBean == null || TextUtil.isEmpty(modelGopBean.md5) || modelGopBean.files == null) {
            ExtraDotUtils.onStatistic(String.format("7_2 (%b, %b, %b)", modelGopBean == null, modelGopBean == null || TextUtil.isEmpty(modelGopBean.md5), modelGopBean == null || modelGopBean.files == null));
            return;
        }

        // This check comes before the directory is cleared, so a valid cached model is never
        // deleted.
        ModelResRoot modelResRoot = ModelUtils.equalsModel(isDownZH ? ModelPreference.VOICE_ZYB_ZH_RES : ModelPreference.VOICE_ZYB_EN_RES, modelGopBean.md5);
        if (modelResRoot != null) {
            ExtraDotUtils.onStatistic(String.format("7_3 (%b)", modelResRoot != null));
            return;
        }

        // One root is shared by every file in this batch, so the saves from Download accumulate
        // into a single record.
        ModelResRoot newModelResRoot = new ModelResRoot();
        // Downloading is allowed only when the config's download field is exactly "wifi" and the
        // device is on Wi-Fi. Any other value blocks the download.
        boolean isWifi = "wifi".equals(cloudConfig.nativeConfigs.download) && NetUtils.isWifiConnected(); // wifi下才去下载
        if (!isWifi || !isSupportNative(cloudConfig, globalConfig.context) || !isSupportGray(globalConfig, modelGopBean.grayStrategy)) {
            ExtraDotUtils.onStatistic(String.format("7_4 (%b, %b, %b)", !isWifi, !isSupportNative(cloudConfig, globalConfig.context), !isSupportGray(globalConfig, modelGopBean.grayStrategy)));
            return;
        }

        // Empties any existing model directory. Previously downloaded files are deleted at this
        // point, even if a later check then stops the batch.
        File file = createDirFile(globalConfig.context);
        List<ModelGopBean.FilesBean> files = modelGopBean.files;
        for (int i = 0; i < files.size(); i++) {
            String url = files.get(i).url;
            // files.get(i).name is the file name on disk. Only names ending in ".dat" count as
            // model files and get an md5 check.
            boolean isModelFile = files.get(i).name.endsWith(".dat");
            // Entries with an empty url are skipped without reporting anything.
            if (!TextUtil.isEmpty(url)) {
                File destFile = createDestFile(file, files.get(i).name);
                // Returning here stops the remaining files, while the downloads already enqueued
                // keep running.
                if (destFile == null || !destFile.exists()) {
                    ExtraDotUtils.onStatistic(String.format("7_5 (%b, %b)", destFile == null, destFile == null || !destFile.exists()));
                    return;
                }
                reportStartStatist(isModelFile);

                String t = "IniFile Download Start";
                if (isModelFile) {
                    t = "ModelFile Download Start";
                }
                LogUtils.printLog("voice_download_mode", null, t, System.currentTimeMillis());
                ExtraDotUtils.onStatistic(String.format("7_6 (%s)", t));

                // Every file in the batch gets the same md5, but Download verifies it only for
                // .dat files.
                Download.downLoadModel(destFile, url, modelGopBean.md5, isModelFile, isDownZH, newModelResRoot);
            }
        }
    }


    /**
     * 判断是否支持 Native 评分
     * 1. 配置的最低版本与最小内存生效
     * 2. 系统不低于 5.0
     */
    public static boolean isSupportNative(CloudConfig cloudConfig, Context context) {
        try {
            // A value of 0 for either threshold counts as unconfigured and disables native
            // evaluation.
            int minSdk = PreferenceUtils.getInt(VoicePreference.NATIVE_EVALUATE_MIN_SDK_VERSION);
            int minMemory = PreferenceUtils.getInt(VoicePreference.NATIVE_EVALUATE_MIN_MEMORY_SIZE);
            if (minSdk == 0 || minMemory == 0) {
                ExtraDotUtils.onStatistic(String.format("6_7 (%d, %d)", minSdk, minMemory));
                return false;
            }
            // The device must meet both the configured minimum SDK and API 21 (Lollipop).
            boolean sdkSupported = Build.VERSION.SDK_INT >= minSdk && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
            // The memory size must be strictly greater than the configured minimum. It is read
            // again on the next line only for the statistics string.
            boolean memoryEnough = VoiceUtils.getSysteTotalMemorySize(context) > minMemory;
            ExtraDotUtils.onStatistic(String.format("6_8 (%b, %b, %d, %d)", sdkSupported, memoryEnough, VoiceUtils.getSysteTotalMemorySize(context), minMemory));
            return sdkSupported && memoryEnough;
        } catch (Exception e) {
            ExtraDotUtils.onStatistic(String.format("6_9 (%s)", e.getMessage()));
            ExceptionReporter.report(e);
        }
        return false;
    }


    /**
     * 判断是否支持灰度规则（false：不灰度，true：灰度）
     */
    private static boolean isSupportGray(GlobalConfig globalConfig, ModelGopBean.GrayStrategyBean grayStrategy) {
        if (globalConfig == null || grayStrategy == null) {
            return false;
        }
        // Only enable == 1 turns gray release on.
        if (grayStrategy.enable != 1) {
            return false;
        }
        // dealMod gives a bucket from 0 to 99. With value 30, buckets 0 to 29 pass, which is about
        // 30% of cuids. An empty cuid lands in bucket 0 and passes whenever value is above 0.
        return ModelUtils.dealMod(globalConfig.cuid) < grayStrategy.value;
    }

    private static File createDirFile(Context context) {
        // The directory is fixed under the app's internal files directory, so its path is the same
        // on every run.
        String path = context.getFilesDir().getAbsolutePath() + "/voice_model_files";
        File dir = new File(path);
        if (dir.exists()) {
            FileUtils.clearDir(dir);
        } else {
            dir.mkdirs();
        }
        return dir;
    }

    private static File createDestFile(File file, String fileName) {
        if (file == null || !file.exists()) {
            return null;
        }

        try {
            File destFile = new File(file.getAbsolutePath(), fileName);
            String dirPath = file.getCanonicalPath() + File.separator;
            // Compares canonical paths to reject names that resolve outside the directory, such as
            // "../x", by returning null.
            if (!destFile.getCanonicalPath().startsWith(dirPath)) {
                return null;
            }
            if (destFile.exists()) {
                // Deleting and recreating the file leaves an empty file in place, which satisfies
                // the caller's exists() check before the download writes to it.
                destFile.delete();
            }
            destFile.createNewFile();
            return destFile;
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
        return null;
    }

    private static void reportStartStatist(boolean isModelFile) {
        // Reports the start first, then a per-type statistic called with false. Download later
        // calls the same statistic with true on success.
        StatistUtils.modelDownloadSusRatio(Constant.STATUS_START, 0, "is modelFile = " + isModelFile);

        if (isModelFile) {
            StatistUtils.modelDownloadStatis(false);
        } else {
            StatistUtils.iniDownloadStatis(false);
        }
    }
}
