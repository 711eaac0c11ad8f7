/*
 * Callback that receives an int id when an export page is clicked.
 */
package com.syronix.export;

/**
 * 导出页面点击回调接口
 */
public interface IExportCallback {
    public void exportCallback(int id);

}
