/*
 * Single-call variant of IFetchImg that captures or picks an image, submits it, and reports the
 * result to IFetchImgCallback.
 */
package com.syronix.export;

import android.app.Activity;

public interface IFetchImg2 {
    /**
     * 一步完成拍照或者选图并进行业务处理
     */
    public void fetchImgAndSubmitPhoto(Activity activity, FetchImgToAppModel model, IFetchImgCallback fetchImgCallback);
}
