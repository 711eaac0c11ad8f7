package com.tencent.tendinsv.listener;

/**
 * Stand-in for the Tencent one-key-login SDK's GetPhoneInfoListener: the SDK's code and its JSON message.
 */
public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
