/*
 * Builds a white title bar in code rather than from XML. The constructor adds a left image button,
 * a single-line centred title, an empty right-hand container and a one-pixel line along the
 * bottom. setRightArrayButton and setRightTextView each clear that container before filling it, so
 * only the views from the last call remain. The button size and the right container's height come
 * from the common_title_bar_height dimension. setTitleBarHeight changes only the bar's own layout
 * height.
 */
package com.syronix.design.title;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syronix.design.R;

/**
 * The title bar: a back button on the left, the title in the middle and, on request, icon buttons
 * or a text button on the right.
 */
public class CommonTitleBar extends RelativeLayout {

    /**
     * The right-hand row of icon buttons.
     */
    public static class ArrayButtonView extends LinearLayout {
        public ArrayButtonView(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
        }

        public ImageButton getFirstButton() {
            // Returns null instead of throwing when the row has no children, for example after an
            // empty drawable array. The cast relies on setRightArrayButton adding only
            // ImageButtons.
            return getChildCount() > 0 ? (ImageButton) getChildAt(0) : null;
        }
    }

    private ImageButton mLeftButton;
    private TextView mTitleTextView;
    private LinearLayout mRightLayout;
    private View mLineView;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One dimension gives the left button its square size and the right container its height,
        // so both match the bar's default height.
        int size = getResources().getDimensionPixelSize(R.dimen.common_title_bar_height);
        setBackgroundColor(Color.WHITE);

        mLeftButton = new ImageButton(context);
        mLeftButton.setImageResource(android.R.drawable.ic_media_previous);
        mLeftButton.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams left = new LayoutParams(size, size);
        left.addRule(ALIGN_PARENT_LEFT);
        left.addRule(CENTER_VERTICAL);
        addView(mLeftButton, left);

        mTitleTextView = new TextView(context);
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleTextView.setTextColor(getResources().getColor(R.color.common_ui_titlebar_layout_text_color));
        mTitleTextView.setSingleLine(true);
        LayoutParams title = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centred on the whole bar, not on the space between the side views.
        title.addRule(CENTER_IN_PARENT);
        addView(mTitleTextView, title);

        mRightLayout = new LinearLayout(context);
        // The right container gets a fixed resource id, so it can be found or referenced by that
        // id.
        mRightLayout.setId(R.id.right_layout);
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        right.addRule(ALIGN_PARENT_RIGHT);
        right.addRule(CENTER_VERTICAL);
        addView(mRightLayout, right);

        mLineView = new View(context);
        mLineView.setBackgroundColor(Color.LTGRAY);
        // The height is one raw pixel, not dp, so the line stays one pixel thick at every density.
        LayoutParams line = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        line.addRule(ALIGN_PARENT_BOTTOM);
        addView(mLineView, line);
    }

    /**
     * The thin line under the bar.
     */
    public View getLineView() {
        return mLineView;
    }

    /**
     * The bar's height in dp.
     */
    public void setTitleBarHeight(int heightDp) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Converts dp to pixels by density and truncates the result. For example, 45 dp at density
        // 2.75 is 123.75, which becomes 123 px.
        int px = (int) (getResources().getDisplayMetrics().density * heightDp);
        // A bar not yet attached has no layout params, so new full-width ones are created;
        // otherwise only the height changes, and setLayoutParams requests a new layout.
        if (lp == null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px));
        } else {
            lp.height = px;
            setLayoutParams(lp);
        }
    }

    public ImageButton getLeftButton() {
        return mLeftButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    /**
     * Replaces the right-hand side with one icon button per drawable, in order.
     */
    public ArrayButtonView setRightArrayButton(int[] drawableIds) {
        // Clearing first makes each call replace the previous content rather than add to it; an
        // empty array leaves an empty row.
        mRightLayout.removeAllViews();
        ArrayButtonView buttons = new ArrayButtonView(getContext());
        int size = getResources().getDimensionPixelSize(R.dimen.common_title_bar_height);
        for (int id : drawableIds) {
            ImageButton button = new ImageButton(getContext());
            button.setImageResource(id);
            button.setBackgroundColor(Color.TRANSPARENT);
            // Each button is a square of the bar's dimension size, placed left to right in array
            // order.
            buttons.addView(button, new LinearLayout.LayoutParams(size, size));
        }
        mRightLayout.addView(buttons);
        return buttons;
    }

    /**
     * Replaces the right-hand side with a text button and returns it.
     */
    public TextView setRightTextView() {
        // Clears any icon row or earlier text button, so the right side holds this text button
        // alone.
        mRightLayout.removeAllViews();
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(getResources().getColor(R.color.c7_1));
        textView.setGravity(Gravity.CENTER);
        // The padding is 12 dp converted by density; at density 3 that is 36 px on each side.
        int padding = (int) (getResources().getDisplayMetrics().density * 12);
        textView.setPadding(padding, 0, padding, 0);
        // The view matches the container's height, so its touch area spans the full height of the
        // right side.
        mRightLayout.addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return textView;
    }
}
