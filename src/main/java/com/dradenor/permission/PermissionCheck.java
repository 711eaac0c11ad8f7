package com.dradenor.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.runtime.Runtime;
import com.yanzhenjie.permission.source.ContextSource;

import java.util.List;

/**
 * Runtime permissions through AndPermission: check, request, and the app's settings page.
 */
public class PermissionCheck {

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Requests the permissions; granted or denied hears the outcome. */
    public static void checkPermission(Context context, Action<List<String>> granted, Action<List<String>> denied,
                                       String... permissions) {
        new Runtime(new ContextSource(context)).permission(permissions).onGranted(granted).onDenied(denied).start();
    }

    /** Opens the app's details page in the system settings, for a result with the request code. */
    public static void launchSettingPage(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}
