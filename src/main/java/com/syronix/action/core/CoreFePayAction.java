/*
 * Hands the page's pay request to the app's IFePay. The params JSON goes through Gson into a
 * FePayBean, and the cashier's result returns to the page as errorCode and msg through the return
 * callback.
 */
package com.syronix.action.core;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.google.gson.Gson;
import com.syronix.export.FePayBean;
import com.syronix.export.HybridManager;
import com.syronix.export.IFePay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * core_fePay {payInfo, payChannel, paySource}: the app's cashier pays; the page hears
 * {errorCode, msg}.
 */
public class CoreFePayAction extends WebAction {

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        IFePay fePay = HybridManager.getInstance().getHybridProvider().getFePayImpl();
        // With no pay implementation the method returns here and the page never hears back.
        if (fePay == null) {
            return;
        }
        // params.toString() lets Gson fill the bean by field name; keys with no matching field are
        // dropped.
        FePayBean bean = new Gson().fromJson(params.toString(), FePayBean.class);
        fePay.onFePayAction(activity, bean, (errorCode, msg) -> {
            try {
                // The catch stops a failed put from throwing out of the cashier's callback; the
                // page then gets no answer.
                returnCallback.call(new JSONObject().put("errorCode", errorCode).put("msg", msg));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }
}
