package com.syronix.utils;

import android.net.Uri;

/**
 * Parts of page urls.
 */
public class H5HttpUtils {

    /**
     * The url's path; "" when it has none.
     */
    public static String path(String url) {
        String path = url == null ? null : Uri.parse(url).getPath();
        return path == null ? "" : path;
    }
}
