package com.syronix.export;

/**
 * One method serves both outcomes; supportGet tells the page which one happened.
 */
public interface IFetchImgCallback {
    /**
     * 启动相机相册后调用回调接口
     * @param supportGet 相关参数透传给h5 成功透传true 失败为false
     * @param fetchImgResultModel h5回传参数，如果h5不需要，则赋值为null
     */
    public void fetchImgCallback(boolean supportGet, FetchImgResultModel fetchImgResultModel);
}
