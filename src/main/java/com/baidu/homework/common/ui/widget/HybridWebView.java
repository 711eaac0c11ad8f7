package com.baidu.homework.common.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebViewClient;

import com.baidu.homework.activity.web.actions.WebAction;
import com.syronix.common.web.WebView;
import com.syronix.export.HybridManager;
import com.syronix.export.IHybridProvider;
import com.syronix.hybrid.HybridWebViewSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The web view of the hybrid container, with the bridge between its page and the app.
 * <p>
 * Page to app: {@code window.ZybBridge.call(action, paramsJson, callbackId)} ({@link #JS_INTERFACE});
 * each call runs on the main thread through the {@link ActionListener}s.
 * App to page: {@code zybBridgeCallback(callbackId, result)} ({@link #JS_CALLBACK}); events that the
 * app sends on its own pass a null id and {@code {"action_type":..,"data":..}}.
 */
public class HybridWebView extends WebView {
    public static final String JS_INTERFACE = "ZybBridge";
    public static final String JS_CALLBACK = "zybBridgeCallback";
    public static int REQUEST_CODE_OPENFILECHOOSER = 10087;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The last load of the main page failed.
     */
    public boolean hasHttpLoadError;

    private final List<ActionListener> actionListeners = new CopyOnWriteArrayList<>();
    private final Map<String, WebAction> hereditaryActions = new HashMap<>();
    private PageStatusListener pageStatusListener;
    private android.webkit.WebChromeClient chromeClient;
    private ValueCallback<Uri[]> filePathCallback;
    private boolean banAllHybridActionSwitch;
    private String containerName;
    private boolean domainMonitorEnabled;
    private boolean domainBlockerEnabled;

    public HybridWebView(Context context) {
        super(context);
        init();
    }

    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsBridge(), JS_INTERFACE);
        super.setWebViewClient(new HybridWebViewClient());
        super.setWebChromeClient(new HybridChromeClient());
    }

    public void addActionListener(ActionListener listener) {
        if (listener != null) {
            actionListeners.add(listener);
        }
    }

    public void setPageStatusListener(PageStatusListener listener) {
        pageStatusListener = listener;
    }

    /**
     * The caller's chrome client; the web view keeps its own and hands each call on.
     */
    @Override
    public void setWebChromeClient(android.webkit.WebChromeClient client) {
        chromeClient = client;
    }

    /**
     * An action that this page (and the pages it opens) answers before any other of the name.
     */
    public void registerHereditrayAction(String actionName, WebAction action) {
        hereditaryActions.put(actionName, action);
    }

    public WebAction getHereditaryAction(String actionName) {
        return hereditaryActions.get(actionName);
    }

    /**
     * With the switch on, no action of this page runs.
     */
    public void setBanAllHybridActionSwitch(boolean ban) {
        banAllHybridActionSwitch = ban;
    }

    public boolean isBanAllHybridActionSwitch() {
        return banAllHybridActionSwitch;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public void setDomainMonitorEnabled(boolean enabled) {
        domainMonitorEnabled = enabled;
    }

    /**
     * With the blocker on and the provider's host name white list switched on, only a page from a
     * host on that list may call actions.
     */
    public void setDomainBlockerEnabled(boolean enabled) {
        domainBlockerEnabled = enabled;
    }

    private boolean isBlockedDomain() {
        if (!domainBlockerEnabled) {
            return false;
        }
        IHybridProvider provider = HybridManager.getInstance().getHybridProvider();
        if (provider == null || provider.getHostNameWhiteListSwitch() == 0) {
            return false;
        }
        String url = getUrl();
        String host = url == null ? null : Uri.parse(url).getHost();
        return host == null || !provider.getHostNameWhiteList().contains(host);
    }

    /**
     * Sends {"action_type":action,"data":data} to the page; data that is a JSON object or array goes
     * as one, other text as a string.
     */
    public void callNativeCallback(String action, String data) {
        JSONObject json = new JSONObject();
        try {
            json.put("action_type", action);
            json.put("data", data == null ? "" : new JSONTokener(toJsValue(data)).nextValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callNativeCallback(json.toString());
    }

    /**
     * Sends an event, a JSON text as given, to the page.
     */
    public void callNativeCallback(String json) {
        evaluateCallback(null, json);
    }

    /**
     * Calls the page's callback function with the id and the result, on the main thread.
     */
    void evaluateCallback(String callbackId, String result) {
        final String script = JS_CALLBACK + "(" + (callbackId == null ? "null" : JSONObject.quote(callbackId))
                + "," + toJsValue(result) + ")";
        runOnMain(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    private static String toJsValue(String result) {
        if (result == null) {
            return "null";
        }
        try {
            Object value = new JSONTokener(result).nextValue();
            if (value instanceof JSONObject || value instanceof org.json.JSONArray) {
                return result;
            }
        } catch (JSONException ignored) {
        }
        return JSONObject.quote(result);
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /**
     * The result of the file chooser (requestCode {@link #REQUEST_CODE_OPENFILECHOOSER}) for the page.
     */
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_OPENFILECHOOSER || filePathCallback == null) {
            return;
        }
        Uri[] result = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (data.getClipData() != null) {
                result = new Uri[data.getClipData().getItemCount()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = data.getClipData().getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                result = new Uri[]{data.getData()};
            } else if (data.getStringExtra("RESULT_DATA_FILE_PATH") != null) { // SystemCameraActivity's file
                result = new Uri[]{Uri.fromFile(new java.io.File(data.getStringExtra("RESULT_DATA_FILE_PATH")))};
            }
        }
        filePathCallback.onReceiveValue(result);
        filePathCallback = null;
    }

    /**
     * Frees the web view: no listener, no bridge, no page.
     */
    public void release() {
        actionListeners.clear();
        hereditaryActions.clear();
        pageStatusListener = null;
        chromeClient = null;
        removeJavascriptInterface(JS_INTERFACE);
        stopLoading();
        destroy();
    }

    private void dispatchAction(String action, String params, String callbackId) {
        if (isBlockedDomain()) {
            return;
        }
        JSONObject json;
        try {
            json = params == null || params.isEmpty() ? new JSONObject() : new JSONObject(params);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        ReturnCallback callback = new ReturnCallback(this, callbackId);
        for (ActionListener listener : actionListeners) {
            listener.onAction(action, json, callback);
        }
    }

    /**
     * The object that the page sees as {@link #JS_INTERFACE}.
     */
    private class JsBridge {
        @JavascriptInterface
        public void call(final String action, final String params, final String callbackId) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    dispatchAction(action, params, callbackId);
                }
            });
        }
    }

    private class HybridWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            hasHttpLoadError = false;
            if (pageStatusListener != null) {
                pageStatusListener.onPageStarted(HybridWebView.this, url, favicon);
            }
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            if (pageStatusListener != null) {
                pageStatusListener.onPageFinished(HybridWebView.this, url);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            hasHttpLoadError = true;
            if (pageStatusListener != null) {
                pageStatusListener.onReceivedError(HybridWebView.this, errorCode, description, failingUrl);
            }
        }
    }

    private class HybridChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            if (chromeClient != null) {
                chromeClient.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            if (chromeClient != null) {
                chromeClient.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return chromeClient != null ? chromeClient.getDefaultVideoPoster() : null;
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
            filePathCallback = callback;
            if (HybridWebViewSdk.getDelegate() != null
                    && HybridWebViewSdk.getDelegate().showWebChooseDialog(HybridWebView.this, params.getAcceptTypes())) {
                return true;
            }
            filePathCallback = null;
            return false;
        }
    }

    /**
     * Takes an action's answer back to the page that called it. It can be called from any thread.
     */
    public static class ReturnCallback {
        private final HybridWebView webView;
        private final String callbackId;

        public ReturnCallback(HybridWebView webView, String callbackId) {
            this.webView = webView;
            this.callbackId = callbackId;
        }

        public void call(JSONObject json) {
            call(json == null ? null : json.toString());
        }

        public void call(String json) {
            if (webView != null) {
                webView.evaluateCallback(callbackId, json);
            }
        }
    }

    /**
     * Receives each action that the page calls.
     */
    public interface ActionListener {
        void onAction(String actionName, JSONObject params, ReturnCallback returnCallback);
    }

    /**
     * Follows the loads of the page.
     */
    public interface PageStatusListener {
        void onPageStarted(WebView webView, String url, Bitmap favicon);

        void onPageFinished(WebView webView, String url);

        void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);
    }

    public static class PageStatusAdapter implements PageStatusListener {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        }
    }
}
