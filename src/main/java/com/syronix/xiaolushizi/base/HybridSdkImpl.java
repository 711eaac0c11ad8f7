/*
 * Lets the hybrid web view open file inputs by handing the accepted types to ZybWebFileChooser and
 * reporting the request as handled.
 */
package com.syronix.xiaolushizi.base;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.hybrid.DefaultWebViewCommonDelegate;
import com.syronix.xiaolushizi.chooser.ZybWebFileChooser;

public class HybridSdkImpl extends DefaultWebViewCommonDelegate {
    @Override
    public boolean showWebChooseDialog(HybridWebView webView, String[] acceptTypes) {
        ZybWebFileChooser.choose(webView, acceptTypes);
        return true;
    }
}
