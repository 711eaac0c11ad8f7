/*
 * Maps each resource URL to one file in a hybrid_cache folder under the app's cache directory and
 * tells whether that file exists. The file name is the MD5 of the URL in hex.
 */
package com.syronix.cache;

import com.syronix.export.HybridCommon;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * The disk cache of the resources that pages load: one file per url, under the app's cache
 * directory.
 */
public class WebCacheManager {
    private static final WebCacheManager sInstance = new WebCacheManager();

    public static WebCacheManager getInstance() {
        return sInstance;
    }

    public boolean hasCache(String url, String mimeType, String encoding) {
        // Gives false both when nothing is there and when the path is a directory.
        return new File(getCacheFilePath(url, mimeType, encoding)).isFile();
    }

    public String getCacheFilePath(String url, String mimeType, String encoding) {
        File dir = new File(HybridCommon.getApplication().getCacheDir(), "hybrid_cache");
        // Only the URL affects the path; mimeType and encoding do not change it.
        return new File(dir, key(url)).getPath();
    }

    private static String key(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            // Zero-padded to 32 hex digits, so the name length is fixed.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Fallback name: the decimal hashCode, which may start with "-".
            return String.valueOf(url.hashCode());
        }
    }
}
