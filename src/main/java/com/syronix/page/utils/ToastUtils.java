/*
 * Shows a short toast through the application context, so callers need no Activity.
 */
package com.syronix.page.utils;

import android.widget.Toast;

import com.syronix.export.HybridCommon;

public class ToastUtils {

    public static void showToast(CharSequence message) {
        Toast.makeText(HybridCommon.getApplication().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

}
