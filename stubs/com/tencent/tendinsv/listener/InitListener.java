package com.tencent.tendinsv.listener;

/**
 * Stand-in for the Tencent one-key-login SDK's InitListener: the SDK's code and its JSON message.
 */
public interface InitListener {
    void getInitStatus(int code, String result);
}
