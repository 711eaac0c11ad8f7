package com.baidu.homework.common.ui.dialog;

import android.widget.Toast;

import com.baidu.homework.base.InitApplication;

/**
 * Dialogs and toasts of the app.
 */
public class DialogUtil {
    public static void showToast(String text) {
        Toast.makeText(InitApplication.getApplication(), text, Toast.LENGTH_SHORT).show();
    }
}
