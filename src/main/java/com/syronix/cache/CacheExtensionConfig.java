package com.syronix.cache;

import android.webkit.MimeTypeMap;

/**
 * File extensions and mime types of the resources that pages load.
 */
public class CacheExtensionConfig {

    public static String getFileExtensionFromUrl(String url) {
        return MimeTypeMap.getFileExtensionFromUrl(url);
    }

    public static String getMimeTypeFromExtension(String extension) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
