package com.baidu.homework.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Content Uris of the app's files, handed to other apps through its FileProvider.
 */
public class Target26AdaptatUtil {

    public static final String UTHORITY = "com.quavibex.PaopaoPinyin.fileprovider";

    public static Uri fileProviderUri(Context context, File file) {
        return FileProvider.getUriForFile(context, UTHORITY, file);
    }

    /**
     * The intent also gets read and write grants for the Uri.
     */
    public static Uri fileProviderUri(Context context, File file, Intent intent) {
        Uri uri = fileProviderUri(context, file);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        return uri;
    }
}
