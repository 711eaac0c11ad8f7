package com.syronix.export;

/**
 * shareType is reported whether or not the share succeeded.
 */
public interface IShareCallback {
    /**
     * 分享接口回调函数
     * @param isSuccess 是否分享成功
     * @param shareType 分享渠道类型
     */
    public void shareCallback(boolean isSuccess, int shareType);
}
