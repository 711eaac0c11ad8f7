package com.baidu.homework.common.utils;

import com.baidu.homework.base.InitApplication;

import java.io.File;

/**
 * The app's working folders, one per kind, under the app's private files folder (created on
 * first use); the cache kind lives in the app's cache folder.
 */
public class DirectoryManager {

    public enum DIR {
        DATA, CACHE, TMP
    }

    public static File getDirectory(DIR dir) {
        File root = dir == DIR.CACHE ? InitApplication.getApplication().getCacheDir()
                : InitApplication.getApplication().getFilesDir();
        File folder = new File(root, dir.name().toLowerCase());
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }
}
