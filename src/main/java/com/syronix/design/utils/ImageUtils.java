/*
 * Tints Android drawables with the title-bar icon color selectors or with single fixed colors.
 * Each context-taking helper returns null when the context is null. Otherwise it resolves a
 * drawable, color selector or color from the context's resources and passes them to one of the two
 * tintDrawable overloads. Those overloads wrap the drawable with DrawableCompat, mutate it and
 * apply either a state-based tint list or one tint color.
 */
package com.syronix.design.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

import com.syronix.design.R;

public class ImageUtils {
  public static Drawable getTintImageDrawable(Context context, int resId) {
    if (context == null) {
      return null;
    }
    return tintDrawable(
        context.getResources().getDrawable(resId),
        context.getResources().getColorStateList(R.color.common_ui_titlebar_icon_template_selector));
  }

  public static Drawable getTintImageDrawable(Context context, Drawable drawable) {
    if (context == null) {
      return null;
    }
    return tintDrawable(
        drawable,
        context.getResources().getColorStateList(R.color.common_ui_titlebar_icon_template_selector));
  }

  public static Drawable getBlackColorDrawable(Context context, Drawable drawable) {
    if (context == null) {
      return null;
    }
    // getColor resolves to a plain int, so this uses the single-color overload and the tint stays
    // the same whatever the view state.
    return tintDrawable(drawable, context.getResources().getColor(R.color.c1_2));
  }

  public static Drawable getWhiteDrawable(Context context, int resId) {
    if (context == null) {
      return null;
    }
    return tintDrawable(
        context.getResources().getDrawable(resId),
        context
            .getResources()
            .getColorStateList(R.color.common_ui_titlebar_icon_white_template_selector));
  }

  public static Drawable getWhiteDrawable(Context context, Drawable drawable) {
    if (context == null) {
      return null;
    }
    return tintDrawable(
        drawable,
        context
            .getResources()
            .getColorStateList(R.color.common_ui_titlebar_icon_white_template_selector));
  }

  public static Drawable getWhiteColorDrawable(Context context, Drawable drawable) {
    if (context == null) {
      return null;
    }
    return tintDrawable(drawable, context.getResources().getColor(R.color.c2_1));
  }

  public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
    // mutate gives the wrapper its own state, so the tint does not spread to other drawables
    // loaded from the same resource that share constant state.
    final Drawable wrappedDrawable = DrawableCompat.wrap(drawable).mutate();
    // A tint list picks its color from the drawable's current state, so the icon color follows the
    // selector's state entries.
    DrawableCompat.setTintList(wrappedDrawable, colors);
    return wrappedDrawable;
  }

  public static Drawable tintDrawable(Drawable drawable, int color) {
    final Drawable wrappedDrawable = DrawableCompat.wrap(drawable).mutate();
    // One color is applied for every state.
    DrawableCompat.setTint(wrappedDrawable, color);
    return wrappedDrawable;
  }
}
