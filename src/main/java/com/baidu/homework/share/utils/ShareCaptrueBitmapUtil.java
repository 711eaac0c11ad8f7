/*
 * Renders a web page off-screen into an image file for sharing. An invisible web view, wrapped in
 * a ScrollView, is laid over the activity's content and loads the URL. Capture starts when the
 * page finishes loading or, for URLs containing webload=1, when the page sends the loadFinish
 * action. A one-element flag lets only one path start the capture, and the view still having a
 * parent marks it as not yet torn down. The callback gets 0 for a saved file and -1 for a load
 * error, a failed capture or the 20-second timeout.
 */
package com.baidu.homework.share.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.BitmapUtil;
import com.baidu.homework.common.utils.ViewUtils;
import com.baidu.homework.common.work.TaskUtils;
import com.syronix.action.HybridActionManager;
import com.syronix.widget.CacheHybridWebView;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享截图
 */
public class ShareCaptrueBitmapUtil {


    /**
     * 取分享截图
     */
    public static void capBitmapFromUrl(final Activity activity, final String webUrl, final File saveFile, final Callback<Integer> callBack) {
        final FrameLayout decorView = activity.findViewById(android.R.id.content);

        final CacheHybridWebView webView = new CacheHybridWebView(activity);
        final ScrollView scrollview = new ScrollView(activity);
        scrollview.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        decorView.addView(scrollview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, a WebView draws only its visible part unless this static switch is
            // set, which would cut the capture at screen height.
            WebView.enableSlowWholeDocumentDraw();
        }

        // Zero alpha hides the page from the user, while it still lays out and is drawn directly
        // onto the canvas by screenCapture.
        webView.setAlpha(0);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHapticFeedbackEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setDomainMonitorEnabled(true);
        webView.setDomainBlockerEnabled(true);

        final boolean[] captureStarted = new boolean[1];
        webView.setPageStatusListener(new HybridWebView.PageStatusAdapter() {
            @Override
            public void onPageFinished(com.syronix.common.web.WebView view, String url) {
                super.onPageFinished(view, url);
                //在分享页完全没有js中loadFinish方法回调时候，需要这里捕捉到做截图操作
                if (!webUrl.contains("webload=1") && !captureStarted[0] && webView.getParent() != null) {
                    captureStarted[0] = true;
                    screenCapture(webView, saveFile, callBack);
                }

            }

            @Override
            public void onReceivedError(com.syronix.common.web.WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Reports -1 and tears down. Because destroyWebView detaches the view, the later
                // timeout and capture checks on getParent then do nothing.
                if(callBack != null){
                    callBack.callback(-1);
                }
                try {
                    destroyWebView(webView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        webView.addActionListener(new HybridWebView.ActionListener() {
            @Override
            public void onAction(String actionName, JSONObject params, HybridWebView.ReturnCallback paramReturnCallback) {
                // Page actions go to the HybridActionManager handler for that name, if there is
                // one, before the loadFinish check; a JSONException from a handler is only
                // printed.
                WebAction webAction = HybridActionManager.getInstance().getWebAction(webView, actionName);
                if (webAction != null) {
                    try {
                        webAction.onAction(activity, params, paramReturnCallback);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // 页面带 webload=1 时，等前端 loadFinish 动作回调后再去截图，避免过早截图
                if (TextUtils.equals(actionName, "loadFinish") && webUrl.contains("webload=1")
                        && !captureStarted[0] && webView.getParent() != null) {
                    captureStarted[0] = true;
                    screenCapture(webView, saveFile, callBack);
                }
            }
        });
        webView.loadUrl(webUrl);

        // 兜底处理
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // After 20 seconds, a view that is still attached means no capture or error
                    // has ended the flow, so this reports -1 and tears down.
                    if (webView != null && webView.getParent() != null) {
                        if(callBack != null){
                            callBack.callback(-1);
                        }
                        destroyWebView(webView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 20 * 1000l);
    }


    /**
     * Waits 500 ms after the trigger before drawing, then draws and destroys the view in the same
     * step; only the file write goes through TaskUtils.
     */
    private static void screenCapture(final com.syronix.common.web.WebView webView, final File saveFile, final Callback<Integer> callBack) {
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Width is capped at 720 and height keeps the aspect ratio. A 1080 by 3000
                    // view gives scale 0.667 and a 720 by 2000 bitmap, while a 600-wide view keeps
                    // scale 1.
                    int width = (webView.getMeasuredWidth() <= 720? webView.getMeasuredWidth() : 720);
                    int height = (int) ((float) width / (float) webView.getMeasuredWidth() * webView.getMeasuredHeight());
                    float scale = (float) width / (float) webView.getMeasuredWidth();
                    // A zero measured width gives a height of 0 here, so createBitmap throws and
                    // the Throwable catch turns that into a -1 callback.
                    final Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    final Canvas canvas = new Canvas(bmp);
                    canvas.scale(scale, scale);

                    webView.draw(canvas);

                    TaskUtils.doRapidWork(new TaskUtils.AsyncWorker<Boolean>() {
                        @Override
                        public Boolean work() {
                            try {
                                // Writes with quality 70; an IOException becomes false, so the
                                // callback gets -1.
                                BitmapUtil.writeToFile(bmp, saveFile, 70);
                                return true;
                            } catch (IOException e) {
                                return false;
                            }
                        }

                        @Override
                        public void post(Boolean result) {
                            if(callBack != null){
                                callBack.callback(result ? 0 : -1);
                            }
                        }
                    });
                } catch (Throwable e) {
                    if(callBack != null){
                        callBack.callback(-1);
                    }
                } finally {
                    try {
                        // The view is destroyed right after drawing, before the write finishes,
                        // since the bitmap already holds the image.
                        destroyWebView(webView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 500l);
    }

    private static void destroyWebView(com.syronix.common.web.WebView webView){
        if (webView != null) {
            final ViewParent parent = webView.getParent();
            // The ScrollView wrapper is removed from the content frame first, then the page view
            // from the wrapper, and only then is the view destroyed.
            if (parent instanceof ScrollView) {
                ViewUtils.removeView((View) parent);
            }
            ViewUtils.removeView(webView);
            webView.destroy();
        }
    }
}
