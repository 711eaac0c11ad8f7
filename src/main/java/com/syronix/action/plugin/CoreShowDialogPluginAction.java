/*
 * Shows a modal dialog built from the page's parameters and answers once, when a button is tapped.
 * The dialog view reports the taps and the check box state, and answer closes the dialog and sends
 * the result. A request without confirm text never creates a dialog.
 */
package com.syronix.action.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Window;

import com.baidu.homework.base.Callback;
import com.quavibex.PaopaoPinyin.hybrid.widgets.ConfigCommonDialogView;
import com.syronix.action.model.HYCore_showDialogModel;
import com.syronix.hybrid.plugin.call.PluginCall;

/**
 * Shows the page's dialog and answers with the button tapped (1 confirm, 0 cancel) and whether
 * its check box was ticked; -1 and no dialog without a confirm button text.
 */
public class CoreShowDialogPluginAction {

    public void onPluginAction(PluginCall call, HYCore_showDialogModel.Param param, final Callback<HYCore_showDialogModel.Result> callback) {
        Activity activity = call.getActivity();
        // The confirm text is required, but the cancel text is passed through even when empty.
        if (TextUtils.isEmpty(param.confirmBtnStr)) {
            HYCore_showDialogModel.Result result = new HYCore_showDialogModel.Result();
            result.button = -1;
            callback.callback(result);
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key and touches outside do not close the dialog, so it closes only through a
        // button, and every shown dialog gets its answer.
        dialog.setCancelable(false);
        // The check box is shown only when hasCheckBox is exactly 1. The activity's requested
        // orientation is passed to the view.
        ConfigCommonDialogView view = new ConfigCommonDialogView(activity, param.title, param.subTitle, param.imgBase64,
                param.hasCheckBox == 1, param.confirmBtnStr, param.cancelBtnStr, param.subTitleAlign,
                activity.getRequestedOrientation());
        view.setDialogButtonListener(new ConfigCommonDialogView.DialogClickListener() {
            @Override
            public void onConfirm(boolean isChecked) {
                answer(1, isChecked);
            }

            @Override
            public void onCancel(boolean isChecked) {
                answer(0, isChecked);
            }

            // The dialog is dismissed before the callback, so the page's handler runs after the
            // dialog is gone.
            private void answer(int button, boolean isChecked) {
                dialog.dismiss();
                HYCore_showDialogModel.Result result = new HYCore_showDialogModel.Result();
                result.button = button;
                result.isChecked = isChecked;
                callback.callback(result);
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
}
