/*
 * Builds the bottom sheet's layout in code as a vertical LinearLayout. On top is a title row, a
 * FrameLayout in which the close icon sits over the right end of the centred title. Below it is a
 * content FrameLayout that holds the single view the caller supplies. The close icon forwards
 * clicks to the BottomSheetCallBack set afterwards.
 */
package com.syronix.design.dialog.template;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syronix.design.R;
import com.syronix.design.dialog.template.listener.BottomSheetCallBack;

/**
 * The bottom sheet's body: a title row with an optional close button, then the caller's view.
 */
public class BottomSheetView extends LinearLayout {

    private final TextView mTitleView;
    private final ImageView mCloseView;
    private final FrameLayout mContentLayout;
    private BottomSheetCallBack mBottomSheetCallBack;

    public BottomSheetView(Activity activity, boolean isShare) {
        super(activity);
        setOrientation(VERTICAL);
        // 16 dp in pixels, cut down to a whole number: density 2.0 gives 32 px, and 2.625 gives
        // 42.
        int pad = (int) (getResources().getDisplayMetrics().density * 16);

        FrameLayout titleRow = new FrameLayout(activity);
        mTitleView = new TextView(activity);
        // The share variant uses 15 sp text, the others 17 sp.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isShare ? 15 : 17);
        mTitleView.setTextColor(getResources().getColor(R.color.c1_2));
        mTitleView.setGravity(Gravity.CENTER);
        // No bottom padding, so the content sits right under the title.
        mTitleView.setPadding(pad, pad, pad, 0);
        titleRow.addView(mTitleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mCloseView = new ImageView(activity);
        mCloseView.setImageResource(R.drawable.nav_icon_delete_left);
        mCloseView.setPadding(pad, pad, pad, 0);
        // Hidden until setCloseBtn(true).
        mCloseView.setVisibility(GONE);
        mCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a callback is set do nothing.
                if (mBottomSheetCallBack != null) {
                    mBottomSheetCallBack.onClose();
                }
            }
        });
        // Gravity END within the FrameLayout places the icon at the right end, overlapping the
        // full-width title.
        titleRow.addView(mCloseView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        addView(titleRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mContentLayout = new FrameLayout(activity);
        addView(mContentLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setBottomSheetCallBack(BottomSheetCallBack callBack) {
        mBottomSheetCallBack = callBack;
    }

    public void setTitleText(String title) {
        mTitleView.setText(title);
        // An empty or null title hides the text but keeps the row, so a visible close icon stays
        // in place.
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setContentView(View view) {
        // Cleared first, so a null view empties the content area and a new one replaces the old
        // one.
        mContentLayout.removeAllViews();
        if (view != null) {
            // A view with a parent cannot be added again; ViewGroup throws IllegalStateException,
            // so it is detached first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mContentLayout.addView(view);
        }
    }

    public void setCloseBtn(boolean show) {
        mCloseView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setBottomSheetViewBackground(Drawable drawable) {
        // Null keeps the current background.
        if (drawable != null) {
            setBackground(drawable);
        }
    }

    public void setContentViewMargins(int left, int top, int right, int bottom) {
        // The cast holds because the content layout was added to this LinearLayout with
        // LinearLayout.LayoutParams.
        LayoutParams params = (LayoutParams) mContentLayout.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        mContentLayout.setLayoutParams(params);
    }

    /**
     * Pads the whole sheet, title row included, while setContentViewMargins moves only the content
     * area.
     */
    public void setSheetLayoutPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }
}
