package com.baidu.homework.common.ui.dialog;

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
}
