/*
 * Narrower IServiceProvider contract that exposes only the five-argument startPayByChannel.
 */
package com.syronix.pay.api;

import android.app.Activity;

import com.dradenor.router.IServiceProvider;

public interface IPayService2 extends IServiceProvider {
    void startPayByChannel(Activity mActivity, String payInfo, int payChannel, int paySource, PayResultCallBack payState);
}
