package com.syronix.utils;

import com.baidu.homework.base.InitApplication;

import java.io.File;

public class FileUtils {

    /**
     * 判断外部文件是否可写入
     *
     * @return true :可写，false : 不可写
     */
    public static boolean isExternalStorageCanWrite() {
        // This checks the app-specific external files directory, not the root of external storage.
        File file = InitApplication.getApplication().getExternalFilesDir(null);
        // null when external storage is not available
        return file != null && file.canWrite();
    }

}
