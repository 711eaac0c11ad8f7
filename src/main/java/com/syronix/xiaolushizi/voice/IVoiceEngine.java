package com.syronix.xiaolushizi.voice;

/**
 * voice-engine-interface for unity
 */

public interface IVoiceEngine {

    /**
     * 调用评测
     *
     * @param word               评测相关 读的的内容
     * @param recordSourceType   类型
     * @param from               评测来源
     * @param callback           评测结果回调
     * @param uid                用户 id
     */
    void startVoiceTest(String word, int recordSourceType, String filePath, String token, String appId, String secretId, String from, EngineInterfaceForFE callback, long uid);

    /* 获取当前录音引擎状态 */
    int getStatus();

    /**
     *  停止调用评测
     * @param callBack 回调结果
     */
    void stopVoiceTest(EngineInterfaceForFE callBack);

    /**
     * 取消调用评测
     */
    void cancelTest();


    /**
     * 释放引擎
     */
    void releaseSelf();
}
