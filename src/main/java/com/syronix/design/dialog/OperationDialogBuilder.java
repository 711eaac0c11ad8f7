/*
 * Shows an edge-to-edge dialog holding an OperationDialogView loaded from a URL when the dialog
 * type is 5, and defers other types to the parent's show(). Each show() creates a new view and
 * registers a modifier that clears the root background, side margins and content padding. It then
 * applies the corner radius and callback, and hands the view to viewDialog with empty title and
 * button texts.
 */
package com.syronix.design.dialog;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.common.ui.dialog.BaseDialogBuilder;
import com.baidu.homework.common.ui.dialog.core.AlertController;
import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework.common.ui.dialog.core.BaseDialogModifier;
import com.syronix.design.dialog.template.OperationDialogView;
import com.syronix.design.dialog.template.listener.OperationCallBack;
import com.dradenor.lib.R;

/**
 * 运营弹窗
 */

public class OperationDialogBuilder extends BaseDialogBuilder<OperationDialogBuilder> {

    private int mCornerRadius;
    /**
     * Has no default, so the view is constructed with null when setUrl is never called.
     */
    private String mUrl;
    private OperationCallBack mOperationCallBack;
    private OperationDialogView mOperationDialogView;
    private DialogUtil mDialogUtil;

    public OperationDialogBuilder(DialogUtil dialogUtil, Activity act, int dialogType) {
        super(dialogUtil, act, dialogType);
        this.mDialogUtil = dialogUtil;
    }

    public OperationDialogBuilder setUrl(String url) {
        this.mUrl = url;
        return this;
    }

    public OperationDialogBuilder setCornerRadius(int cornerRadius) {
        this.mCornerRadius = cornerRadius;
        return this;
    }

    public OperationDialogBuilder setOperationCallBack(OperationCallBack operationCallBack) {
        this.mOperationCallBack = operationCallBack;
        return this;
    }

    @Override
    public AlertDialog show() {
        if (dialogType != 5) {
            return super.show();
        }

        if (null == modifier) {
            modifier = new BaseDialogModifier();
        }

        mOperationDialogView = new OperationDialogView(mActivity, mUrl);

        modifier.addModify(new BaseDialogModifier.IDialogModify() {
            @Override
            public void modify(AlertController controller, View rootView) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.setBackground(null);
                }
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
                lp.rightMargin = 0;
                lp.leftMargin = 0;
                View content = rootView.findViewById(R.id.iknow_alert_dialog_custom_content);
                content.setPadding(0, 0, 0, 0);
            }
        });

        // Only a positive radius is forwarded; 0 (the default) or a negative value leaves the
        // view's own corners.
        if (mCornerRadius > 0) {
            mOperationDialogView.setCornerRadius(mCornerRadius);
        }
        // Set unconditionally, so a null callback is passed through when none was provided.
        mOperationDialogView.setOperationCallBack(mOperationCallBack);

        // The cancel listener argument is null, and both dismiss flags are true whatever the
        // parent builder holds.
        return mDialogUtil.viewDialog(mActivity, "", "", "", null, mOperationDialogView, cancelable, isCanceledOnTouchOutside,
                null, modifier, true, true, width, height, null);
    }


}
