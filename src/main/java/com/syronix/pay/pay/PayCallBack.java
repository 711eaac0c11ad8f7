package com.syronix.pay.pay;

/**
 * Receives the mapped status of a payment, with the PayParams channel it came from.
 */
public interface PayCallBack {
    void handleStatus(PayResultStatus status, int payChannel);
}
