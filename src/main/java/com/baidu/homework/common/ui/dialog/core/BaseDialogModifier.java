package com.baidu.homework.common.ui.dialog.core;

import android.view.Gravity;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * Changes a dialog's look after its content is built: customModify gets the controller and the
 * content root (a child of a FrameLayout) and runs the modifies added with addModify, in order.
 */
public class BaseDialogModifier {

    public interface IDialogModify {
        void modify(AlertController controller, View root);
    }

    private final List<IDialogModify> mModifies = new ArrayList<>();
    private boolean mAnimFromBottom;

    public BaseDialogModifier addModify(IDialogModify modify) {
        if (modify != null) {
            mModifies.add(modify);
        }
        return this;
    }

    public BaseDialogModifier setAnimFromBottom(boolean animFromBottom) {
        mAnimFromBottom = animFromBottom;
        return this;
    }

    public void customModify(AlertController controller, View contentView) {
        // A modify may add further modifies; those run in this pass too.
        for (int i = 0; i < mModifies.size(); i++) {
            mModifies.get(i).modify(controller, contentView);
        }
    }

    void modifyWindow(Window window) {
        if (mAnimFromBottom && window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(android.R.style.Animation_InputMethod);
        }
    }
}
