package com.baidu.homework.common.utils;

import android.content.Context;
import android.os.Environment;

import com.baidu.homework.base.InitApplication;

import java.io.File;

/**
 * The app's working directories: one folder per kind, on external storage when it is mounted,
 * else in the app's files.
 */
public class DirectoryManager {
    public enum DIR {
        TMP, CACHE
    }

    public static File getDirectory(DIR dir) {
        Context context = InitApplication.getApplication();
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalFilesDir(null);
        }
        if (base == null) {
            base = context.getFilesDir();
        }
        File file = new File(base, dir.name().toLowerCase());
        file.mkdirs();
        return file;
    }
}
