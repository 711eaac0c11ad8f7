/*
 * Both methods default to empty bodies, so an implementer can override only showing or only
 * dismissing of a payment web view.
 */
package com.quavibex.PaopaoPinyin.hybrid.pay;

import android.view.ViewGroup;

public interface PayWebViewHost {
    default void showWebView(ViewGroup rootView, String url, int w, int h, int px, int py){

    }
    default void dismissWebView(ViewGroup rootView){

    }
}
