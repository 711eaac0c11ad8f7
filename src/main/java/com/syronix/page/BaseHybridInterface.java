/*
 * Declares what a hybrid web page host must provide, on top of the UI calls of UIHybridInterface
 * and the load callback of WebViewLoadListener: window config with a reply callback, closing a
 * given count of windows, back-press and lifecycle hooks, and several on/off switches.
 */
package com.syronix.page;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.core.CoreWindowConfigAction;

/**
 * FileName: BaseHybridInterface
 * 通用的Hybrid界面接口
 */

public interface BaseHybridInterface extends UIHybridInterface, WebViewLoadListener {
    //配置窗口信息
    void setWindowConfig(CoreWindowConfigAction.WindowConfigBean bean, HybridWebView.ReturnCallback returnCallback);

    //关闭窗口
    void backWindow(int count);

    //配置屏蔽打开Activity异常
    void setBlockStartActivityException(boolean blockStartActivityException);

    //图片无图模式
    void setBlockNetWorkImage(boolean blockNetWorkImage);

    //控制单页面左滑关闭
    void setSwapEnable(boolean enableSwapBack);

    // 配置页面关闭
    void setFinishPage(boolean finishPage);

    //控制是否返回上一级页面
    void setForbidBack(boolean mForbidBack);

    /**
     * Sets the HybridWebView callback on its own, apart from the one passed with setWindowConfig.
     */
    void setReturnCallback(HybridWebView.ReturnCallback returnCallback);

    //拦截返回事件
    void onBackPressed();

    void onWebResume();

    void onWebPause();

}
