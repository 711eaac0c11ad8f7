package com.baidu.homework.common.utils;

import com.baidu.homework.base.InitApplication;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's named directories: type 0 under the app's files directory, any other type under its
 * cache directory.
 */
public class DirectoryManager {

    private static final List<DIR> sDirs = new CopyOnWriteArrayList<>();

    public static class DIR {
        final String name;
        final int type;

        public DIR(String name, int type) {
            this.name = name;
            this.type = type;
        }
    }

    public static void appendDir(DIR dir) {
        if (dir != null && !sDirs.contains(dir)) {
            sDirs.add(dir);
        }
    }

    /**
     * The directory, created when missing.
     */
    public static File getDirectory(DIR dir) {
        File base = dir.type == 0 ? InitApplication.getApplication().getFilesDir()
                : InitApplication.getApplication().getCacheDir();
        File file = new File(base, dir.name);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
