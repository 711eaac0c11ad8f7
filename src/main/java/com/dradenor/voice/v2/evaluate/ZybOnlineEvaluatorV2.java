/*
 * Overrides the cloud evaluator's result handling: it builds EvaluateResponse objects tagged as
 * cloud results and decides which server messages reach the callback as intermediate or final. For
 * operation type 0 over WebSocket, the message's is_final sets finality, and non-final messages
 * are delivered only in real-time mode or on error. Otherwise messages are treated as final,
 * except that real-time WebSocket requests of other operation types still read is_final. A final
 * successful response records success statistics and resets the retry count and first-send time.
 */
package com.dradenor.voice.v2.evaluate;

import com.dradenor.base.ExceptionReporter;
import com.dradenor.voice.v1.evaluate.news.EvaluateResponse;
import com.dradenor.voice.v1.evaluate.news.ZybOnlineEvaluator;
import com.dradenor.voice.v1.evaluate.news.inter.EvaluatorCallback;
import com.dradenor.voice.v1.evaluate.upload.UploadResultData;
import com.dradenor.voice.v1.evaluate.utils.LogUtils;
import com.dradenor.voice.v1.evaluate.utils.StatistUtils;
import com.dradenor.voice.v1.evaluate.utils.VoiceUtils;

import org.json.JSONObject;

/**
 * 在线评测器
 */
public class ZybOnlineEvaluatorV2 extends ZybOnlineEvaluator {

    @Override
    protected void onResultData(UploadResultData message, EvaluatorCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(message.rawMsg);
            int status = jsonObject.optInt("status", 0);
            // Defaults to final, which is the value used whenever is_final is not read.
            boolean isFinalV2 = true;
            EvaluateResponse response = new EvaluateResponse();
            response.resultOrigin = message.rawMsg;
            response.resultSource = "Zyb_Cloud";
            response.status = status;

            if (mRequestConfig.getOperationType() == 0) {
                if (mRequestConfig.zybRequestConfig.isUseWebSocket()) {
                    // A missing is_final reads as 0, so such a WebSocket message counts as
                    // intermediate.
                    isFinalV2 = (jsonObject.optInt("is_final") == 1);
                    // 最终结果、实时模式或出错时回调
                    if (isFinalV2 || mRequestConfig.realTimeMode || status != 0) {
                        response.isFinalV2 = isFinalV2;
                        notifyResponseV2(callback, response, message.rawMsg);
                        setReqRespStatus(response, isFinalV2);
                    }
                } else {
                    // Without WebSocket, each message is a complete answer and is always delivered
                    // as final.
                    response.isFinalV2 = true;
                    notifyResponseV2(callback, response, message.rawMsg);
                    setReqRespStatus(response, true);
                }
            } else {
                response.isFinalV2 = true;
                // For other operation types the state is set to 3 before delivery, whatever the
                // status.
                mReqRespStatus = 3;
                if (mRequestConfig.zybRequestConfig.isUseWebSocket() && mRequestConfig.realTimeMode) {
                    isFinalV2 = (jsonObject.optInt("is_final") == 1);
                    response.isFinalV2 = isFinalV2;
                }
                notifyResponseV2(callback, response, message.rawMsg);
            }

            resultNlog(message, isFinalV2, response);

            // Counts only final responses with a success status. For example, an intermediate
            // real-time message never resets retryCount.
            if (isFinalV2 && VoiceUtils.isSuccessResponse(response.status)) {
                // 当前时间作为结果返回的时间
                mRequestConfig.setReceiveResultTime(System.currentTimeMillis());
                LogUtils.printLog("voice_evaluate_result", mRequestConfig, "ZybOnlineEvaluator", System.currentTimeMillis());
                mRatioStat.onSuccess();
                // 统计测评时长
                StatistUtils.evaluateDurationStatis(mRequestConfig);
                // 成功的话，初始化状态数值
                mRequestConfig.reqContext.retryCount = 0;
                mRequestConfig.firstSendDataTime = 0;
            }

        } catch (Exception e) {
            ExceptionReporter.report(e);
            // A message that cannot be parsed becomes error 17 through onErrorData.
            onErrorData(17, "ZybOnlineEvaluator," + e.getMessage(), callback);
        }
    }

    private void notifyResponseV2(EvaluatorCallback evaluatorCallback, EvaluateResponse response, String rawMsg) {
        // Failed statuses are counted here only when WebSocket is not used. The callback receives
        // every response either way.
        if (!VoiceUtils.isSuccessResponse(response.status)) {
            if (!mRequestConfig.zybRequestConfig.isUseWebSocket()) {
                mRatioStat.onFailed(response.status, "" + response.resultOrigin);
            }
        }
        evaluatorCallback.onResultV2(ZybOnlineEvaluatorV2.this, response, rawMsg);
    }

    @Override
    protected int getReportErrorCode(int status) {
        // Shifts the server status into the reporting range: a status of 5 becomes 5 +
        // ERROR_CODE_BASE.
        return status + VoiceUtils.ERROR_CODE_BASE;
    }

}
