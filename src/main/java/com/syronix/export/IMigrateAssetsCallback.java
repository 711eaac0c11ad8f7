package com.syronix.export;

/**
 * Asset文件操作的容灾策略
 */
public interface IMigrateAssetsCallback {

    /**
     * Asset文件操作成功时
     */
    void onSuccess();

    /**
     * Asset文件操作失败时
     */
    void onFailure(String errorMsg);

    /**
     * 忽略Asset文件操作
     */
    void ignore();
}
