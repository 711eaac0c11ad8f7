package com.syronix.rlog.storage;

public class StorageUtil {
    private static final String SUFFIX = ".log";

    /** A new log file's name, unique per millisecond: rlog_<time>.log. */
    public static String getOrignalFileName() {
        return "rlog_" + System.currentTimeMillis() + SUFFIX;
    }

    /** The name a full log file is renamed to: .log becomes .bak. */
    public static String getBackupFileName(String filepath) {
        String base = filepath.endsWith(SUFFIX) ? filepath.substring(0, filepath.length() - SUFFIX.length()) : filepath;
        return base + ".bak";
    }
}
