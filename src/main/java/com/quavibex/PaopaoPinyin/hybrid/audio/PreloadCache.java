/*
 * Maps URLs to files in an app-private preload directory, so callers can test whether a URL is
 * already stored locally and find where to store it. The directory path is built on first use, and
 * the directory is created again if it has vanished.
 */
package com.quavibex.PaopaoPinyin.hybrid.audio;

import com.baidu.homework.base.InitApplication;
import com.syronix.utils.H5HttpUtils;

import java.io.File;

public class PreloadCache {

    /**
     * Always ends with a separator, so getCachePath can append the file name directly.
     */
    private static String path;

    public static boolean isCached(String url) {
        String cachePath = getCachePath(url);
        File file = new File(cachePath);
        return file.exists();
    }

    public static String getCachePath(String url) {
        createCacheDir();
        return path + buildFileName(url);
    }

    private static void createCacheDir() {
        if (path == null) {
            path = InitApplication.getApplication().getFilesDir().getAbsolutePath() + File.separator + "YAYA_PRELOAD" + File.separator;
        }
        File file = new File(path);
        if (!file.exists()) {
            file = new File(path);
            file.mkdirs();
        }
    }

    private static String buildFileName(String url) {
        return new Md5Encoder().encode(normalizePath(url));
    }

    /**
     * Example: if H5HttpUtils.path returns "/a/b.mp3", the result is "a/b.mp3". A lone "/" is
     * kept, because its length is 1.
     */
    private static String normalizePath(String url) {
        url = H5HttpUtils.path(url);
        if (url.startsWith("/") && url.length() > 1) {
            url = url.substring(1);
        }
        return url;
    }
}
