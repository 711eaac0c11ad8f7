/*
 * Builds a dialog around a caller's view. It adds the view, a theme and a no-background flag to
 * the shared settings, and shows through DialogUtil.showDialog. The setters only store values
 * until show runs.
 */
package com.baidu.homework.common.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.baidu.homework.common.ui.dialog.core.AlertDialog;

/**
 * A dialog around a custom view, with an optional theme and no frame background on request.
 */
public class ViewDialogBuilder extends ExtendDialogBuilder<ViewDialogBuilder> {

    private View view;
    /**
     * 0 means the default alert style. Any other value is passed to the AlertDialog constructor as
     * the theme.
     */
    private int theme;
    /**
     * When true, AlertController sets the content root's background to null.
     */
    private boolean noBackground;

    public ViewDialogBuilder(DialogUtil dialogUtil, Activity activity, int dialogType) {
        super(dialogUtil, activity, dialogType);
    }

    /**
     * A view that already has a parent is removed from it when the dialog is built, so it can be
     * reused across dialogs.
     */
    public ViewDialogBuilder view(View view) {
        this.view = view;
        return this;
    }

    public ViewDialogBuilder viewDialogTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public ViewDialogBuilder noBackground(boolean noBackground) {
        this.noBackground = noBackground;
        return this;
    }

    @Override
    public AlertDialog show() {
        // A builder made with any type other than DIALOG_TYPE_VIEW gets the base show's null, and
        // no dialog appears.
        if (dialogType != DialogUtil.DIALOG_TYPE_VIEW) {
            return super.show();
        }
        // Both listener arguments are null here, so a button click only closes the dialog when its
        // dismissWhen flag is true, and nothing else is notified.
        return dialogUtil.showDialog(mActivity, title, null, view, leftButton, rightButton, null,
                null, null, cancelable, isCanceledOnTouchOutside, mOnCancelListener, modifier,
                dismissWhenLeftBtnClick, dismissWhenRightBtnClick, width, height, theme, noBackground, null);
    }
}
