package com.syronix.page;

/**
 * 文 件 名: WebViewLoadListener
 * 文件描述: WebView加载网页接口回调
 */

public interface WebViewLoadListener {

   /**
    * Hides the loading view shown while a web page loads.
    */
   public void hideLoadView();
}
