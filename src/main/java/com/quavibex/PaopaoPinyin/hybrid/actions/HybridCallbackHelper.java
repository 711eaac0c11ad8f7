/*
 * Keeps one pending callback per string tag in a single static map, so code that opens another
 * screen or app can reply to the web page later. A caller registers its callback under a tag, and
 * whoever finishes the work invokes that tag with the result. Each registration fires at most once
 * and is then dropped.
 */
package com.quavibex.PaopaoPinyin.hybrid.actions;

import android.util.Log;

import com.baidu.homework.common.ui.widget.HybridWebView;

import java.util.HashMap;

import org.json.JSONObject;

public class HybridCallbackHelper {
    private static HybridCallbackHelper instance = new HybridCallbackHelper();

    public static HybridCallbackHelper getInstance() {
        return instance;
    }

    /**
     * The map is static, so every holder of the helper shares the same pending callbacks.
     */
    static private HashMap<String, HybridWebView.ReturnCallback> callbacks = new HashMap<>();

    /**
     * 注册跳转回调
     *
     * @param tag 唯一标识，如类名
     */
    public void register(String tag, HybridWebView.ReturnCallback callback) {
        // If a tag is already waiting, the first callback is kept and the new one is ignored until
        // the tag has been invoked.
        if (callbacks.get(tag) == null) {
            Log.d("HyCallbackHelper", "insert act " + tag);
            callbacks.put(tag, callback);
        }
    }

    /**
     * 回调一次后移除回调列表
     */
    public void invokeCallback(String tag, JSONObject jsonData) {
        HybridWebView.ReturnCallback callback = callbacks.get(tag);
        if (callback != null) {
            Log.d("HyCallbackHelper", "on act " + tag);
            callback.call(jsonData);
            // The entry is removed after the call, so a second invoke with the same tag does
            // nothing.
            callbacks.remove(tag);
        }
    }
}
