package com.tencent.tendinsv.listener;

/**
 * Stand-in for the Tencent one-key-login SDK's LoginAuthListener: the SDK's code and its JSON message.
 */
public interface LoginAuthListener {
    void getLoginTokenStatus(int code, String result);
}
