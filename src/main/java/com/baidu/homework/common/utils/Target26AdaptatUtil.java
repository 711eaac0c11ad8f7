package com.baidu.homework.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;


import java.io.File;

public class Target26AdaptatUtil {
    /** The app's FileProvider authority. */
    public static final String UTHORITY = "com.quavibex.PaopaoPinyin.fileprovider";

    /**
     * A content uri of the file for another app; the intent gets the read and write grants.
     */
    public static Uri fileProviderUri(Context context, File file, Intent intent) {
        Uri uri = FileProvider.getUriForFile(context, UTHORITY, file);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        return uri;
    }
}
