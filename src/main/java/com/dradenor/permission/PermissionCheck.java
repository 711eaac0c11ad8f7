/*
 * Answers permission checks on two paths: an Activity context is checked with AndPermission
 * directly, and any other context goes to IPermissionCheckService from ServiceFactory. Permission
 * requests go through IPermissionApplyService. launchSettingPage opens the app's system details
 * page for a result.
 */
package com.dradenor.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import android.util.Log;

import com.baidu.homework.permission.api.IPermissionApplyService;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.dradenor.router.ServiceFactory;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.checker.StrictChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission checks.
 */
public class PermissionCheck {

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            // Plain grant check with ContextCompat for any context. It stops at the first missing
            // permission and returns true for an empty list.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Opens the app's details page in the system settings, for a result with the request code. */
    public static void launchSettingPage(Activity activity, int requestCode) {
        // A "package" Uri carrying the package name selects which app's details page the settings
        // action opens.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The Activity path passes the groups to AndPermission as they are, while the service path
     * flattens them into one array first.
     */
    public static boolean hasPermissions(Context context, String[]... permissions) {
        if (context instanceof Activity) {
            return AndPermission.hasPermissions(context, permissions);
        }
        return checkService().hasPermissions(flatten(permissions));
    }

    /** Checks by using each permission's resource, not only the grant flag. */
    public static boolean strictCheck(Context context, String... permissions) {
        // Non-Activity contexts, such as the application context, go to the check service.
        if (context instanceof Activity) {
            return new StrictChecker().hasPermission(context, permissions);
        }
        return checkService().strictCheck(permissions);
    }

    public static boolean hasAlwaysDeniedPermission(Context context, String... permissions) {
        if (context instanceof Activity) {
            return AndPermission.hasAlwaysDeniedPermission(context, permissions);
        }
        return checkService().hasAlwaysDeniedPermission(permissions);
    }

    /**
     * Asks for the permissions; granted hears them all when each is given, otherwise denied hears
     * the refused ones.
     */
    public static void checkPermission(Context context, Action<List<String>> granted, Action<List<String>> denied, String... permissions) {
        IPermissionApplyService service = ServiceFactory.getService(IPermissionApplyService.class);
        service.checkPermission(granted, denied, permissions);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    private static IPermissionCheckService checkService() {
        // Looked up on every call, not cached.
        return ServiceFactory.getService(IPermissionCheckService.class);
    }

    /**
     * Joins the groups in order and keeps duplicates, so [[A,B],[B]] becomes [A,B,B].
     */
    private static String[] flatten(String[]... groups) {
        List<String> all = new ArrayList<>();
        for (String[] group : groups) {
            all.addAll(Arrays.asList(group));
        }
        return all.toArray(new String[0]);
    }
}
