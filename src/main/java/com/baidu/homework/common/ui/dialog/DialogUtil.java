/*
 * Shows toasts, a waiting spinner, and one message or custom-view dialog per DialogUtil instance.
 * Both the builders returned by messageDialog and viewDialog and the long-form methods end in
 * showDialog, which closes the tracked dialog, has AlertController build the content, wires the
 * button clicks and stores the new dialog in mDialog. The waiting dialog is tracked apart in
 * mWaitingDialog, so a waiting dialog and a message dialog can be open at once. Each show checks
 * that the activity is not finishing.
 */
package com.baidu.homework.common.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.baidu.homework.base.InitApplication;
import com.baidu.homework.common.ui.dialog.core.AlertController;
import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework.common.ui.dialog.core.BaseDialogModifier;
import com.baidu.homework.common.ui.dialog.listener.StandardCallBack;
import com.dradenor.lib.R;

/**
 * Toasts, the waiting dialog and the message and view dialogs. One instance keeps the dialog it
 * showed last, so dismissDialog and dismissViewDialog close that one.
 */
public class DialogUtil {

    /**
     * The builders compare their dialogType with these two values. A builder with the other type
     * returns null from show and shows nothing.
     */
    public static final int DIALOG_TYPE_MESSAGE = 1;
    public static final int DIALOG_TYPE_VIEW = 2;

    /**
     * showDialog calls OnLeftButtonClick for the left (negative) button and OnRightButtonClick for
     * the right (positive) button. The interface has no neutral callback.
     */
    public interface ButtonClickListener {
        void OnLeftButtonClick();

        void OnRightButtonClick();
    }

    /**
     * This is the last dialog showDialog opened. dismissDialog sets it back to null. A button
     * click that dismisses the dialog does not clear it, but isShowing still reports false
     * afterwards.
     */
    private AlertDialog mDialog;
    private ProgressDialog mWaitingDialog;

    public DialogUtil() {
    }

    /**
     * Uses the application's context and a short toast.
     */
    public static void showToast(String text) {
        showToast(InitApplication.getApplication(), text, false);
    }

    public static void showToast(Context context, String text, boolean longToast) {
        showToast(context, 0, text, longToast);
    }

    /**
     * The int is the caller's toast type; every caller passes 0, the plain text toast.
     */
    public static void showToast(Context context, int type, String text, boolean longToast) {
        // A null context shows nothing and throws nothing.
        if (context == null) {
            return;
        }
        // Toast is given the application context rather than the caller's own context.
        Toast.makeText(context.getApplicationContext(), text, longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * The builder keeps this instance, so its show replaces and records this instance's mDialog.
     */
    public MessageDialogBuilder messageDialog(Activity activity) {
        return new MessageDialogBuilder(this, activity, DIALOG_TYPE_MESSAGE);
    }

    public ViewDialogBuilder viewDialog(Activity activity) {
        return new ViewDialogBuilder(this, activity, DIALOG_TYPE_VIEW);
    }

    /**
     * Builds a message dialog that dismisses on either button, with no view, no neutral button, no
     * modifier and no dismiss listener. The default style and size apply: width 0 becomes
     * MATCH_PARENT and height 0 becomes WRAP_CONTENT.
     */
    public AlertDialog showOrientDialog(Activity activity, CharSequence title, CharSequence left, CharSequence right,
                                        ButtonClickListener listener, CharSequence message, boolean cancelable,
                                        boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
        return showDialog(activity, title, message, null, left, right, null, listener, null, cancelable,
                canceledOnTouchOutside, cancelListener, null, true, true, 0, 0, 0, false, null);
    }

    public AlertDialog viewDialog(Activity activity, CharSequence title, CharSequence left, CharSequence right,
                                  StandardCallBack callBack, View view, boolean cancelable, boolean canceledOnTouchOutside,
                                  DialogInterface.OnCancelListener cancelListener, BaseDialogModifier modifier,
                                  boolean dismissWhenLeft, boolean dismissWhenRight, int width, int height,
                                  DialogInterface.OnDismissListener dismissListener) {
        // Passes null for neutral, so no third button is shown.
        return viewDialog(activity, title, left, right, null, callBack, view, cancelable, canceledOnTouchOutside,
                cancelListener, modifier, dismissWhenLeft, dismissWhenRight, width, height, dismissListener);
    }

    public AlertDialog viewDialog(Activity activity, CharSequence title, CharSequence left, CharSequence right,
                                  CharSequence neutral, StandardCallBack callBack, View view, boolean cancelable,
                                  boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener,
                                  BaseDialogModifier modifier, boolean dismissWhenLeft, boolean dismissWhenRight,
                                  int width, int height, DialogInterface.OnDismissListener dismissListener) {
        // Theme 0 makes showDialog use the default alert style. Clicks are reported only to
        // callBack.
        return showDialog(activity, title, null, view, left, right, neutral, null, callBack, cancelable,
                canceledOnTouchOutside, cancelListener, modifier, dismissWhenLeft, dismissWhenRight, width, height,
                0, false, dismissListener);
    }

    /**
     * Closes the open dialog first, then builds and shows the new one. Returns null when the
     * activity can no longer show a window.
     */
    AlertDialog showDialog(Activity activity, CharSequence title, CharSequence message, View view,
                           CharSequence left, CharSequence right, CharSequence neutral,
                           final ButtonClickListener clickListener, final StandardCallBack callBack,
                           boolean cancelable, boolean canceledOnTouchOutside,
                           DialogInterface.OnCancelListener cancelListener, BaseDialogModifier modifier,
                           final boolean dismissWhenLeft, final boolean dismissWhenRight, int width, int height,
                           int theme, boolean noBackground, DialogInterface.OnDismissListener dismissListener) {
        // On a null or finishing activity this returns before dismissDialog, so any dialog already
        // open stays open and mDialog is unchanged.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // Closing first keeps mDialog pointing at the one dialog on screen. Without this step, the
        // previous dialog would stay up with no reference left to close it.
        dismissDialog();
        // Any non-zero theme wins over the default, e.g. 0 becomes R.style.common_ui_alert_dialog.
        final AlertDialog dialog = new AlertDialog(activity, theme != 0 ? theme : R.style.common_ui_alert_dialog);
        AlertController controller = new AlertController(dialog);
        controller.install(title, message, view, left, right, neutral, noBackground, width, height, modifier,
                new AlertController.OnButtonClick() {
                    @Override
                    public void onClick(int which) {
                        // The dialog is dismissed before the listeners run, so a listener that
                        // opens a new dialog through this DialogUtil is not affected by this
                        // dismiss. When both listener kinds are set, clickListener is called
                        // first, then callBack.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            if (dismissWhenLeft) dialog.dismiss();
                            if (clickListener != null) clickListener.OnLeftButtonClick();
                            if (callBack != null) callBack.onLeftButtonClick();
                        } else if (which == DialogInterface.BUTTON_POSITIVE) {
                            if (dismissWhenRight) dialog.dismiss();
                            if (clickListener != null) clickListener.OnRightButtonClick();
                            if (callBack != null) callBack.onRightButtonClick();
                        } else if (callBack != null) {
                            callBack.onNeutralButtonClick();
                        }
                    }
                });
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Both listeners are set even when null, which leaves the dialog without cancel or dismiss
        // callbacks.
        dialog.setOnCancelListener(cancelListener);
        dialog.setOnDismissListener(dismissListener);
        // The field is set before show, so mDialog refers to this dialog even if show throws.
        mDialog = dialog;
        dialog.show();
        return dialog;
    }

    /**
     * Any exception from dismiss is printed and not rethrown, and the field is cleared either way.
     * Calling this with nothing open only sets mDialog to null.
     */
    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mDialog = null;
    }

    /**
     * View dialogs and message dialogs share mDialog, so this closes whichever one is tracked.
     */
    public void dismissViewDialog() {
        dismissDialog();
    }

    /**
     * Returns false both when nothing was shown and when a button click has already dismissed the
     * tracked dialog.
     */
    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Defaults to a cancelable dialog. A null message falls back to the default waiting text.
     */
    public void showWaitingDialog(Activity activity, String message) {
        showWaitingDialog(activity, message, true);
    }

    public void showWaitingDialog(Activity activity, int messageRes, boolean cancelable) {
        // A null activity passes a null message on without calling getString, and the overload
        // below then returns early.
        showWaitingDialog(activity, activity == null ? null : activity.getString(messageRes), cancelable);
    }

    public void showWaitingDialog(Activity activity, String message, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Any earlier waiting dialog is closed first, so at most one is tracked.
        dismissWaitingDialog();
        mWaitingDialog = new ProgressDialog(activity);
        // A null message uses R.string.common_ui_dialog_waiting; an empty string is shown as it
        // is.
        mWaitingDialog.setMessage(message == null ? activity.getString(R.string.common_ui_dialog_waiting) : message);
        // Indeterminate mode shows a spinner with no progress value.
        mWaitingDialog.setIndeterminate(true);
        mWaitingDialog.setCancelable(cancelable);
        mWaitingDialog.show();
    }

    /**
     * Like dismissDialog, this prints any exception from dismiss and always clears the field.
     */
    public void dismissWaitingDialog() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            try {
                mWaitingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mWaitingDialog = null;
    }

    public boolean isShowWaitingDialog() {
        return mWaitingDialog != null && mWaitingDialog.isShowing();
    }
}
