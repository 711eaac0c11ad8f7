package com.syronix.xiaolushizi.voice;

/**
 * Callbacks for one evaluation. onStop3Stream has an empty default, so implementers that never
 * feed stream data need not override it.
 */
public interface EngineInterfaceForFE {

    /* 音频请求开始 */
    void onBegin();

    /* 音频成功返回结果
    * @param score             题目最终得分
    * @param audio_url         用户录音地址
    * @param word_list         词级评分信息
    * @param bos_id            BOS_ID
    * @param word_list2        词级评分信息
    * @param resultOrigin      返回数据
    * */
    void onResult(int score, String audio_url, String word_list, String bos_id, String word_list2, String resultOrigin, String alignment);

    /* 音频播放完成 */
    void onPlayCompeleted();

    /* 通知实时更新用户说话的音量
    * @param volume            音量值
    * */
    void onUpdateVolume(int volume);

    /* 通知关闭流式数据传输
    * */
    default void onStop3Stream() {

    }

    /*
     * 通知评测结束，errCode 为 0 表示正常结束，否则为错误码
     */
    void onEnd(int errCode);

}
