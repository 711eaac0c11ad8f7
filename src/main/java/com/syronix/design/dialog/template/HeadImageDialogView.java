/*
 * Builds a vertical, round-backed dialog body: a picture loaded from a URL, an optional title and
 * message, an OK row, and a cancel row that starts hidden. The text rows come from
 * SlideBottomListView.row, so they share its centered 16sp style until addText resizes them. Both
 * buttons report through the HeadImageCallBack kept in mCallBack, which is read at click time, so
 * the callback may be set at any point after construction. setCancelButton and setImageDrawable
 * adjust the finished view.
 */
package com.syronix.design.dialog.template;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syronix.design.R;
import com.syronix.design.dialog.template.listener.HeadImageCallBack;
import com.syronix.design.widget.RoundRecyclingImageView;

/**
 * An image (full width when big, a small round head otherwise), a title, a text and the OK and
 * cancel buttons.
 */
public class HeadImageDialogView extends LinearLayout {

    private final RoundRecyclingImageView mImageView;
    private final TextView mCancelView;
    private HeadImageCallBack mCallBack;

    public HeadImageDialogView(Activity activity, String title, String content, String okText, String url, boolean bigImage) {
        super(activity);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.common_ui_dialog_round_bg);
        float density = getResources().getDisplayMetrics().density;
        mImageView = new RoundRecyclingImageView(activity);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A big picture spans the full width at 160dp tall; otherwise it is a 72dp square, for
        // example 216 by 216 pixels at density 3.
        LayoutParams imageParams = bigImage
                ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (160 * density))
                : new LayoutParams((int) (72 * density), (int) (72 * density));
        imageParams.gravity = android.view.Gravity.CENTER_HORIZONTAL;
        // A radius of half the 72dp side turns the small square into a circle; a later
        // setCornerRadius call replaces it.
        if (!bigImage) {
            mImageView.setCornerRadius((int) (36 * density));
        }
        addView(mImageView, imageParams);
        mImageView.bind(url, R.drawable.c3_1, R.drawable.c3_1);
        addText(activity, title, 17);
        addText(activity, content, 14);
        // An empty or null okText falls back to the built-in default label.
        TextView okView = SlideBottomListView.row(activity, TextUtils.isEmpty(okText) ? "确定" : okText);
        okView.setTextColor(getResources().getColor(R.color.c7_1));
        okView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onOkClick();
                }
            }
        });
        addView(okView);
        // The cancel row is created empty and gone, so it takes no space until setCancelButton
        // gives it text.
        mCancelView = SlideBottomListView.row(activity, "");
        mCancelView.setVisibility(GONE);
        mCancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onCancelClick();
                }
            }
        });
        addView(mCancelView);
    }

    private void addText(Activity activity, String text, int sp) {
        // An empty title or message adds no row at all, rather than a blank one.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView textView = SlideBottomListView.row(activity, text);
        // The single-argument setTextSize reads the number as sp, so it replaces the 16sp set by
        // row.
        textView.setTextSize(sp);
        // Wrap-content height replaces row's fixed 52dp height, so long or multi-line text is not
        // cut off.
        textView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(textView);
    }

    /**
     * An empty text hides the cancel button.
     */
    public void setCancelButton(String cancelText) {
        mCancelView.setText(cancelText);
        mCancelView.setVisibility(TextUtils.isEmpty(cancelText) ? GONE : VISIBLE);
    }

    /**
     * A drawable, when given, replaces the URL's image.
     */
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null) {
            mImageView.setImageDrawable(drawable);
        }
    }

    public void setHeadImageCallBack(HeadImageCallBack callBack) {
        mCallBack = callBack;
    }

    public void setCornerRadius(int radius) {
        mImageView.setCornerRadius(radius);
    }
}
