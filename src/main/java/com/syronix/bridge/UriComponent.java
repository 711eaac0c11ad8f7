/*
 * Parses a URL string once with android.net.Uri and keeps its scheme, host, path and the parsed
 * Uri for later lookups. UnityBridge uses convertToJson to copy a page URL's query parameters into
 * the JSON passed to a web action.
 */
package com.syronix.bridge;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Set;

import org.json.JSONObject;

public class UriComponent {
    // 协议部分
    private final String mScheme;
    // 域名部分
    private final String mHost;
    // 路径部分
    private final String mPath;

    private final Uri mUri;

    /**
     * Uri.parse does not validate its input, so malformed text simply yields null parts.
     */
    public UriComponent(String urlText) {
        Uri uri = Uri.parse(urlText);
        mScheme = uri.getScheme();
        mHost = uri.getHost();
        mPath = uri.getPath();
        mUri = uri;
    }

    public String getHost() {
        return mHost;
    }

    public String getPath() {
        return mPath;
    }

    /**
     * Returns null for a null key, "" when the key is absent, and otherwise the first decoded
     * value.
     */
    public String getValue(String key) {
        if (key == null) {
            return null;
        }
        String value = mUri.getQueryParameter(key);
        return value == null ? "" : value;
    }

    /**
     * 判断协议是否为http或https
     */
    public boolean isHttp() {
        // The match is exact and case-sensitive, so "HTTP" gives false; a URL with no scheme also
        // gives false.
        return TextUtils.equals("http", mScheme) || TextUtils.equals("https", mScheme);
    }

    /**
     * Each non-empty key gets its first value as a string. An opaque URI throws inside
     * getQueryParameterNames; the exception is swallowed and jsonObject is left unchanged.
     */
    public void convertToJson(JSONObject jsonObject) {
        Uri uri = mUri;
        try {
            Set<String> queryParameter = uri.getQueryParameterNames();
            int count = queryParameter == null ? 0 : queryParameter.size();
            if (count <= 0) {
                return;
            }
            for (String key : queryParameter) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                jsonObject.put(key, uri.getQueryParameter(key));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
