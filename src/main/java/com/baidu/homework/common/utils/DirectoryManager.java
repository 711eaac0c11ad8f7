package com.baidu.homework.common.utils;

import com.baidu.homework.base.InitApplication;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's working directories, under its external files directory (internal files when there
 * is no external storage). Libraries add their own with {@code new DIR(name, type)} and appendDir.
 */
public class DirectoryManager {

    private static final List<DIR> sDirs = new CopyOnWriteArrayList<>();

    public static class DIR {
        public static final DIR IMAGE = new DIR("image", 0);
        public static final DIR DATA = new DIR("data", 0);
        public static final DIR CACHE = new DIR("cache", 0);
        public static final DIR TMP = new DIR("tmp", 0);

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
     * The directory, created when missing, e.g. .../files/image for DIR.IMAGE.
     */
    public static File getDirectory(DIR dir) {
        File base = InitApplication.getApplication().getExternalFilesDir(null);
        if (base == null) {
            base = InitApplication.getApplication().getFilesDir();
        }
        File directory = new File(base, dir.name.toLowerCase(Locale.US));
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }
}
