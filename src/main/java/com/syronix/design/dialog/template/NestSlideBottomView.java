/*
 * Hosts a bottom sheet inside an ordinary layout instead of a dialog: this frame paints the dim
 * color over its area, and the BottomSheetView child is pinned to the bottom edge. Every setter
 * except setBottomSheetCallBack only forwards to the sheet. setBottomSheetCallBack also keeps the
 * callback here, so a tap on the dim area can report onClose.
 */
package com.syronix.design.dialog.template;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syronix.design.R;
import com.syronix.design.dialog.template.listener.BottomSheetCallBack;

/**
 * A bottom sheet placed inside a page's own layout instead of a dialog: the sheet sits at the
 * bottom over a dim layer, and a tap on the layer reports onClose.
 */
public class NestSlideBottomView extends FrameLayout {

    private final BottomSheetView mSheet;
    private BottomSheetCallBack mBottomSheetCallBack;

    public NestSlideBottomView(Activity activity) {
        super(activity);
        setBackgroundColor(getResources().getColor(R.color.common_ui_dialog_dim));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBottomSheetCallBack != null) {
                    mBottomSheetCallBack.onClose();
                }
            }
        });
        mSheet = new BottomSheetView(activity, false);
        // A clickable sheet consumes its own taps, so a tap on the sheet does not fall through to
        // this frame's listener and close it.
        mSheet.setClickable(true);
        mSheet.setBackgroundResource(R.drawable.common_ui_dialog_bottom_sheet_shape_t_round);
        addView(mSheet, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setBottomSheetCallBack(BottomSheetCallBack callBack) {
        mBottomSheetCallBack = callBack;
        // The same callback is also handed to the sheet, so this view and the sheet share one
        // listener.
        mSheet.setBottomSheetCallBack(callBack);
    }

    public void setTitleText(String title) {
        mSheet.setTitleText(title);
    }

    public void setContentView(View view) {
        mSheet.setContentView(view);
    }

    public void setContentViewMargins(int left, int top, int right, int bottom) {
        mSheet.setContentViewMargins(left, top, right, bottom);
    }

    public void setBottomSheetViewBackground(Drawable drawable) {
        mSheet.setBottomSheetViewBackground(drawable);
    }
}
