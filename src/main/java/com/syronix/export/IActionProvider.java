package com.syronix.export;

/**
 * h5plugin actionprovider 接口
 */
public interface IActionProvider {
    /**
     * 上传日志到app方法
     * @return
     */
    ILogReport getLogReportImpl();

    /**
     * 从app获取一些通用数据
     * @return
     */
    CommonDataBean getCommonData();

    /**
     * 登录接口
     * @return
     */
    ILogin getLoginImpl();

    /**
     * 启动app内debug页面
     * @return
     */
    ILaunchDebugPage getDebugPageImpl();

    /**
     * 分享接口
     * @return
     */
    IShare getShareImpl();

    /**
     * 启动相机相册
     * @return
     */
    IFetchImg getFetchImpl();

    /**
     * 启动相机相册
     * @return
     */
    IFetchImg2 getFetchImpl2();

    /**
     * 放大图片
     * @return
     */
    IImageBrowser getImageBrowserImpl();

    /**
     * 下载文件接口
     * @return
     */
    IDownloader getDownloaderImpl();

    /**
     * 支付sdk调用接口
     * @return
     */
    IFePay getFePayImpl();
}
