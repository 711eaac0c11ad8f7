/*
 * Wraps the voice-evaluation engine in static calls to start, stop, cancel, pause, resume and
 * release it, fetching the VoiceEvaluateManager instance for the given context on each call.
 * EngineInterfaceForFECallback passes engine outcomes to Unity as JSON. Errors go through
 * UnityBridge.callUnity("VoiceTestResult"), and scored results go straight to
 * UnityPlayer.UnitySendMessage on the "DuCommonControl" object. Start and stop each pass a new
 * callback instance, which is possible because the callback holds no state.
 */
package com.syronix.xiaolushizi;

import android.content.Context;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.syronix.bridge.UnityBridge;
import com.syronix.xiaolushizi.voice.EngineInterfaceForFE;
import com.syronix.xiaolushizi.voice.VoiceEvaluateManager;

import org.json.JSONObject;

public class VoiceSdk {

    public static VoiceSdk mSelf;
    public static String TAG = "VoiceSdk";

    /**
     * The text and wordId come from the caller and are logged. The other arguments are fixed and
     * passed through unchanged.
     */
    public static void startTest(String text, long wordId, Context mContext) {
        Log.i(TAG, "开始录音评测：" + text + " uid:" + wordId);
        VoiceEvaluateManager.getInstance(mContext).startVoiceTest(text, 6, "", "", "", "", "z-bangbangpinyin", new EngineInterfaceForFECallback(), wordId);
    }

    /**
     * A fresh callback is supplied here too, so the final score arrives through onResult or onEnd
     * on that instance.
     */
    public static void endTest(Context mContext) {
        VoiceEvaluateManager.getInstance(mContext).stopVoiceTest(new EngineInterfaceForFECallback());
    }

    public static void cancelTest(Context mContext) {
        VoiceEvaluateManager.getInstance(mContext).cancelTest();
    }

    public static void releaseEngine(Context mContext) {
        VoiceEvaluateManager.getInstance(mContext).releaseSelf();
    }

    public static  void pauseEngine(Context mContext) {
        VoiceEvaluateManager.getInstance(mContext).pauseEngine();
    }

    public static  void resumeEngine(Context mContext) {
        VoiceEvaluateManager.getInstance(mContext).resumeEngine();
    }

    /**
     * Static nested class, so it keeps no reference to a VoiceSdk instance.
     */
    static class EngineInterfaceForFECallback implements EngineInterfaceForFE {
        @Override
        public void onBegin() {
            Log.i(TAG, "开始录音");
        }

        @Override
        public void onUpdateVolume(int vol) {
        }

        /**
         * Error code 0 sends nothing from here. Any other code sends {"result":0,"error":code},
         * and code 1 is logged as a recording timeout.
         */
        @Override
        public void onEnd(int errorCode) {
            Log.i(TAG, "评测结束，errorCode：" + errorCode);
            if (errorCode != 0) {
                try {
                    JSONObject param = new JSONObject();
                    param.put("result", 0);
                    param.put("error", errorCode);
                    UnityBridge.callUnity("VoiceTestResult", param.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (errorCode == 1) {
                    Log.i(TAG, "录音超时，errorCode：" + errorCode);
                } else {
                    Log.i(TAG, "评测错误，errorCode：" + errorCode);
                }
            }
        }

        /**
         * For example, score 85 with isEarlyFinal "1" sends
         * {"result":1,"score":85,"audioUrl":...,"isEarlyFinal":"1"}, and any other isEarlyFinal
         * value leaves that key out. extJson, bos_id, newList and src are only logged.
         */
        @Override
        public void onResult(int score, String audioUrl, String extJson, String bos_id, String newList, String src, String isEarlyFinal) {
            Log.i(TAG, "onResult---> score = " + score
                + " audioUrl = " + audioUrl + " extJson = " + extJson
                + " bos_id = " + bos_id + " newList = " + " src = " + src);
            try {
                JSONObject param = new JSONObject();
                param.put("result", 1);
                param.put("score", score);
                param.put("audioUrl", audioUrl);
                if(isEarlyFinal != null && "1".equals(isEarlyFinal)) {
                    param.put("isEarlyFinal", isEarlyFinal);
                }
                UnityPlayer.UnitySendMessage("DuCommonControl", "VoiceTestResult", param.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPlayCompeleted() {
        }
    }

}
