/*
 * Shows share toasts through DialogUtil. Every overload ends in the String-and-flag version, which
 * does nothing for a null context or when ShareConfig forbids toasts.
 */
package com.baidu.homework.share.utils;

import android.content.Context;

import com.baidu.homework.base.InitApplication;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.share.ShareConfig;

public class ShareToast {

    public static void showMsg(String msg){
        // Without a context, the application from InitApplication is used.
        ShareToast.showMsg(InitApplication.getApplication(), msg);
    }

    public static void showMsg(Context context, int resId){
        if(context != null)
            showMsg(context, context.getResources().getString(resId));
    }

    public static void showMsg(Context context, String msg){
        ShareToast.showMsg(context, msg, false);
    }

    public static void showMsg(Context context, int resId, boolean longToast){
        // Checks the forbid flag before reading the string resource, so a forbidden toast also
        // skips the lookup.
        if (context != null && !ShareConfig.get().isForbiddenToast())
            showMsg(context, context.getResources().getString(resId), longToast);
    }

    public static void showMsg(Context context, String msg, boolean longToast){
        if(context == null || ShareConfig.get().isForbiddenToast())return;
        DialogUtil.showToast(context, 0, msg, longToast);
    }

}
