/*
 * Wraps one Activity and starts the app's system details page, so the result comes back to that
 * Activity with the request code; the intent is the same one PermissionCheck.launchSettingPage
 * builds.
 */
package com.dradenor.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The app's details page in the system settings.
 */
public class SettingPage {
    private final Activity mActivity;

    public SettingPage(Activity activity) {
        mActivity = activity;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", mActivity.getPackageName(), null));
        mActivity.startActivityForResult(intent, requestCode);
    }
}
