package com.syronix.xiaolushizi.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;

public class DensityUtil{
    
    private static float appDensity;
    private static float appScaleDensity;
    private static int appDpi;
    private static final float WIDTH = 400;
    private static final float SCALE = 0.75f;
    private static boolean isOpen = false;
    public static final float XIAOSHU_SCALE = 0.9f;

    //默认density为3
    public static float density = 3.0f;

    /**
     * This method sets the density according to screen size of the device on which the app is running. If the current
     * device has a screen width (in pixels) different then what is specified, it's supposed to be set to, the density is
     * scaled to match the intended size.
     *
     *      WIDTH：调整后期望的DPI宽度，以此为基准来进行DPI处理
     *      SCALE：为了更显示效果更细腻，进行整体缩小的比例
     *
     * @param activity the activity to scale
     */
    public static void setDensityForPad(final Application application, Activity activity,float width, float scale) {
        // While isOpen is set, the activity's metrics are left untouched.
        if (isOpen) return;
        DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
        // appDensity of 0 marks the first call. The application's original metrics are saved once,
        // and the font listener is registered only once.
        if (DensityUtil.appDensity == 0) {
            //初始化的时候赋值
            DensityUtil.appDensity = appDisplayMetrics.density;
            DensityUtil.appScaleDensity = appDisplayMetrics.scaledDensity;
            DensityUtil.appDpi = appDisplayMetrics.densityDpi;

            //添加字体变化的监听
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration configuration) {
                    // Only appScaleDensity is refreshed here. Activity metrics change on the next
                    // setDensityForPad call.
                    if (configuration != null && configuration.fontScale > 0) {
                        //字体改变后，将appScaleDensity重新赋值
                        DensityUtil.appScaleDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });
        }

        //屏幕短边与期望宽度的比例
        float scale_curwidth = Math.min(appDisplayMetrics.widthPixels, appDisplayMetrics.heightPixels) / width;
        //按scaledDensity与density的比例换算
        float scale_scaleToDen = appScaleDensity / appDensity * scale_curwidth;

        // This writes into the activity's own DisplayMetrics, so sizes resolved from resources
        // before this call keep the old density. Example: a short edge of 1200px, width 400 and
        // scale 0.75 give 1200 / 400 = 3.0, so density is 3.0 × 0.75 = 2.25.
        final DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        //赋值
        activityDisplayMetrics.density = scale_curwidth * scale;
        // The user's font ratio is kept. With appScaleDensity / appDensity = 1.15, scaledDensity
        // becomes 2.25 × 1.15.
        activityDisplayMetrics.scaledDensity = scale_scaleToDen * scale;
        // Same example: (int)(160 × 3.0) = 480, times 0.75 gives densityDpi 360.
        activityDisplayMetrics.densityDpi = (int)((int)(160 * scale_curwidth) * scale);

        //记录当前density，供dp2pxForPad使用
        density = activityDisplayMetrics.density;

        Log.e("DensityUtil:","appDensity "+DensityUtil.appDensity+" => "+activityDisplayMetrics.density);
        Log.e("DensityUtil:","appScaleDensity "+DensityUtil.appScaleDensity+" => "+activityDisplayMetrics.scaledDensity);
        Log.e("DensityUtil:","appDpi "+DensityUtil.appDpi+" => "+activityDisplayMetrics.densityDpi);
    }

    public static void setDensityForPad(final Application application, Activity activity) {
        setDensityForPad(application,activity,WIDTH,SCALE);
    }

    /**
     * This method sets the density to the default values before setting the correct density for the device
     *
     * @param activity the activity to scale
     */
    public static void setDefaultDensity(Activity activity) {
        if (!isOpen) return;
        // Restores the values saved by the first setDensityForPad call. Before that call they are
        // 0.
        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = appDensity;
        activityDisplayMetrics.scaledDensity = appScaleDensity;
        activityDisplayMetrics.densityDpi = appDpi;
    }

    

}
