/*
 * Converts between dp, sp and pixels, reads screen, status bar and navigation bar sizes, and
 * decides whether the device is a tablet. Context comes from InitApplication's top activity or
 * application, so conversions follow any density an activity has overridden. dp2pxForPad reads the
 * density DensityUtil stores when it scales a tablet activity. Tablet detection and view id
 * generation keep static state shared by all callers.
 */
package com.syronix.xiaolushizi.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.baidu.homework.base.InitApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ScreenUtil {

    /**
     * Prefers the top activity's density because an activity may carry adjusted metrics; the +0.5f
     * rounds to nearest, so 10dp at density 2.75 gives (int)(27.5 + 0.5) = 28.
     */
    public static int dp2px(float dpValue) {
        float scale = 1.0f;
        Activity activity = InitApplication.getTopActivity();
        if (activity != null) {
            scale = activity.getResources().getDisplayMetrics().density;
        } else {
            scale = InitApplication.getApplication().getResources().getDisplayMetrics().density;
        }
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Always uses the application's density, so it may not invert dp2px when the top activity's
     * density differs.
     */
    public static int px2dp(float pxValue) {
        float scale = InitApplication.getApplication().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dp2px(Activity activity, float dpValue) {
        float scale = activity.getResources().getDisplayMetrics().density;

        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * On tablets this multiplies by the density recorded by DensityUtil, which is 3.0 until
     * setDensityForPad has run; phones fall back to dp2px.
     */
    public static int dp2pxForPad(float dpValue) {
        if (ScreenUtil.isTabletDevice(InitApplication.getApplication())) {
            return (int) (dpValue * DensityUtil.density + 0.5f);
        } else {
            return dp2px(dpValue);
        }
    }

    public static int px2sp(float pxValue) {
        float fontScale = InitApplication.getApplication().getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int sp2px(float spValue) {
        final float fontScale = InitApplication.getApplication().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Returns the view's global visible rectangle shifted up by the top of the window's visible
     * frame, so y coordinates are measured from below the status bar. The view's context must be
     * an Activity for the cast to succeed.
     */
    public static Rect getViewRect(View view) {
        Rect outRect = new Rect();
        ((Activity) view.getContext()).getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(outRect);// 获取状态栏高度

        Rect frame = new Rect();
        view.getGlobalVisibleRect(frame);

        Rect out = new Rect();
        out.left = frame.left;
        out.right = frame.right;
        out.top = frame.top - outRect.top;
        out.bottom = frame.bottom - outRect.top;

        return out;
    }

    /**
     * 获取状态栏高度
     */
    public static int getBarHeight1(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Uses the top of the window's visible display frame as the status bar height, so the
        // value depends on the window's current layout and flags.
        int statusBarHeight = frame.top;
        return statusBarHeight;
    }

    /**
     * Metrics of the default display as the application sees it, not the full panel; getRealSize
     * below returns the physical size.
     */
    private static DisplayMetrics getMetrics() {
        WindowManager windowManager = (WindowManager) InitApplication.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metric);
        return metric;
    }

    public static int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    public static float getScreenDensity() {
        return getMetrics().density;
    }

    private static float[] mScreenTypes = new float[]{4 / 7f, 2 / 3f, 3 / 4f,
            0.6f};

    public static int getScreenRatioType() {
        int w = getScreenWidth();
        int h = getScreenHeight();
        // For 1080x1920 the ratio is 0.5625, nearest to 4/7 (distance about 0.009), so the result
        // is 1. A landscape ratio such as 1.78 lands nearest 3/4 and gives 3. On equal distances
        // the earlier entry wins.
        float ratio = (float) w / h;
        float dis = Float.MAX_VALUE;
        int index = 0;

        for (int i = 0, len = mScreenTypes.length; i < len; i++) {
            float cur = Math.abs(mScreenTypes[i] - ratio);
            if (cur < dis) {
                index = i;
                dis = cur;
            }
        }
        return index + 1;
    }

    public static int getGenerateViewId() {
        // View.generateViewId only exists from API 17, so older versions use the local counter
        // below instead.
        if (android.os.Build.VERSION.SDK_INT < 17) {
             return generateViewId();
        } else {
            return View.generateViewId();
        }
    }
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    public static int generateViewId() {		
		// Reads the counter, computes the next value and retries until compareAndSet succeeds, so
		// concurrent callers get distinct ids in 1..0x00FFFFFF until the counter wraps from
		// 0x00FFFFFF back to 1.
		for (;;) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }		
	}

    /**
     * 设置全屏显示效果
     */
    public static void setFullScreen(Activity activity, boolean isFullScreen) {

        if (activity == null) {
            return;
        }

        // 首先判断是否全屏显示
        if (isFullScreen) {
            // 全屏
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(params);
        } else {
            // 非全屏
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // On MIUI V6 the cleared params are not pushed through setAttributes;
            // FLAG_LAYOUT_NO_LIMITS is cleared instead.
            if (!isMiUIV6()) {
                activity.getWindow().setAttributes(params);
            } else { // 适用小米V6
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
        // Runs in both modes, so the window always ends with FLAG_LAYOUT_NO_LIMITS set, even right
        // after the MIUI branch cleared it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    // 判断是否为小米MIUI V6
    public static boolean isMiUIV6() {

        String miuicode = OsTypeUtil.getSystemProperty("ro.miui.ui.version.code");

        // Matches only when the MIUI version code property reads exactly "4"; an unreadable or
        // unset property gives false.
        if (!TextUtils.isEmpty(miuicode) && miuicode.equals("4")) {
            return true;
        }
        return false;
    }

    public static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android"); // 获取status_bar_height的ID
        // Stays -1 when the platform has no status_bar_height dimension, so callers must handle a
        // negative result.
        int height = -1;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId); // 根据资源ID获取响应的尺寸值
        }
        return height;
    }

    /**
     * 获取屏幕高宽字符串
     */
    public static String getRealSizeString(Context mContext) {
        Point point = getRealSize(mContext);
        // Height comes first, so a panel 1080 wide and 2340 tall yields "2340x1080".
        String screenHW = point.y + "x" + point.x;
        return screenHW;
    }

    public static Point getRealSize(Context mContext) {
        Point point = new Point();
        try {
            WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            // getRealSize, available from API 17, includes the system bars; older versions use
            // getSize, which excludes them. On any exception the Point stays 0,0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                manager.getDefaultDisplay().getRealSize(point);
            } else {
                manager.getDefaultDisplay().getSize(point);
            }
        } catch (Exception e) {
            // 忽略异常，返回未填充的Point
        }
        return point;
    }

    /**
     * 判断真实屏幕和Context得到的屏幕是否相同
     */
    public static boolean isNavigationBarShow() {
        // Compares the real display height with the usable height. A navigation bar on the side in
        // landscape changes only the width, so this returns false there. A non-null top activity
        // is required.
        if (Build.VERSION.SDK_INT >= 17) {
            Display display = InitApplication.getTopActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            return realSize.y != size.y;
        } else {
            // Below API 17, a device with a hardware menu or back key is assumed to have no
            // on-screen navigation bar.
            boolean menu = ViewConfiguration.get(InitApplication.getTopActivity()).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            if (menu || back) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 获取导航栏高度
     */
    public static int getNavigationBarHeight() {
        if (Build.VERSION.SDK_INT >= 17) {
            Display display = InitApplication.getTopActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            // Real height minus usable height: for example, 2340 real and 2214 usable gives 126.
            // Returns 0 before API 17.
            return Math.abs(size.y - realSize.y);
        }
        return 0;
    }

    public static int getNavigationBarWidth() {
        if (Build.VERSION.SDK_INT >= 17) {
            Display display = InitApplication.getTopActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            // Same difference on the width, which is non-zero when the bar sits at the side.
            return Math.abs(size.x - realSize.x);
        }
        return 0;
    }

    public static float getDimen(int id) {
        return InitApplication.getApplication().getResources().getDimension(id);
    }

    public static double getScreenInches(Context context) {
        double screenInches = 0;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(dm);
            // Diagonal in inches from pixels over dpi on each axis: 1080/400 = 2.7 and 1920/400 =
            // 4.8 give sqrt(7.29 + 23.04) ≈ 5.51. Any Throwable leaves the result at 0.
            double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
            double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
            screenInches = Math.sqrt(x + y);// 屏幕尺寸
            Log.e("DensityUtil:","screenInches "+screenInches);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return screenInches;
    }

    /**
     * Cached tablet result shared by all callers: -1 means not yet checked, 1 means tablet, 0
     * means not a tablet.
     */
    private static int isTablet = -1; //-1代表未判断, 1代表true, 0代表false
    // 不按平板处理的机型
    private static List<String> blackPadList = new ArrayList<>();
    static{
        blackPadList.add("V1813BA");
        blackPadList.add("M6 Note");
    }

    public static boolean isTabletDevice(Context context) {
        //已判断过则直接返回缓存结果
        if(isTablet != -1) {
            return (isTablet == 1 ? true : false);
        }

        // Models whose Build.MODEL contains a listed string are never treated as tablets, whatever
        // their size.
        if (isExistBlackList()) {
            isTablet = 0;
            return false;
        }

        double screenInchesL = ScreenUtil.getScreenInches(context);

        // A diagonal of 7.5 inches or more counts as a tablet. Smaller screens count only if the
        // configuration's screen size class is LARGE or above. The context passed on the first
        // call decides the cached answer for the rest of the process.
        if(screenInchesL >= 7.5){
            isTablet = 1;
            return true;
        }else {
            boolean result = (context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK)
                    >= Configuration.SCREENLAYOUT_SIZE_LARGE;
            isTablet = result ? 1 : 0;
            return result;
        }
    }

    /**
     * 当前机型是否在黑名单中
     */
    private static boolean isExistBlackList() {
        if (blackPadList == null || blackPadList.size() == 0) {
            return false;
        }
        boolean isExistBlack = false;
        for (String pad : blackPadList) {
            if (Build.MODEL.contains(pad)) {
                isExistBlack = true;
                break;
            }
        }
        return isExistBlack;
    }

    /**
     * 是否是空中课堂平板
     */
    public static boolean isAirclassPad() {
        return false;
    }
}
