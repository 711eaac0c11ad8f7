package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

/**
 * Stand-in for the QQ wallet SDK's pay response: success is retCode 0, and no pay is ever made
 * through WeChat here.
 */
public class PayResponse extends BaseResponse {
    public boolean isSuccess() {
        return retCode == 0;
    }

    public boolean isPayByWeChat() {
        return false;
    }
}
