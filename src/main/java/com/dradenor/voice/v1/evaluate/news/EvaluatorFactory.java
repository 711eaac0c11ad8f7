/*
 * Builds the evaluators for one request: a cloud evaluator (the V2 or the older online class,
 * chosen by the request's zyb config) and a native on-device evaluator backed by a checked model
 * resource. Each creator returns null when the request rules it out. Each native rejection is
 * logged through ExtraDotUtils with a tag from 6_1 to 6_6 and the booleans that caused it.
 * createEvaluatorList keeps only the non-null results, cloud first, and writes back to the request
 * when the native one is absent.
 */
package com.dradenor.voice.v1.evaluate.news;

import com.baidu.homework.common.utils.NetUtils;
import com.dradenor.voice.audio_model.ModelManager;
import com.dradenor.voice.audio_model.ModelPreference;
import com.dradenor.voice.audio_model.ModelResRoot;
import com.dradenor.voice.audio_model.ModelUtils;
import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.news.config.cloud.CloudConfig;
import com.dradenor.voice.v1.evaluate.news.inter.Evaluator;
import com.dradenor.voice.v1.evaluate.utils.ExtraDotUtils;
import com.dradenor.voice.v2.evaluate.ZybNativeEvaluator;
import com.dradenor.voice.v2.evaluate.ZybOnlineEvaluatorV2;

import java.util.ArrayList;
import java.util.List;

public class EvaluatorFactory {

    public EvaluatorFactory() {
    }

    /**
     * The returned list holds the cloud evaluator, then the native one, and may be empty. When no
     * native evaluator is built, request.runZybNativeEvaluator is cleared so the flag matches the
     * list. This method dereferences request, so request must be non-null.
     */
    public List<Evaluator> createEvaluatorList(CloudConfig cloud, RequestConfig request) {
        Evaluator zybClouldEvaluator = createZybClouldEvaluator(request);         // 云评测服务
        Evaluator zybNativeEvaluator = createZybNativeEvaluator(cloud, request);  // 端评测服务

        List<Evaluator> compEvaluators = new ArrayList<>();
        if (zybClouldEvaluator != null) {
            compEvaluators.add(zybClouldEvaluator);
        }
        if (zybNativeEvaluator != null) {
            compEvaluators.add(zybNativeEvaluator);
        } else {
            // 因ZybNativeEvaluator未参与评测，此处需赋值为false
            request.runZybNativeEvaluator = false;
        }
        return compEvaluators;
    }

    /**
     * Returns null when the request or its zyb config is missing, when isEvaluateRecord is false,
     * or when there is no network. Operation type 1 returns an evaluator before the score-type and
     * runZybEvaluator checks. For example, a Chinese request with mScoreType 3 and operation type
     * 0 gets null even when runZybEvaluator is true.
     */
    public Evaluator createZybClouldEvaluator(RequestConfig request) {
        if (request == null || request.zybRequestConfig == null
                || !request.isEvaluateRecord || !NetUtils.isNetworkConnected()) {
            return null;
        }

        if (request.getOperationType() == 1) {
            return request.zybRequestConfig.isSelectV2()
                    ? new ZybOnlineEvaluatorV2() : new ZybOnlineEvaluator();
        }

        if (request.isChinese) {
            if ((request.mScoreType == 1)
                    || (request.mScoreType == 3)
                    || (request.mScoreType == 5)) {
                return null;
            }
        }
        if (request.runZybEvaluator) {
            return request.zybRequestConfig.isSelectV2() ? new ZybOnlineEvaluatorV2()
                    : new ZybOnlineEvaluator();
        }
        return null;
    }

    /**
     * The checks run in a fixed order and each logs its own tag before returning null. Only a
     * request that passes every check, finds a model resource and has native support gets a
     * ZybNativeEvaluator.
     */
    public Evaluator createZybNativeEvaluator(CloudConfig cloud, RequestConfig request) {
        if (request == null || !request.isEvaluateRecord || request.getOperationType() == 1) {
            ExtraDotUtils.onStatistic(request, String.format(
                    "6_1 (%b, %b, %b)",
                    request == null, request != null && !request.isEvaluateRecord,
                    request != null && request.getOperationType() == 1));
            return null;
        }

        if (!request.runZybNativeEvaluator || !request.isChinese) {
            ExtraDotUtils.onStatistic(request, String.format(
                    "6_2 (%b, %b)",!request.runZybNativeEvaluator, !request.isChinese));
            return null;
        }

        // isChinese is already known to be true here, because the check above returned for
        // non-Chinese requests. So only score types 1, 3 and 5 are rejected at this point.
        if (request.isChinese) {
            if ((request.mScoreType == 1)
                    || (request.mScoreType == 3)
                    || (request.mScoreType == 5)) {
                ExtraDotUtils.onStatistic(request, String.format(
                        "6_3 (%b, %b, %b, %b)",
                        request.isChinese,(request.mScoreType == 1),
                        (request.mScoreType == 3),(request.mScoreType == 5)));
                return null;
            }
        }

        if (request.recordConfig != null &&
                request.recordConfig.sourceTpe == Constant.SourceTypeEnum.FILE_DATA) {
            ExtraDotUtils.onStatistic(request, String.format(
                    "6_4 (%b, %b)",request.recordConfig != null,
                    request.recordConfig.sourceTpe == Constant.SourceTypeEnum.FILE_DATA));
            return null; // 录音文件评测不使用端评测
        }

        // The native evaluator is marked as used before the model and support checks, so it stays
        // marked even when one of them then returns null.
        ModelUtils.markNativeEvaluatorUsed();

        // 获取资源路径
        ModelResRoot resModelRoot = ModelUtils.checkModel(request.isChinese
                ? ModelPreference.VOICE_ZYB_ZH_RES : ModelPreference.VOICE_ZYB_EN_RES
        );

        // Because only Chinese requests reach this point, the model lookup uses the ZH resource.
        if (resModelRoot == null) {
            ExtraDotUtils.onStatistic(request, String.format(
                    "6_5 (%b)",resModelRoot == null));
            return null;
        }

        boolean isSupportNative = ModelManager.isSupportNative(cloud, request.context);
        if (isSupportNative) {
            return new ZybNativeEvaluator(resModelRoot);
        }
        ExtraDotUtils.onStatistic(request, String.format(
                "6_6 (%b)", ModelManager.isSupportNative(cloud, request.context)));
        return null;
    }
}
