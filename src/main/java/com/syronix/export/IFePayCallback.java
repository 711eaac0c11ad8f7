package com.syronix.export;

public interface IFePayCallback {
    /**
     * errorCode may be one of the local codes below, 5 or 6.
     */
    public void fePayCallback(int errorCode, String msg);

    //fepay sdk 回调本地错误码
    //回调参数为空，或者两个参数及以上
    public static final int ERROR_CODE_PARAM_NULL = 5;
    //orderNo 或 tpOrderId 有一个为空
    public static final int ERROR_CODE_PARAM_ERROR = 6;
}
