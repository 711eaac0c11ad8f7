package com.syronix.export;

import android.app.Activity;

/**
 * 启动相机相册获取图片
 */
public interface IFetchImg {
    /**
     * 开始调起相机或者相册
     */
    public void jumpToFetchImg(Activity activity, int requestCode, int imgBusinessType, FetchImgToAppModel model, IFetchImgCallback fetchImgCallback);

    /**
     * 调用取图返回的结果提交搜题接口
     */
    public void submitPhoto(Activity activity, FetchImgToAppModel model, IFetchImgCallback fetchImgCallback);
}
