/*
 * Declares the page-chrome calls a hybrid host exposes: title bar visibility and text, a
 * right-side progress indicator, swipe-back, and a share button that is set up from separate
 * fields, set up from a CommonShareBean, or shown or hidden by a flag.
 */
package com.syronix.page;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.core.CoreShareWebAction;

import java.util.List;

/**
 * FileName: UIHybridInterface
 * 界面相关接口
 */

public interface UIHybridInterface {
    void showRightProgress(boolean show);

    // 配置分享信息
    void showShareButton(String shareTitle, String shareContent, String shareUrl, String shareImage, String sysShareTitle, String sysShareContent, List<Integer> channelList, final HybridWebView.ReturnCallback callback);

    void showShareButton(CoreShareWebAction.CommonShareBean shareBean);

    void showShareButton(boolean show);

    void setTitleBarVisible(boolean visible);

    //滑动返回
    void setPageSwapBackEnabled(boolean swipeBackEnable);

    //设置title文字
    void setTitleText(String titleText);
}
