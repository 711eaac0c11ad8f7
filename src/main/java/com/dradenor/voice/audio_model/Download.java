/*
 * Downloads a single model or ini file for the voice evaluator and records it once it is accepted.
 * The request is sent asynchronously through OkHttp, and its callbacks run on OkHttp's threads,
 * not the caller's. A successful response is streamed into the destination file. A .dat model file
 * is accepted only if its md5 matches the configured one, while an ini file is accepted as soon as
 * it is written. Accepting a file adds its path to a ModelResRoot that is shared across one batch
 * of downloads, and then rewrites that root as JSON in preferences under the Chinese or English
 * key. Every outcome is reported to statistics and logs.
 */
package com.dradenor.voice.audio_model;

import android.text.TextUtils;

import com.baidu.homework.common.net.core.http.GsonBuilderFactory;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.common.utils.IoUtils;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.net.OkHttpClientFactory;
import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.utils.ExtraDotUtils;
import com.dradenor.voice.v1.evaluate.utils.LogUtils;
import com.dradenor.voice.v1.evaluate.utils.StatistUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @description: 模型文件下载相关类
 */
public class Download {

    /**
     * 下载模型文件或 ini 文件
     *
     * @param destFile    目标文件
     * @param url         模型下载地址
     * @param md5         md5校验值
     * @param isModelFile 是否是 dat 模型文件
     * @param isDownZH    是否是中文模型下载
     * @param resRoot     存储目录以及文件路径的类
     */
    static void downLoadModel(final File destFile, final String url, final String md5, final boolean isModelFile, final boolean isDownZH, final ModelResRoot resRoot) {
        // Builds one context string up front, so the failure, success and checksum logs all carry
        // the same path, url and md5.
        final String msg = LogUtils.stringFormat("path = %s,url = %s,md5 = %s", destFile.getAbsolutePath(), url, md5);
        // Each call builds a new client from the shared factory's builder.
        OkHttpClient.Builder build = OkHttpClientFactory.getInstance().createClientBuilder();
        build.build()
                .newCall(new Request.Builder().url(url).build())
                .enqueue(new Callback() {
                    // A network failure records nothing. The destination file is left as it was
                    // when the caller created it.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        StatistUtils.modelDownloadSusRatio(Constant.STATUS_FAIL, 32, msg + e.getMessage());
                        String t = "IniFile Download Fail";
                        if (isModelFile) {
                            t = "ModelFile Download Fail";
                        }
                        LogUtils.printLog("voice_download_mode", null, t, System.currentTimeMillis());
                        ExtraDotUtils.onStatistic(String.format("7_7 (%s, %s, %s)", msg, t, e.getMessage()));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        InputStream iS = null;
                        OutputStream oS = null;
                        try {
                            // A non-2xx status returns early. The finally block still closes the
                            // response.
                            if (!response.isSuccessful()) {
                                StatistUtils.modelDownloadSusRatio(Constant.STATUS_FAIL, 32, msg + response.code());
                                return;
                            }
                            iS = response.body().byteStream();
                            // Returning here still runs the finally block, which closes the
                            // response.
                            if (iS == null) {
                                ExtraDotUtils.onStatistic(String.format("7_8 (%s, %b)", msg, iS == null));
                                return;
                            }
                            byte[] buff = new byte[32 * 1024];
                            // Opening the output stream truncates the file, so a retry overwrites
                            // the earlier contents rather than appending to them.
                            oS = new FileOutputStream(destFile);
                            int len = -1;
                            // Copies in chunks of up to 32 KiB until read reports end of stream
                            // with -1.
                            while ((len = iS.read(buff)) != -1) {
                                oS.write(buff, 0, len);
                            }

                            // Only model files are checked against the md5. Ini files are saved
                            // with an empty md5, so they never change md5Cur.
                            if (isModelFile) {
                                String fileMd5 = FileUtils.md5(destFile);
                                // The comparison is an exact, case-sensitive string match against
                                // the md5 from the config. On a mismatch the file stays on disk
                                // but is not recorded.
                                if (fileMd5.equals(md5)) {
                                    saveModelInfo(resRoot, md5, destFile, isDownZH);

                                    StatistUtils.modelDownloadStatis(true);
                                    StatistUtils.modelDownloadSusRatio(Constant.STATUS_SUS, 0, "");

                                    LogUtils.printLog("voice_download_mode", null, "ModelFile Download Success", System.currentTimeMillis());
                                    ExtraDotUtils.onStatistic(String.format("7_9 (%s, %s)", msg, "ModelFile Download Success"));
                                } else {
                                    StatistUtils.modelDownloadSusRatio(Constant.STATUS_FAIL, 32, LogUtils.stringFormat("%s,fileMD5md5 = %s", msg, fileMd5));
                                    LogUtils.printLog("voice_download_mode", null, "ModelFile Md5 != ConfigMd5", System.currentTimeMillis());
                                    ExtraDotUtils.onStatistic(String.format("7_10 (%s, %s)", msg, "ModelFile Md5 != ConfigMd5"));
                                }
                            } else {
                                saveModelInfo(resRoot, "", destFile, isDownZH);

                                StatistUtils.iniDownloadStatis(true);
                                StatistUtils.modelDownloadSusRatio(Constant.STATUS_SUS, 0, "");

                                LogUtils.printLog("voice_download_mode", null, "IniFile Download Success", System.currentTimeMillis());
                                ExtraDotUtils.onStatistic(String.format("7_11 (%s, %s)", msg, "IniFile Download Success"));
                            }
                        } catch (Exception e) {
                            ExtraDotUtils.onStatistic(String.format("7_12 (%s)", e.getMessage()));
                            ExceptionReporter.report(e);
                        } finally {
                            IoUtils.closeQuietly(iS);
                            IoUtils.closeQuietly(oS);
                            IoUtils.closeQuietly(response);
                        }
                    }
                });

    }

    /**
     * Several downloads from one batch share the same resRoot and can finish at the same time on
     * different OkHttp threads. The static lock makes each list append and the preference write
     * that follows it happen as one step.
     */
    private synchronized static void saveModelInfo(ModelResRoot resRoot, String md5,  File destFile, boolean isDownZH) {
        try {
            // dirPath is overwritten on every save, but every file in a batch lives in the same
            // directory.
            resRoot.dirPath = destFile.getParentFile().getAbsolutePath();
            resRoot.filePaths.add(destFile.getAbsolutePath());

            if (!TextUtils.isEmpty(md5)) {
                resRoot.md5Cur = md5;
            }

            Gson gson = GsonBuilderFactory.createBuilder();
            // The stored JSON builds up across the batch. Only after both the ini and the .dat
            // file succeed does it hold two or more paths and a non-empty md5Cur, which is what
            // ModelUtils.checkModel requires.
            PreferenceUtils.setString(isDownZH ? ModelPreference.VOICE_ZYB_ZH_RES : ModelPreference.VOICE_ZYB_EN_RES, gson.toJson(resRoot));
        } catch (Exception e){
            ExceptionReporter.report(e);
        }
    }

}
