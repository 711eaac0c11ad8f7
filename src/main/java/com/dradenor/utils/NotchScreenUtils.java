/*
 * Works out whether the device has a screen notch and how far content should be pushed down, using
 * vendor-specific checks for Xiaomi, Huawei, OPPO and Vivo. Each vendor probe swallows its own
 * failures and answers false or zero, so the checks can be chained with "or" and tried in turn.
 * hasNotchScreen only answers yes or no. getNotchOffset runs the same chain in the same order,
 * takes a height from the first vendor that matches, and falls back to the status bar height. The
 * offset is computed once and kept in a static field for later calls.
 */
package com.dradenor.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.baidu.homework.base.InitApplication;
import com.baidu.homework.common.ui.util.ScreenUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 判断屏幕是否有刘海
 */
public class NotchScreenUtils {

	private static final String TAG = "NotchScreenUtils";
	/**
	 * VIVO 刘海屏正方形的圆角
	 */
	public static final int VIVO_FILLET = 0x00000008;
	/**
	 * VIVO 刘海屏
	 */
	public static final int VIVO_NOTCH = 0x00000020;
	/**
	 * Holds the cached offset in pixels. -1 means it has not been computed yet. If the status bar
	 * fallback also yields -1, the cache stays unset and the next call recomputes it.
	 */
	private static int notchHeight = -1;

	/**
	 * 判断包括小米、华为、OPPO、VIVO的刘海屏
	 *
	 * @param activity
	 */
	public static boolean hasNotchScreen(Activity activity){
		// The checks short-circuit in order, so a later vendor probe runs only when every earlier
		// one has answered false.
		return getInt("ro.miui.notch", activity) == 1 || hasNotchAtHuawei(activity) || hasNotchAtOPPO(activity) || hasNotchAtVivo(activity);
	}

	/**
	 * Reads an integer system property through reflection on
	 * android.os.SystemProperties.getInt(key, 0), but only on Xiaomi devices. Any other
	 * manufacturer gets 0 without reflection.
	 */
	private static int getInt(String key, Activity activity) {
		int result = 0;
		if (isXiaomi()) {
			try {
				ClassLoader classLoader = activity.getClassLoader();
				@SuppressWarnings("rawtypes")
				Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
				//参数类型
				@SuppressWarnings("unchecked")
				Class[] paramTypes = {String.class, int.class};
				Method getInt = SystemProperties.getMethod("getInt", paramTypes);
				//参数
				Object[] params = {new String(key), new Integer(0)};
				// getInt is static, so the receiver argument is ignored. The property default of 0
				// means a missing key reads as "no notch".
				result = (Integer) getInt.invoke(SystemProperties, params);
			} catch (ClassNotFoundException e) {
				// Every reflection failure is only printed. result stays 0, so the caller sees "no
				// notch".
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 判断是否是小米手机
	 */
	private static boolean isXiaomi() {
		return "Xiaomi".equals(Build.MANUFACTURER);
	}
	/**
	 * 判断是否是华为的刘海屏
	 *
	 * @param activity
	 */
	private static boolean hasNotchAtHuawei(Activity activity){
		boolean ret = false;
		try {
			ClassLoader cl = activity.getClassLoader();
			// Loads the Huawei class and calls its static hasNotchInScreen(). Any Throwable,
			// including the class being absent on other devices, leaves the answer false.
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
			ret = (boolean) get.invoke(HwNotchSizeUtil);
		} catch (Throwable e) {
		}
		return ret;
	}

	/**
	 * 判断是否是VIVO的刘海屏
	 *
	 * @param activity
	 */
	private static boolean hasNotchAtVivo(Activity activity){
		boolean ret = false;
		try {
			ClassLoader classLoader = activity.getClassLoader();
			Class FtFeature = classLoader.loadClass("android.util.FtFeature");
			Method method = FtFeature.getMethod("isFeatureSupport", int.class);
			// Asks FtFeature.isFeatureSupport with the VIVO_NOTCH flag. Devices without that class
			// fall into the catch and get false.
			ret = (boolean) method.invoke(FtFeature, VIVO_NOTCH);
		} catch (Throwable e) {
		}
		return ret;
	}

	/**
	 * 判断是否是OPPO的刘海屏
	 *
	 * @param activity
	 */
	private static boolean hasNotchAtOPPO(Activity activity) {
		return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
	}

	/**
	 * 获取小米、华为、OPPO、VIVO的刘海屏偏移量，VIVO默认是100dp和27dp，无刘海时取状态栏高度
	 *
	 * @param activity
	 */
	public static int getNotchOffset(Activity activity) {
		// The first call fills the cache. Later calls return it without probing again, even if a
		// different Activity is passed.
		if (notchHeight == -1){
			notchHeight = 0;
			if (getInt("ro.miui.notch", activity) == 1) {
				notchHeight = getXiaomiNotchSize(activity);
			} else if (hasNotchAtHuawei(activity)) {
				// Uses the second element of each vendor size array. That is 80 for OPPO and
				// dp2px(27) for Vivo. A failed Huawei lookup yields {0, 0}, so the Huawei branch
				// gives 0 and falls through to the status bar height.
				notchHeight = getHuaweiNotchSize(activity)[1];
			} else if(isNotchAtOPPO(activity)){
				notchHeight = getNotchSizeAtOppo(activity)[1];
			} else if (hasNotchAtVivo(activity)) {
				notchHeight = getNotchSizeAtVivo(activity)[1];
			}
			if(notchHeight == 0)
				notchHeight = getStatusBarHeight(activity);
		}
		return notchHeight;

	}

	/**
	 * 获取小米刘海屏的偏移量
	 *
	 * @param context
	 */
	public static int getXiaomiNotchSize(Context context) {
		int result = 0;
		// Looks up the framework dimen "notch_height". A missing resource gives id 0, which leaves
		// the result at 0.
		int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * 获取华为刘海屏的偏移量
	 *
	 * @param context
	 */
	public static int[] getHuaweiNotchSize(Context context) {
		int[] ret = new int[]{0, 0};
		try {
			ClassLoader cl = context.getClassLoader();
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("getNotchSize");
			// On any failure ret keeps its {0, 0} default, so callers can always index [1] safely.
			ret = (int[]) get.invoke(HwNotchSizeUtil);
		} catch (Throwable e) {
		}
		return ret;
	}
	/**
	 * 获取VIVO刘海屏的大小(默认是100dp和27dp，换算为px)
	 *
	 * @param context
	 */
	public static int[] getNotchSizeAtVivo(Context context) {
		// Gives fixed sizes rather than measured ones. Converting dp to pixels here makes the
		// result depend on the screen density of the context.
		return new int[]{ScreenUtil.dp2px(context, 100.0f), ScreenUtil.dp2px(context, 27.0f)};
	}
	/**
	 * OPPO 是否有刘海屏
	 *
	 * @param context
	 */
	public static boolean isNotchAtOPPO(Context context) {
		return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
	}

	/**
	 * 获取OPPO刘海屏的偏移量（默认324px+80px）
	 *
	 * @param context
	 */
	public static int[] getNotchSizeAtOppo(Context context) {
		// Fixed pixel values that do not depend on screen density, e.g. the offset is 80 px on
		// every OPPO notch device.
		return new int[]{324, 80};
	}

	private static int px2dp(float px) {
		float scale = InitApplication.getApplication().getResources().getDisplayMetrics().density;
		// Divides by density and adds 0.5 before truncating, which rounds half up. For example, 31
		// px at density 2 gives 15.5 + 0.5 = 16 dp.
		return (int) (px / scale + 0.5f);
	}

	private static int getStatusBarHeight(Activity activity) {
		// Starts at -1 rather than 0, so a missing "status_bar_height" resource returns -1.
		int result = -1;
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = activity.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}


}
