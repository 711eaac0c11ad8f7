/*
 * Sizes an image view to fit the image's aspect ratio within pixel bounds converted from dp (by
 * default 50–260 wide and 50–100 tall), and picks a scale type for each shape. It then loads a
 * local file as a thumbnail decoded at the computed size, or binds a URL built from a Picture's
 * pid through bind from RecyclingImageView. Sizing changes the view's existing layout params in
 * place, so the view must already have them, as it does when inflated from XML. setMaxRect and
 * setMinRect only affect later setPicture calls.
 */
package com.baidu.homework.share.widgets;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.android.volley.toolbox.BitmapTransformerFactory;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.baidu.homework.common.utils.BitmapUtil;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.share.R;

import java.io.File;
import java.io.Serializable;

/**
 * 包含自动管理大小的图片控件
 */
public class ListImageView extends RecyclingImageView {
    /**
     * Bounds are in dp; init converts them to pixels for the current screen.
     */
    private static final float MAX_HEIGHT = 100;
    private static final float MAX_WIDTH = 260;
    private static final float MIN_HEIGHT = 50;
    private static final float MIN_WIDTH = 50;
    private float maxHeight;
    private float maxWidth;
    private float minHeight;
    private float minWidth;
    /**
     * Passed as the first two scale types in every branch of calcLayoutParams; only the third one
     * changes with the image shape.
     */
    private final ScaleType defaultScaleType = ScaleType.CENTER_INSIDE;

    /**
     * Error and loading placeholders use the same drawable.
     */
    private final int ERROR_DEFAULT_DRAWABLE = R.drawable.common_image_list_placeholder_loading;
    private final int LOADING_DEFAULT_DRAWABLE = R.drawable.common_image_list_placeholder_loading;


    public ListImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super so the pixel bounds are ready before any setPicture call.
        init();
    }

    private void init() {
        maxHeight = ScreenUtil.dp2px(MAX_HEIGHT);
        minHeight = ScreenUtil.dp2px(MIN_HEIGHT);
        maxWidth = ScreenUtil.dp2px(MAX_WIDTH);
        minWidth = ScreenUtil.dp2px(MIN_WIDTH);
    }

    /**
     * 最大矩形大小
     *
     * @param maxWidth  dp
     * @param maxHeight dp
     */
    public void setMaxRect(int maxWidth, int maxHeight) {
        // The arguments are in dp and converted at once; the current layout is not recomputed.
        this.maxWidth = ScreenUtil.dp2px(maxWidth);
        this.maxHeight = ScreenUtil.dp2px(maxHeight);
    }

    /**
     * 最小矩形大小
     *
     * @param minWidth  dp
     * @param minHeight dp
     */
    public void setMinRect(int minWidth, int minHeight) {
        this.minWidth = ScreenUtil.dp2px(minWidth);
        this.minHeight = ScreenUtil.dp2px(minHeight);
    }

    /**
     * 最大只显示不超过 260 宽度的图片
     */
    public void setPicture(Picture picture) {
        setPicture(picture, LOADING_DEFAULT_DRAWABLE, ERROR_DEFAULT_DRAWABLE, false);
    }

    public void setPicture(Picture picture, BitmapTransformerFactory.BitmapTransformer transformer) {
        setPicture(picture, LOADING_DEFAULT_DRAWABLE, ERROR_DEFAULT_DRAWABLE, false, transformer);
    }

    public void setPicture(Picture picture, boolean isLargePic) {
        setPicture(picture, LOADING_DEFAULT_DRAWABLE, ERROR_DEFAULT_DRAWABLE, isLargePic);
    }

    public void setPicture(String filePath) {
        // The file's bitmap size drives the layout, and the thumbnail is then decoded at the
        // resulting width and height, which already include padding.
        Point point = BitmapUtil.getBitmapSize(filePath);
        ViewGroup.LayoutParams layoutParams = calcLayoutParams(point.x, point.y);
        setLayoutParams(layoutParams);
        try {
            setImageBitmap(BitmapUtil.getThumbnailBitmapFromFile(new File(filePath),
                    layoutParams.width, layoutParams.height));
        } catch (Exception e) {
            // A decode failure is printed and swallowed, so the view keeps its new size and its
            // previous image.
            e.printStackTrace();
        }
    }


    public void setPicture(Picture picture, int loadingResource, int errorRsource,
                           boolean isLargePic) {
        setPicture(picture, loadingResource, errorRsource,
                isLargePic, null);
    }

    public void setPicture(Picture picture, int loadingResource, int errorRsource,
                           boolean isLargePic, BitmapTransformerFactory.BitmapTransformer transformer) {
        // A missing picture or one with non-positive width or height binds an empty URL, so only
        // placeholders show and the layout is left unchanged. This also keeps zero out of the
        // divisions in calcLayoutParams.
        if (picture == null || picture.width <= 0 || picture.height <= 0) {
            bind("", loadingResource, errorRsource);
            return;
        }

        ViewGroup.LayoutParams layoutParams = calcLayoutParams(picture.width, picture.height);
        setLayoutParams(layoutParams);
        String url = null;

        if (isLargePic) {
            // The pid is turned into a large or small image URL depending on isLargePic.
            url = TextUtil.getBigPic(picture.pid);
        } else {
            url = TextUtil.getSmallPic(picture.pid);
        }
        // A null transformer falls back to the plain bind overload.
        if (transformer == null) {
            bind(url, loadingResource, errorRsource);
        } else {
            bind(url, loadingResource, errorRsource, transformer);
        }

    }

    /**
     * Branches are tested in order and the first match wins; the method returns the same params
     * object it mutated. Example at density 1 with default bounds: a 400x100 image is not small,
     * 0.25 < 100/50, 4 < 260/50 and 0.25 < 100/260, so the last branch gives 260 wide and 65 high.
     * A 30x20 image is under both minimums with 1.5 < 5.2, so it gets 50 high and 75 wide.
     */
    private ViewGroup.LayoutParams calcLayoutParams(float width, float height) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        // min
        if (width < minWidth && height < minHeight && width / height < maxWidth / minHeight) {
            setScaleTypes(defaultScaleType, defaultScaleType, ScaleType.FIT_START);
            layoutParams.height = (int) minHeight;
            layoutParams.width = (int) (minHeight / height * width);
        } else if (height / width >= maxHeight / minWidth) {
            setScaleTypes(defaultScaleType, defaultScaleType, ScaleType.CENTER_CROP);
            layoutParams.height = (int) maxHeight;
            layoutParams.width = (int) minWidth;
        } else if (width / height >= maxWidth / minHeight) {
            setScaleTypes(defaultScaleType, defaultScaleType, ScaleType.CENTER_CROP);
            layoutParams.width = (int) maxWidth;
            layoutParams.height = (int) minHeight;
        } else if (height / width >= maxHeight / maxWidth) {
            setScaleTypes(defaultScaleType, defaultScaleType, ScaleType.FIT_START);
            layoutParams.height = (int) maxHeight;
            layoutParams.width = (int) (maxHeight / height * width);
        } else if (height / width < maxHeight / maxWidth) {
            setScaleTypes(defaultScaleType, defaultScaleType, ScaleType.FIT_START);
            layoutParams.width = (int) maxWidth;
            layoutParams.height = (int) (maxWidth / width * height);
        }
        // Padding is added after sizing so the image area keeps the computed size.
        layoutParams.width += getPaddingLeft() + getPaddingRight();
        layoutParams.height += getPaddingTop() + getPaddingBottom();
        return layoutParams;
    }

    /**
     * Serializable image descriptor. A width or height left at the default 0 makes setPicture
     * treat the picture as missing.
     */
    public static class Picture implements Serializable {
        public String pid = "";
        public int width = 0;
        public int height = 0;
        public String url = "";
    }
}
