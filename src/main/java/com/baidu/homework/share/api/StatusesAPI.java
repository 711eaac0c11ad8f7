/*
 * Both posting calls build the same form through buildParams, then hand it to a new
 * AsyncWeiboRunner as a POST. Update sends it to update.json, while upload sends it to upload.json
 * and first adds the bitmap as pic when one is given.
 */
package com.baidu.homework.share.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * Weibo's statuses open API: posts a text ({@link #update}) or a text with a picture
 * ({@link #upload}) for the user of the access token. Results come back to the RequestListener.
 */
public class StatusesAPI {
    private static final String API_SERVER = "https://api.weibo.com/2/statuses";

    private final Context context;
    private final String appKey;
    private final Oauth2AccessToken accessToken;

    public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.context = context;
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    public void update(String content, String lat, String lon, RequestListener listener) {
        WeiboParameters params = buildParams(content, lat, lon);
        new AsyncWeiboRunner(context).requestAsync(API_SERVER + "/update.json", params, "POST", listener);
    }

    public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
        WeiboParameters params = buildParams(content, lat, lon);
        // With a null bitmap the request still goes to upload.json, just without a pic field.
        if (bitmap != null) {
            params.put("pic", bitmap);
        }
        new AsyncWeiboRunner(context).requestAsync(API_SERVER + "/upload.json", params, "POST", listener);
    }

    private WeiboParameters buildParams(String content, String lat, String lon) {
        WeiboParameters params = new WeiboParameters(appKey);
        // A null accessToken does not throw here; the access_token field is sent as an empty
        // string instead.
        params.put("access_token", accessToken == null ? "" : accessToken.getToken());
        params.put("status", content);
        // Each coordinate is checked on its own, so a null or empty lat or lon leaves only that
        // field out.
        if (!TextUtils.isEmpty(lat)) {
            params.put("lat", lat);
        }
        if (!TextUtils.isEmpty(lon)) {
            // The longitude goes under the key long, not lon.
            params.put("long", lon);
        }
        return params;
    }
}
