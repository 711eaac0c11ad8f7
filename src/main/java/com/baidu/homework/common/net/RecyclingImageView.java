/*
 * Loads a network image into this view through a NetImg request built fresh on each bind call,
 * from the URL, placeholder, error image, optional transformer and the three scale types held in
 * this view's fields, then handed this view through into. The scale types are shared state:
 * setScaleTypes writes them and each bind reads them, so they must be set before bind to affect
 * that load. They stay null until setScaleTypes is called. An optional BindCallback is adapted to
 * NetImg's callback so listeners get this view typed as a RecyclingImageView.
 */
package com.baidu.homework.common.net;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.toolbox.BitmapTransformerFactory;
import com.baidu.homework.common.net.img.NetImg;

/**
 * An ImageView that shows a network image: bind() loads the URL through NetImg, with a placeholder
 * and an error image (0 for none) and the scale types set for each state.
 */
public class RecyclingImageView extends ImageView {
    /**
     * Null until setScaleTypes runs; bind passes the values current at that moment, so later
     * changes affect only later binds.
     */
    private ScaleType mDefaultScaleType;
    private ScaleType mErrorScaleType;
    private ScaleType mSuccessScaleType;

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScaleTypes(ScaleType defaultScaleType, ScaleType errorScaleType, ScaleType successScaleType) {
        mDefaultScaleType = defaultScaleType;
        mErrorScaleType = errorScaleType;
        mSuccessScaleType = successScaleType;
    }

    public void bind(String url, int defaultImageId, int errorImageId) {
        // The shorter overloads forward null for the missing transformer and callback, so all
        // three end in the same request-building path.
        bind(url, defaultImageId, errorImageId, null, null);
    }

    public void bind(String url, int defaultImageId, int errorImageId, BitmapTransformerFactory.BitmapTransformer transformer) {
        bind(url, defaultImageId, errorImageId, transformer, null);
    }

    public void bind(String url, int defaultImageId, int errorImageId, BitmapTransformerFactory.BitmapTransformer transformer,
                     final BindCallback callback) {
        NetImg netImg = NetImg.create().load(url).placeholder(defaultImageId).error(errorImageId).transformer(transformer)
                .scaleTypes(mDefaultScaleType, mErrorScaleType, mSuccessScaleType);
        // With no callback, no NetImg callback is attached at all, rather than an empty one.
        if (callback != null) {
            netImg.bindCallback(new NetImg.BindCallback() {
                @Override
                public void onSuccess(Drawable drawable, ImageView imageView) {
                    // The imageView argument NetImg reports is ignored and this view is passed
                    // instead, so listeners need no cast.
                    callback.onSuccess(drawable, RecyclingImageView.this);
                }

                @Override
                public void onError(ImageView imageView) {
                    callback.onError(RecyclingImageView.this);
                }
            });
        }
        // Called last, so the callback is already attached when the request is handed this view.
        netImg.into(this);
    }

    public interface BindCallback {
        void onSuccess(Drawable drawable, RecyclingImageView imageView);

        void onError(RecyclingImageView imageView);
    }
}
