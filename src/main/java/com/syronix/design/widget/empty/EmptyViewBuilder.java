/*
 * Collects optional settings for a UxcEmptyView in chained setters and applies them only in
 * builder(). builder() picks the constructor from marginTag, then sets marginTop, the texts, the
 * callback, the image and the button text on the new view. Each call to builder() creates a
 * separate view from the current settings.
 */
package com.syronix.design.widget.empty;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * UxCEmptyview 构造器，创建UxCEmptyview
 */
public class EmptyViewBuilder {

    /**
     * -1 means no tag, which makes builder() use the single-argument constructor.
     */
    private int marginTag = -1;
    /**
     * Stays 0 unless set, and builder() applies it only when it is positive, so 0 or a negative
     * value leaves the view's own top margin.
     */
    private int marginTop;
    private Context mContext;
    private String mTitleText;
    private String mContentText;
    private String mButtonText;
    private Drawable mDrawable;
    private UxcEmptyView.IEmptyCallBack mIEmptyCallBack;

    public EmptyViewBuilder(Context context) {
        this.mContext = context;
    }

    /**
     * 参见 UxcEmptyView.marginTag
     * 为 -1 时使用默认构造
     */
    public EmptyViewBuilder setLayoutMarginTag(int tag) {
        this.marginTag = tag;
        return this;
    }

    /**
     * 设置 marginTop，仅大于 0 时生效
     *
     * @param px marginTop
     */
    public EmptyViewBuilder setLayoutMarginTop(int px) {
        this.marginTop = px;
        return this;
    }

    public EmptyViewBuilder setTitleText(String titleText) {
        this.mTitleText = titleText;
        return this;
    }

    public EmptyViewBuilder setContentText(String contentText) {
        this.mContentText = contentText;
        return this;
    }

    public EmptyViewBuilder setButtonText(String buttonText) {
        this.mButtonText = buttonText;
        return this;
    }

    public EmptyViewBuilder setHintImage(Drawable drawable) {
        this.mDrawable = drawable;
        return this;
    }

    public EmptyViewBuilder setIEmptyCallBack(UxcEmptyView.IEmptyCallBack iEmptyCallBack) {
        this.mIEmptyCallBack = iEmptyCallBack;
        return this;
    }

    public UxcEmptyView builder() {

        UxcEmptyView uxcEmptyView;

        if (marginTag == -1) {
            uxcEmptyView = new UxcEmptyView(mContext);
        } else {
            // Any tag other than -1 goes to the three-argument constructor with a null attribute
            // set.
            uxcEmptyView = new UxcEmptyView(mContext, null, marginTag);
        }

        // marginTag 在构造时已应用，之后再设置 marginTop
        if (marginTop > 0) {
            uxcEmptyView.setEmptyLayoutMarginTop(marginTop);
        }

        // Unset fields are passed on as null rather than skipped.
        uxcEmptyView.setTitleText(mTitleText);
        uxcEmptyView.setContentText(mContentText);
        uxcEmptyView.setEmptyCallBack(mIEmptyCallBack);
        uxcEmptyView.setHintImage(mDrawable);
        uxcEmptyView.setButtonText(mButtonText);

        return uxcEmptyView;
    }
}
