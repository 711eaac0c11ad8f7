/*
 * Builds a centered column with a rounded picture loaded from a URL and a close icon beneath it. A
 * tap on either view goes to the OperationCallBack in mCallBack, which is looked up at click time;
 * while it is unset, taps do nothing.
 */
package com.syronix.design.dialog.template;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syronix.design.R;
import com.syronix.design.dialog.template.listener.OperationCallBack;
import com.syronix.design.widget.RoundRecyclingImageView;

/**
 * An operation picture with a close button below it.
 */
public class OperationDialogView extends LinearLayout {

    private final RoundRecyclingImageView mImageView;
    private OperationCallBack mCallBack;

    public OperationDialogView(Activity activity, String url) {
        super(activity);
        setOrientation(VERTICAL);
        // Horizontal centering places the 32dp close icon under the middle of the full-width
        // picture.
        setGravity(Gravity.CENTER_HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        mImageView = new RoundRecyclingImageView(activity);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 12dp is only the starting radius; setCornerRadius replaces it later.
        mImageView.setCornerRadius((int) (12 * density));
        mImageView.bind(url, R.drawable.c3_1, R.drawable.c3_1);
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onImageClick();
                }
            }
        });
        // The picture fills the width at a fixed 360dp height, 720 pixels at density 2, and centre
        // crop trims whatever falls outside that box.
        addView(mImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (360 * density)));
        ImageView close = new ImageView(activity);
        close.setImageResource(R.drawable.nav_icon_delete_left);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onCloseClick();
                }
            }
        });
        LayoutParams closeParams = new LayoutParams((int) (32 * density), (int) (32 * density));
        // The 16dp top margin keeps the close icon apart from the picture.
        closeParams.topMargin = (int) (16 * density);
        addView(close, closeParams);
    }

    public void setCornerRadius(int radius) {
        mImageView.setCornerRadius(radius);
    }

    public void setOperationCallBack(OperationCallBack callBack) {
        mCallBack = callBack;
    }
}
