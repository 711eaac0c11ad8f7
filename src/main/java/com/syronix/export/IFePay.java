package com.syronix.export;

import android.app.Activity;
import android.content.Intent;

/**
 * The cashier result is expected to arrive through onFePayActivityResult, using the host
 * Activity's onActivityResult arguments.
 */
public interface IFePay {

    /**
     * 跳转至收银台
     * @param activity
     * @param fePayBean
     */
    public void onFePayAction(Activity activity,
                              FePayBean fePayBean,
                              IFePayCallback iFePayCallback);

    /**
     * 接收到收银台返回消息
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onFePayActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
