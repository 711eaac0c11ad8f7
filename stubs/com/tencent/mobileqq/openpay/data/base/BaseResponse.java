package com.tencent.mobileqq.openpay.data.base;

/**
 * Stand-in for the QQ wallet SDK's response base: the return code and its message.
 */
public class BaseResponse {
    public int retCode = -1;
    public String retMsg = "";
}
