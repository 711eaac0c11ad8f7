package com.syronix.export;

import android.app.Activity;

import com.syronix.action.core.CoreShareWebAction;

/**
 * The outcome and the channel type come back together through IShareCallback.
 */
public interface IShare {
    /**
     * 原生app截屏分享功能
     * @param activity
     * @param commonShareBean
     * @param iShareCallback
     */
    public void commonShare(Activity activity, CoreShareWebAction.CommonShareBean commonShareBean, IShareCallback iShareCallback);

}
