package com.baidu.homework.common.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.baidu.homework.base.InitApplication;

/**
 * The app's dialogs and toasts.
 */
public class DialogUtil {

    /** Shows a short toast with the text. */
    public static void showToast(String text) {
        Toast.makeText(InitApplication.getApplication(), text, Toast.LENGTH_SHORT).show();
    }

    /** A message dialog with a left and a right button. */
    public AlertDialog showOrientDialog(Activity activity, String title, String leftButton, String rightButton,
                                        final ButtonClickListener listener, String message, boolean cancelable,
                                        boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(leftButton, (d, which) -> {
                    if (listener != null) {
                        listener.OnLeftButtonClick();
                    }
                })
                .setPositiveButton(rightButton, (d, which) -> {
                    if (listener != null) {
                        listener.OnRightButtonClick();
                    }
                })
                .setCancelable(cancelable)
                .setOnCancelListener(cancelListener)
                .create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        return dialog;
    }

    public interface ButtonClickListener {
        void OnLeftButtonClick();

        void OnRightButtonClick();
    }
}
