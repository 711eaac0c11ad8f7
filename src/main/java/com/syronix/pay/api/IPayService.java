/*
 * Service contract for starting a channel payment, setting the new-SDK flag and forwarding
 * activity results, as an IServiceProvider.
 */
package com.syronix.pay.api;

import android.app.Activity;
import android.content.Intent;

import com.dradenor.router.IServiceProvider;

public interface IPayService extends IServiceProvider {
    void startPayByChannel(Activity mActivity, String payInfo, int payChannel, int paySource, PayResultCallBack payState);

    void setIsNewSdk(boolean b);

    void onActivityResult(int requestCode, Intent data);
}
