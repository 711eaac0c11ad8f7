/*
 * Asks the system for runtime permissions from a bare activity and tells a static listener when
 * the request finishes.
 */
package com.dradenor.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yanzhenjie.permission.PermissionActivity;

public class PermissionProcessRequireActivity extends Activity {

    private static final String KEY_INPUT_PERMISSIONS = "KEY_INPUT_PERMISSIONS";

    private static final int VALUE_INPUT_PERMISSION = 1;
    /**
     * Shared between requestPermission and the launched instance; each request overwrites it, so
     * only the latest listener is notified.
     */
    private static PermissionActivity.RequestListener sRequestListener;

    public static void requestPermission(Context context, String[] permissions, PermissionActivity.RequestListener listener) {
        sRequestListener = listener;

        Intent intent = new Intent(context, PermissionProcessRequireActivity.class);
        intent.putExtra(KEY_INPUT_PERMISSIONS, permissions);
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-activity context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String[] permissions = getIntent().getStringArrayExtra(KEY_INPUT_PERMISSIONS);

        // Without the extra or the listener, such as after the static field was reset in a new
        // process, the activity closes without asking.
        if (permissions == null || sRequestListener == null) {
            finish();
        } else {
            requestPermissions(permissions, VALUE_INPUT_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Grant results and request code are ignored; the listener must recheck the permissions
        // itself.
        if (sRequestListener != null) {
            sRequestListener.onRequestCallback();
        }

        finish();
    }
}
