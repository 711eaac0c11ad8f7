package com.baidu.homework.common.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Toasts and the waiting dialog.
 */
public class DialogUtil {
    private ProgressDialog waitingDialog;

    public static void showToast(Context context, String msg, boolean longToast) {
        showToast(context, 0, msg, longToast);
    }

    /** iconId 0 is a plain text toast. */
    public static void showToast(Context context, int iconId, String msg, boolean longToast) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void showWaitingDialog(Activity activity, int msgId, boolean cancelable) {
        dismissWaitingDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        waitingDialog = new ProgressDialog(activity);
        waitingDialog.setMessage(activity.getString(msgId));
        waitingDialog.setCancelable(cancelable);
        waitingDialog.show();
    }

    public void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            try {
                waitingDialog.dismiss();
            } catch (Exception ignored) {
                // the window is gone already
            }
        }
        waitingDialog = null;
    }
}
