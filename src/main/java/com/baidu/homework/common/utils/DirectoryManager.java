package com.baidu.homework.common.utils;

import com.baidu.homework.base.InitApplication;

import java.io.File;
import java.util.Locale;

/**
 * The app's working directories, under its external files directory (internal files when there
 * is no external storage).
 */
public class DirectoryManager {

    public enum DIR {
        IMAGE, DATA, CACHE, TMP
    }

    /**
     * The directory, created when missing, e.g. .../files/image for DIR.IMAGE.
     */
    public static File getDirectory(DIR dir) {
        File base = InitApplication.getApplication().getExternalFilesDir(null);
        if (base == null) {
            base = InitApplication.getApplication().getFilesDir();
        }
        File directory = new File(base, dir.name().toLowerCase(Locale.US));
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }
}
