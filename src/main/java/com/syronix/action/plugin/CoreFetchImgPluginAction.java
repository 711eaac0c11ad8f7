/*
 * Gets a photo through the host app's image fetcher and reports whether the app could get it. The
 * second fetcher is preferred and does everything in one call. Otherwise the first fetcher opens
 * its screen, and the host must pass that screen's result to onActivityResult, which submits the
 * photo. The callback and the model are kept in fields so that this second step can reach them.
 * With neither fetcher, status 0 is sent at once.
 */
package com.syronix.action.plugin;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.model.HYCore_fetchImgModel;
import com.syronix.export.FetchImgResultModel;
import com.syronix.export.FetchImgToAppModel;
import com.syronix.export.HybridManager;
import com.syronix.export.IFetchImg;
import com.syronix.export.IFetchImg2;
import com.syronix.export.IFetchImgCallback;
import com.syronix.hybrid.plugin.call.PluginCall;

/**
 * Takes a photo through the app's image fetcher and submits it: the second fetcher does both in
 * one step; the first opens its screen, and the photo is submitted when that screen's result comes
 * back. 1 when the app got the image, 0 otherwise (the app has no fetcher).
 */
public class CoreFetchImgPluginAction {
    public static final int REQUEST_CODE_FETCH_IMG = 10088;

    /**
     * The same instance goes to jumpToFetchImg and later to submitPhoto, so the two steps work on
     * one model.
     */
    private final FetchImgToAppModel model = new FetchImgToAppModel();
    /**
     * Replaced on each onPluginAction call, so onActivityResult answers the most recent request;
     * it stays null until the first call.
     */
    private IFetchImgCallback fetchImgCallback;

    /**
     * True exactly when onPluginAction will take the one-step path, since that path is chosen
     * whenever the second fetcher exists.
     */
    public boolean isUserFetchImage2() {
        return HybridManager.getInstance().getHybridProvider().getFetchImpl2() != null;
    }

    public void onPluginAction(PluginCall call, HYCore_fetchImgModel.Param param, final Callback<HYCore_fetchImgModel.Result> callback) {
        fetchImgCallback = new IFetchImgCallback() {
            @Override
            public void fetchImgCallback(boolean supportGet, FetchImgResultModel fetchImgResultModel) {
                HYCore_fetchImgModel.Result result = new HYCore_fetchImgModel.Result();
                result.status = supportGet ? 1 : 0;
                callback.callback(result);
            }
        };
        IFetchImg2 fetchImg2 = HybridManager.getInstance().getHybridProvider().getFetchImpl2();
        IFetchImg fetchImg = HybridManager.getInstance().getHybridProvider().getFetchImpl();
        if (fetchImg2 != null) {
            fetchImg2.fetchImgAndSubmitPhoto(call.getActivity(), model, fetchImgCallback);
        } else if (fetchImg != null) {
            // The result of the screen opened here comes back through onActivityResult.
            fetchImg.jumpToFetchImg(call.getActivity(), REQUEST_CODE_FETCH_IMG, param.imgBusinessType, model, fetchImgCallback);
        } else {
            fetchImgCallback.fetchImgCallback(false, null);
        }
    }

    public void onActivityResult(Activity activity, HybridWebView webView, int requestCode, int resultCode, Intent data) {
        IFetchImg fetchImg = HybridManager.getInstance().getHybridProvider().getFetchImpl();
        // No request has been made yet, so there is no page to answer.
        if (fetchImgCallback == null) {
            return;
        }
        // A cancelled screen, or a first fetcher that is gone by now, reports status 0 instead of
        // submitting.
        if (resultCode == Activity.RESULT_OK && fetchImg != null) {
            fetchImg.submitPhoto(activity, model, fetchImgCallback);
        } else {
            fetchImgCallback.fetchImgCallback(false, null);
        }
    }
}
