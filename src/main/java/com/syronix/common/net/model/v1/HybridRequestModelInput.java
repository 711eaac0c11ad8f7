/*
 * Describes one hybrid network request for the InputBase layer: URL, HTTP method (always forced),
 * parameters and response class, which defaults to String. toString renders the request as a full
 * URL. It prefixes HybridCommon's host when the URL is empty or not a network URL, then appends
 * the parameters as a query string.
 */
package com.syronix.common.net.model.v1;

import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.TextUtil;
import com.syronix.export.HybridCommon;

import java.util.HashMap;
import java.util.Map;

public class HybridRequestModelInput extends InputBase {

    private Map<String, Object> mParams;

    public HybridRequestModelInput(String url, Map<String, Object> params, int method, Class aClass) {
        mParams = params;
        __url = url;
        // String.class is the default; it is replaced only when a non-null class is passed.
        __aClass = String.class;
        __method = method;
        __forceMethod = true;
        if (aClass != null) {
            __aClass = aClass;
        }
    }

    @Override
    public Map<String, Object> getParams() {
        if (mParams != null) {
            return mParams;
        }
        // A fresh empty map is returned on each call, so callers that add to it do not change
        // mParams.
        return new HashMap<>();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(__url) || !TextUtil.isNetworkUrl(__url)) {
            sb.append(HybridCommon.getHost());
        }
        // only the parameter right after a freshly appended "?" goes without "&"
        boolean isFirstLine = false;
        if (!TextUtil.isEmpty(__url)) {
            sb.append(__url);
            if (!__url.contains("?")) {
                sb.append("?");
                isFirstLine = true;
            }
        } else if (mParams != null && !mParams.isEmpty()) {
            sb.append("?");
            isFirstLine = true;
        }
        if (mParams != null && !mParams.isEmpty()) {
            for (Map.Entry<String, Object> param : mParams.entrySet()) {
                if (isFirstLine) {
                    isFirstLine = false;
                } else {
                    sb.append("&");
                }
                sb.append(param.getKey());
                sb.append("=");
                // Values are encoded with TextUtil.encode; keys are appended as given.
                sb.append(TextUtil.encode(param.getValue().toString()));
            }
        }
        return sb.toString();
    }
}
