/*
 * Pads a root view on the left and right by a fraction of the container width, falling back to the
 * provider's configured fraction.
 */
package com.syronix.page.utils;

import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.syronix.export.HybridManager;

public class ViewUtil {

    public static void setRootViewPaddingImpl(@Nullable ViewGroup rootViewGroup, int containWidth, float widthPercent) {
        // A non-positive fraction means "use the configured one".
        if (widthPercent <= 0f) {
            widthPercent = HybridManager.getInstance().getHybridProvider().getWebContainerPaddingPercent();
        }
        // Only fractions strictly between 0 and 1 apply; otherwise the padding is left unchanged.
        if (widthPercent <= 0f || widthPercent >= 1f) {
            return;
        }
        // E.g. containWidth 1080 with 0.05 gives 54 px on each side. Top and bottom padding are
        // reset to 0.
        int hPX = (int) (containWidth * widthPercent);
        if (rootViewGroup != null && hPX > 0) {
            rootViewGroup.setPadding(hPX, 0, hPX, 0);
        }
    }
}
