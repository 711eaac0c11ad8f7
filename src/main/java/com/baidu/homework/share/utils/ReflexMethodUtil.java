/*
 * Calls a public one-argument method on an activity by reflection, but only when the activity's
 * package name starts with com.baidu.homework; any other activity is skipped silently.
 */
package com.baidu.homework.share.utils;

import android.app.Activity;

import java.lang.reflect.Method;

public class ReflexMethodUtil {

    /**
     * 通过反射调用 activity 上的方法，方法参数:
     * activity  activity
     * methodName 方法 名称
     * paramClass 参数类型
     * params 参数值
     */
    public static <T> void invoke(Activity activity, String methodName, Class<?> paramClass, T params) {
        try {
            if (!isHomeworkApp(activity)) {
                return;
            }
            // getMethod finds only public methods, inherited ones included, whose parameter type
            // is exactly paramClass. A failed lookup or call is printed, not thrown.
            Method method = activity.getClass().getMethod(methodName, paramClass);
            method.invoke(activity, params);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断从当前包是否在作业中调用
     */
    public static boolean isHomeworkApp(Activity activity) {
        return activity.getPackageName().startsWith("com.baidu.homework");
    }
}
