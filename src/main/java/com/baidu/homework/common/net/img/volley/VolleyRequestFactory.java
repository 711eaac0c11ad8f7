/*
 * Declares how a Volley request that returns raw bytes is built from a URL, a priority and a
 * header map, with a Glide data callback that receives the result as an InputStream.
 */
package com.baidu.homework.common.net.img.volley;

import com.android.volley.Request;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.InputStream;
import java.util.Map;

public interface VolleyRequestFactory {
    Request<byte[]> create(String url, DataFetcher.DataCallback<? super InputStream> callback,
                           Request.Priority priority, Map<String, String> headers);
}
