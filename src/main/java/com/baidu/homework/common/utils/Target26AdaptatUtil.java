package com.baidu.homework.common.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.baidu.homework.base.InitApplication;

import java.io.File;

/**
 * Content Uris of the app's files, handed to other apps through its FileProvider, and the
 * notification channels that Android 8 asks for.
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

    /** Creates the app's notification channel (Android 8 and later). */
    public static void createNotificationChannel(String channelId, String channelName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) InitApplication.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
