/*
 * Routes a web page's share request to the app's share handler.
 */
package com.quavibex.PaopaoPinyin.hybrid.share2;

import android.app.Activity;

import com.quavibex.PaopaoPinyin.hybrid.share.ShareHandler;
import com.syronix.action.core.CoreShareWebAction;
import com.syronix.page.provider.IShareProvider;

/**
 * The web page's share button shares through the app's share handler.
 */
public class ShareProviderImpl implements IShareProvider {
    @Override
    public void share(Activity activity, CoreShareWebAction.CommonShareBean shareBean) {
        if (shareBean != null) {
            // The outcome callback is empty, so success or failure is not passed on, and a null
            // bean shares nothing.
            ShareHandler.INSTANCE.commonShare(activity, shareBean, (isSuccess, shareType) -> { });
        }
    }
}
