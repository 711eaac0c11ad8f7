/*
 * Static factories that each create a BadgeTextView and configure it through chained setter calls,
 * so every factory returns the configured view in one expression. All but create() pin the badge
 * to the top-right corner with Gravity.RIGHT | Gravity.TOP and choose a distinct setShape code
 * from 1 to 5. The fixed-size variants also set width, height and spacing. In each of them the
 * first setSpace value is half the width.
 */
package com.syronix.design.badge;

import android.content.Context;
import android.view.Gravity;

/**
 * 角标用该类构建，默认设置好 gravity、size、margin
 */
public class BadgeBuilder {
    /**
     * 小红点  固定大小 不显示字:
     * widthDp = 6;
     * heightDp = 10;
     * xMarginRightDp = 3;
     * yMarginTopDp = 3;
     */

    public static BadgeTextView createDot(Context context) {
        // Text size 0 is shared with createCircle, the other badge meant to show no text: width 6
        // gives a first spacing value of 3.
        return new BadgeTextView(context).setWidthAndHeight(6, 10)
                .setSpace(3, 3)
                .setTextSize(0)
                .setBadgeGravity(Gravity.RIGHT | Gravity.TOP)
                .setShape(1);
    }

    /**
     * 数字
     */

    public static BadgeTextView createNum(Context context) {
        // No setWidthAndHeight or setSpace call, so size and spacing stay at BadgeTextView's own
        // defaults.
        return new BadgeTextView(context)
                .setTextSize(10)
                .setBadgeGravity(Gravity.RIGHT | Gravity.TOP)
                .setShape(2);
    }

    /**
     * 文字  固定大小
     */
    public static BadgeTextView createText(Context context) {
        return new BadgeTextView(context)
                .setWidthAndHeight(26, 20)
                .setSpace(13, 8)
                .setCircleRadius(7.0F, 7.0F, 7.0F, 1.0F)
                .setTextSize(9)
                .setBadgeGravity(Gravity.RIGHT | Gravity.TOP)
                .setShape(3);
    }

    /**
     * 列表文字  固定大小
     */
    public static BadgeTextView createListText(Context context) {
        return new BadgeTextView(context)
                .setWidthAndHeight(28, 21)
                .setSpace(14, 8)
                .setCircleRadius(7.0F, 7.0F, 7.0F, 7.0F)
                .setTextSize(10)
                .setBadgeGravity(Gravity.RIGHT | Gravity.TOP)
                .setShape(5);
    }

    /**
     * Width 12 gives a first spacing value of 6, matching the half-width pattern of the other
     * fixed-size badges.
     */
    public static BadgeTextView createCircle(Context context) {
        return new BadgeTextView(context)
                .setWidthAndHeight(12, 20)
                .setSpace(6, 8)
                .setTextSize(0)
                .setBadgeGravity(Gravity.RIGHT | Gravity.TOP)
                .setShape(4);
    }


    /**
     * 默认的
     */
    public static BadgeTextView create(Context context) {
        // No setter is applied, so even gravity and shape are left at the view's defaults.
        return new BadgeTextView(context);
    }

}
