/*
 * A lazily created singleton that keeps the configs set by init and builds one engine per request.
 * It checks the request, asks EvaluatorFactory for evaluators chosen from the cloud config and the
 * request, and applies the global config to each. It then installs them and a recorder from
 * RecorderFactory, and sends a creation statistic whether or not the request passes.
 */
package com.dradenor.voice.v1.evaluate.news;

import com.baidu.homework.voice.api.IVoiceEngine;
import com.dradenor.voice.audio_model.ModelManager;
import com.dradenor.voice.v1.evaluate.news.config.GlobalConfig;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.news.config.cloud.CloudConfig;
import com.dradenor.voice.v1.evaluate.news.inter.Evaluator;
import com.dradenor.voice.v1.evaluate.utils.StatistUtils;
import com.dradenor.voice.v1.evaluate.utils.VoiceUtils;

import java.util.List;

/**
 * Holds the global and cloud config and builds an engine for each request.
 */
public class EvaluateManager {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile EvaluateManager sInstance;

    private GlobalConfig mGlobalConfig;
    /**
     * Set at construction, so createEvaluateEngine has a cloud config even before init;
     * mGlobalConfig stays null until init.
     */
    private CloudConfig mCloudConfig = new CloudConfig();

    public static EvaluateManager getInstance() {
        if (sInstance == null) {
            synchronized (EvaluateManager.class) {
                if (sInstance == null) {
                    sInstance = new EvaluateManager();
                }
            }
        }
        return sInstance;
    }

    public void init(GlobalConfig config) {
        mGlobalConfig = config;
        // Each init replaces the cloud config with a fresh one before ModelManager sees it.
        mCloudConfig = new CloudConfig();
        ModelManager.managerModel(mCloudConfig, mGlobalConfig, true);
    }

    public boolean isUseCronetWebSocket() {
        return false;
    }

    public boolean isUseCronetHttp() {
        return false;
    }

    /**
     * null when the request is not valid.
     */
    public IVoiceEngine createEvaluateEngine(RequestConfig request) {
        // A true result means the request is rejected: a failed-creation statistic is sent and no
        // engine is built.
        if (VoiceUtils.checkParams(request)) {
            StatistUtils.engineCreateStatis(request, false);
            return null;
        }
        EvaluateEngine engine = new EvaluateEngine(request);
        List<Evaluator> evaluators = new EvaluatorFactory().createEvaluatorList(mCloudConfig, request);
        // Config is applied before install, so the engine receives evaluators that are already set
        // up.
        for (Evaluator evaluator : evaluators) {
            evaluator.applyConfig(mGlobalConfig, request);
        }
        engine.install(evaluators);
        engine.setIAudioRecorder(new RecorderFactory().createRecorder(mCloudConfig, mGlobalConfig, request));
        StatistUtils.engineCreateStatis(request, true);
        return engine;
    }
}
