/*
 * Builder that collects image settings and turns them into one Glide request for an ImageView. The
 * setters only store values. into reads them, adds placeholder, error, transform, size, decode
 * format, scale type and transition settings to a Glide builder, and starts the load. An optional
 * BindCallback hears one outcome, guarded by a flag that into resets before each load.
 */
package com.baidu.homework.common.net.img;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.BitmapTransformerFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class NetImg {

    private String url;
    /**
     * A value of 0 means none; into sets the placeholder and error images only for nonzero ids.
     */
    private int defaultImageId;
    private int errorImageId;
    /**
     * Applied on its own, or after the scale transformation when successScaleType is set.
     */
    private BitmapTransformerFactory.BitmapTransformer transformer;
    private BindCallback bindCallback;
    /**
     * Set by whichever listener method reports first, so onSuccess and onError are not both called
     * for one load.
     */
    private boolean isBindCallbackInvoked;
    /**
     * into honors ARGB_8888 and RGB_565 only; any other config decodes as RGB_565.
     */
    private Bitmap.Config mDecodeConfig = Bitmap.Config.RGB_565;
    /**
     * A value of -1 means no override. into sizes the request only when both sides are positive,
     * so override(0) or a single negative side leaves the size to Glide.
     */
    private int mWidth = -1;
    private int mHeight = -1;

    /**
     * The default type is set on the view as soon as a placeholder is used. The error type is
     * applied only from the failure callback, so it needs a BindCallback. The success type chooses
     * the scale transformation.
     */
    private ImageView.ScaleType defaultScaleType;
    private ImageView.ScaleType errorScaleType;
    private ImageView.ScaleType successScaleType;

    private TransitionOptions mTransitionOptions;

    private boolean resizeBitmap = true;

    private int mBitmapDensity = -1;

    /**
     * Private, so instances come only from create.
     */
    private NetImg() {
    }

    public static NetImg create() {
        return new NetImg();
    }

    public NetImg load(String url) {
        this.url = url;
        return this;
    }

    public NetImg placeholder(int defaultImageId) {
        this.defaultImageId = defaultImageId;
        return this;
    }

    public NetImg error(int errorImageId) {
        this.errorImageId = errorImageId;
        return this;
    }

    public NetImg transformer(BitmapTransformerFactory.BitmapTransformer transformer) {
        this.transformer = transformer;
        return this;
    }

    public NetImg bindCallback(BindCallback bindCallback) {
        this.bindCallback = bindCallback;
        return this;
    }

    /**
     * 设置图片的大小
     */
    public NetImg override(int width) {
        // One value gives a square; override(200) requests 200 by 200.
        this.mWidth = width;
        this.mHeight = width;
        return this;
    }

    /**
     * 设置图片的大小
     */
    public NetImg override(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
        return this;
    }

    /**
     * 设置图片解码配置,默认为RGB_565
     */
    public NetImg decodeConfig(Bitmap.Config config) {
        this.mDecodeConfig = config;
        return this;
    }

    /**
     * 设置 ScaleType
     *
     * @param defaultScaleType default
     * @param errorScaleType   error
     * @param successScaleType success
     */
    public NetImg scaleTypes(ImageView.ScaleType defaultScaleType, ImageView.ScaleType errorScaleType, ImageView.ScaleType successScaleType) {
        this.defaultScaleType = defaultScaleType;
        this.errorScaleType = errorScaleType;
        this.successScaleType = successScaleType;
        return this;
    }

    /**
     * 设置 ScaleType
     *
     * @param successScaleType success
     */
    public NetImg scaleTypes(ImageView.ScaleType successScaleType) {
        this.successScaleType = successScaleType;
        return this;
    }

    /**
     * 设置 过渡动画
     *
     * @param transitionOptions transitionOptions
     */
    public NetImg transition(TransitionOptions transitionOptions) {
        this.mTransitionOptions = transitionOptions;
        return this;
    }

    public void into(final ImageView view) {
        // Starts the load without a fragment and discards the returned builder.
        into(view, null);
    }

    /**
     * Returns the started builder. It returns null when no fragment is given and the view's
     * context is null or an Activity that is finishing or destroyed. A fragment ties the request
     * to the fragment's lifecycle and skips the context check.
     */
    public RequestBuilder into(final ImageView view, Fragment fragment) {
        isBindCallbackInvoked = false;
        RequestBuilder requestBuilder;
        if (fragment != null) {
            requestBuilder = Glide.with(fragment).load(url);
        } else {
            if (!isValidContextForGlide(view.getContext())) {
                return null;
            }
            requestBuilder = Glide.with(view.getContext()).load(url);
        }
        if (errorImageId != 0) {
            requestBuilder.error(errorImageId);
        }
        if (defaultImageId != 0) {
            // The placeholder scale type is set on the view before the load starts, and only when
            // a placeholder id is present.
            if (defaultScaleType != null) {
                view.setScaleType(defaultScaleType);
            }
            requestBuilder.placeholder(defaultImageId);
        }
        if (transformer != null) {
            requestBuilder.transform(transformer);
        }
        if (mWidth > 0 && mHeight > 0) {
            requestBuilder.override(mWidth, mHeight);
        }
        // Switching on a null config throws NullPointerException, so decodeConfig must not be
        // given null.
        switch (mDecodeConfig) {
            case ARGB_8888:
                requestBuilder.format(DecodeFormat.PREFER_ARGB_8888);
                break;
            case RGB_565:
            default:
                requestBuilder.format(DecodeFormat.PREFER_RGB_565);
                break;
        }
        if (successScaleType != null) {
            // CENTER_CROP and CENTER_INSIDE map to the matching transformations; any other type,
            // such as FIT_XY or CENTER, falls back to fit-center.
            switch (successScaleType) {
                case CENTER_CROP:
                    if (transformer != null) {
                        // This transform call replaces the lone transformer set above, so the
                        // scale runs first and the transformer then works on the scaled bitmap.
                        requestBuilder.transform(new CenterCrop(), transformer);
                    } else {
                        requestBuilder.centerCrop();
                    }
                    break;
                case CENTER_INSIDE:
                    if (transformer != null) {
                        requestBuilder.transform(new CenterInside(), transformer);
                    } else {
                        requestBuilder.centerInside();
                    }
                    break;
                default:
                    if (transformer != null) {
                        requestBuilder.transform(new FitCenter(), transformer);
                    } else {
                        requestBuilder.fitCenter();
                    }
                    break;
            }
        }
        if (mTransitionOptions != null) {
            requestBuilder.transition(mTransitionOptions);
        }
        // NONE keeps the decoded image at its source size instead of shrinking it toward the
        // target.
        requestBuilder.downsample(DownsampleStrategy.NONE);
        if (bindCallback != null) {
            requestBuilder.listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    // The flag keeps onError from running after a success or after an earlier
                    // failure of the same load.
                    if (!isBindCallbackInvoked) {
                        isBindCallbackInvoked = true;
                        bindCallback.onError(view);
                        if (errorScaleType != null) {
                            view.setScaleType(errorScaleType);
                        }
                    }
                    // Returning false lets Glide still put the error drawable on the view.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    if (!isBindCallbackInvoked) {
                        // Only Drawable results notify; the builder comes from load on a default
                        // manager, which produces drawables.
                        if (resource instanceof Drawable) {
                            isBindCallbackInvoked = true;
                            bindCallback.onSuccess((Drawable) resource, view);
                        }
                    }
                    return false;
                }
            });
        }

        // The load begins only here, after every option is set, so the listener and size are in
        // place before any callback can run.
        requestBuilder.into(view);
        return requestBuilder;
    }


    /**
     * Only a direct Activity instance is checked; other contexts, such as an application context,
     * pass.
     */
    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            //在这里要判断Activity的状态，需要两个条件满足不同版本的API
            if (activity.isFinishing()) {
                return false;
            }
            // isDestroyed exists only from API 17, hence the version guard; older devices rely on
            // isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * onSuccess receives the loaded drawable and its view; onError receives the view after a
     * failed load, before errorScaleType is applied.
     */
    public interface BindCallback {
        void onSuccess(Drawable drawable, ImageView imageView);

        void onError(ImageView imageView);
    }

    /**
     * 设置 目标Density
     *
     * @param bitmapDensity bitmapDensity
     */
    public NetImg density(int bitmapDensity) {
        this.mBitmapDensity = bitmapDensity;
        return this;
    }

    public NetImg resizeBitmap(boolean resizeBitmap) {
        this.resizeBitmap = resizeBitmap;
        return this;
    }

}
