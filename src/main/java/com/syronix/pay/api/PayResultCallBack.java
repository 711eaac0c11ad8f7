package com.syronix.pay.api;

/**
 * Result of one payment: status is a PayResultStatus pos, payChannel the PayParams channel code.
 */
public interface PayResultCallBack {
    void payStatus(int status, int payChannel, String msg);
}
