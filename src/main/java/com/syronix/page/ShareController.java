/*
 * Chooses one share path from a page's params and hands the work to a Delegate, which does the
 * actual sharing.
 */
package com.syronix.page;

import android.util.Log;

import com.syronix.action.core.CoreShareWebAction;
import com.syronix.page.model.BaseHybridParamsInfo;

public class ShareController {
    private static final String TAG = "HybridController";

    private final Delegate mDelegate;

    public ShareController(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Checks the cases in a fixed order and the first match wins: newShareBean (only if
     * isShowNewShare), then shareInfo, then the isShowShare flag. If isShowNewShare is true but
     * newShareBean is null, it falls through to the later cases. If none applies, it logs a
     * warning and returns false.
     */
    public boolean doShare(BaseHybridParamsInfo baseHybridParamsInfo) {
        if (baseHybridParamsInfo.isShowNewShare && baseHybridParamsInfo.newShareBean != null) {
            mDelegate.shareFromBean(baseHybridParamsInfo.newShareBean);
        } else if (baseHybridParamsInfo.shareInfo != null) {
            mDelegate.shareFromInfo(baseHybridParamsInfo.shareInfo);
        } else if (baseHybridParamsInfo.isShowShare){
            mDelegate.shareFromQuery();
        } else {
            Log.w(TAG , "no share installed!");
            return false;
        }
        return true;
    }

    public interface Delegate {
        public void shareFromBean(CoreShareWebAction.CommonShareBean bean);
        public void shareFromInfo(BaseHybridParamsInfo.HybridShareInfo pageShareInfo);
        public void shareFromQuery();
    }
}
