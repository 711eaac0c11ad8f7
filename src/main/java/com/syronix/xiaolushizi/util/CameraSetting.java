/*
 * Keeps a process-wide orientation flag and picks camera sizes from Camera.Parameters.
 * getPictureSize and getPreviewSize both call findTheClosestSize, which sorts the supported sizes
 * by width and filters them by aspect ratio. The bias argument selects the mode: Double.MAX_VALUE
 * for pictures, Double.MIN_VALUE for previews. The zoom helpers return 0 or null when zoom is
 * unsupported.
 */
package com.syronix.xiaolushizi.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;

import com.baidu.homework.common.utils.WindowUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Camera上常用的一些方法
 */
public class CameraSetting {

    public static final int JPEG_QUALITY = 70;
    public static final int ORITATION_PORTRAIT = 0;
    public static final int ORITATION_LANDSCAPE = 1;

    private static int currentOritation = ORITATION_PORTRAIT;
    private static CameraSizeComparator comparator = new CameraSizeComparator();

    public static void setOritation(int oritation) {
        currentOritation = oritation;
    }

    /**
     * Compares against ORITATION_PORTRAIT (0) and ORITATION_LANDSCAPE (1). Any other value set
     * through setOritation is neither portrait nor landscape.
     */
    public static boolean isPortrait() {
        return currentOritation == ORITATION_PORTRAIT;
    }

    public static boolean isLandscape() {
        return currentOritation == ORITATION_LANDSCAPE;
    }

    /**
     * 支持连续对焦
     */
    public static boolean isSupportContiniousFocus(Camera.Parameters parameters) {
        if (parameters != null) {
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否支持缩放
     */
    public static boolean isZoomSupported(Camera.Parameters parameters) {
        return parameters.isZoomSupported();
    }

    /**
     * 获取最大缩放级别 0-maxZoom
     */
    public static int getZoomMax(Camera.Parameters parameters) {
        return isZoomSupported(parameters) ? parameters.getMaxZoom() : 0;
    }

    /**
     * 获取只读的缩放率（扩大100倍） 100.200.300......
     */
    public static List<Integer> getZoomRatios(Camera.Parameters parameters) {
        // Returns null both when zoom is unsupported and when the camera's ratio list fails to
        // parse.
        if (isZoomSupported(parameters)) {
            try {
                return parameters.getZoomRatios();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 根据想要的图片尺寸，找到camera支持的最接近的图片尺寸
     *
     * @param parameters Camera参数
     * @param pictureSize 想要设置的图片尺寸
     */
    public static Camera.Size getPictureSize(Camera.Parameters parameters, Camera.Size pictureSize) {
        Camera.Size size = null;
        if (pictureSize == null || parameters == null) {
            return size;
        }
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        if (sizes.size() > 0) {
            //设定图片最大尺寸
            Point maxSize = new Point();
            maxSize.x = pictureSize.width;
            maxSize.y = pictureSize.height;
            // With MAX_VALUE every size within the ratio tolerance replaces the last, so the
            // widest match wins, even above the request. Asking for 4000x3000 (ratio 0.75) among
            // 640x480, 1920x1080 and 4032x3024 skips 1920x1080 (0.5625) and returns 4032x3024.
            final double ASPECTRATIO_BIAS = Double.MAX_VALUE;
            size = findTheClosestSize(sizes, maxSize, ASPECTRATIO_BIAS);
        }
        return size;
    }

    /**
     * 获取最合适的预览尺寸
     */
    public static Camera.Size getPreviewSize(Camera.Parameters parameters, Context context) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size size = null;
        if (sizes != null && sizes.size() > 0) {
            //设定图片最大尺寸
            Point maxSize = WindowUtils.getDisplay((Activity) context);
            // With MIN_VALUE an exact long-by-short match ends the search. For a 1080x1920 display
            // (0.5625) with 1280x720, 1440x1080 and 1920x1080, the first passes the ratio test but
            // is not kept, 1440x1080 (0.75) is skipped, and 1920x1080 matches exactly.
            final double ASPECTRATIO_BIAS = Double.MIN_VALUE;
            size = findTheClosestSize(sizes, maxSize, ASPECTRATIO_BIAS);
        }
        return size;
    }

    /**
     * 查找与设定宽高最接近的Size
     *
     * @param sizes Camera支持的视图画面尺寸
     * @param maxSize 窗口大小
     * @param bias 比例尺
     */
    private static Camera.Size findTheClosestSize(List<Camera.Size> sizes, Point maxSize, double bias) {
        // A single supported size is returned without any ratio check.
        if (sizes.size() == 1) {
            return sizes.get(0);
        }
        //对最大尺寸和最小尺寸间的找到一个最佳的尺寸
        Collections.sort(sizes, comparator);
        Camera.Size size = null;
        float min = 0;
        //计算大小接近的最小的尺寸
        int mx = Math.min(maxSize.x, maxSize.y);//取最小边
        int my = Math.max(maxSize.x, maxSize.y);//取大边
        //计算最适合的尺寸
        double newBias = (double) mx / my;
        for (Camera.Size element : sizes) {
            if (bias == Double.MIN_VALUE && element.width == my && element.height == mx) {
                //直接找到准确匹配的尺寸则不需循环了
                size = element;
                break;
            } else {
                if (Math.abs(newBias - (double) element.height / element.width) > 0.1) {
                    continue;
                }
                float temp = Math.abs(element.height - mx);
                // temp is never negative, so against MIN_VALUE this holds only for an exact height
                // match, and against MAX_VALUE it always holds.
                if (temp < bias) {
                    size = element;
                } else {
                    // min is overwritten by every candidate reaching this branch, so it holds the
                    // previous candidate's height difference rather than the smallest. A candidate
                    // is kept only when it beats that, and the first never is.
                    if (min != 0 && temp < min) {
                        size = element;
                    }
                    min = temp;
                }
            }
        }
        // If no size was kept, falls back to the size whose height/width ratio is nearest newBias,
        // and then to the narrowest size.
        if (size == null) {
            double minBias = Double.MAX_VALUE;
            for (Camera.Size element : sizes) {
                double tempBias = newBias - (double) element.height / element.width;
                if (Math.abs(tempBias) < minBias) {
                    minBias = Math.abs(tempBias);
                    size = element;
                }
            }
        }
        if (size == null) {
            size = sizes.get(0);
        }
        return size;
    }

    private static class CameraSizeComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size size, Camera.Size size2) {
            // Compares width only; sizes of equal width compare as equal, and because
            // Collections.sort is stable they keep their original order.
            if (size.width == size2.width) {
                return 0;
            } else if (size.width > size2.width) {
                return 1;
            } else {
                return -1;
            }
        }
    }

}
