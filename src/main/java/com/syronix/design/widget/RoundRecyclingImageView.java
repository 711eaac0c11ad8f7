/*
 * Image view that clips itself to a rounded rectangle through an outline provider and loads remote
 * images with Glide. The outline provider reads mCornerRadius each time the outline is computed,
 * so setCornerRadius calls invalidateOutline to apply a new value.
 */
package com.syronix.design.widget;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * An image view with rounded corners that shows a URL, or the placeholder when the URL is empty.
 */
public class RoundRecyclingImageView extends ImageView {

    private int mCornerRadius;

    public RoundRecyclingImageView(Context context) {
        this(context, null);
    }

    public RoundRecyclingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRecyclingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline covers the view at its current size. The default radius of 0 gives
                // square corners.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mCornerRadius);
            }
        });
        setClipToOutline(true);
    }

    public void bind(String url, int placeholderRes, int errorRes) {
        if (TextUtils.isEmpty(url)) {
            // Clearing cancels any Glide request still running for an earlier URL, so it cannot
            // replace the placeholder afterwards.
            Glide.with(this).clear(this);
            setImageResource(placeholderRes);
            return;
        }
        Glide.with(this).load(url).placeholder(placeholderRes).error(errorRes).into(this);
    }

    public void setCornerRadius(int radiusPx) {
        mCornerRadius = radiusPx;
        // Forces the outline to be recomputed with the new radius.
        invalidateOutline();
    }

    public void setCornerRadiusForDimen(int dimenRes) {
        setCornerRadius(getResources().getDimensionPixelSize(dimenRes));
    }
}
