package com.baidu.homework.common.ui.dialog.core;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog that DialogUtil shows; its content is built by an AlertController.
 */
public class AlertDialog extends Dialog {

    public AlertDialog(Context context, int theme) {
        super(context, theme);
    }
}
