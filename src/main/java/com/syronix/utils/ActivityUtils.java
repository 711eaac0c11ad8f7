/*
 * Finds the Activity behind a View or Context by unwrapping ContextWrapper layers, and reports
 * whether that Activity is gone, treating a missing Activity as destroyed.
 */
package com.syronix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;

public class ActivityUtils {

    /**
     * 通过子控件获取父activity,可能为空
     */
    public static Activity getActivityFrom(View view) {
        if (view == null) {
            return null;
        }
        return getActivityFrom(view.getContext());
    }

    /**
     * 通过context获取所在的Activity，可能为空。 <br/>
     * 1. 原Activity的判断 <br/>
     * 2. 沿ContextWrapper#getBaseContext逐层查找 <br/>
     *
     * @param context 上下文
     * @return 获取上下文环境对应的Activity
     */
    public static Activity getActivityFrom(Context context) {
        // Activity is itself a ContextWrapper, so the loop below would also find it; on API 21+
        // this check just returns it at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && context instanceof Activity) {
            return (Activity) context;
        } else {
            // The walk ends with null at the first context that is not a ContextWrapper, including
            // a null base context.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                Context baseContext = ((ContextWrapper) context).getBaseContext();
                context = baseContext;
            }
        }
        return null;
    }

    public static boolean isDestroyed(Context context) {
        return isDestroyed(getActivityFrom(context));
    }

    /**
     * 判断当前的Activity是否为空、已经finish或已销毁
     *
     * @param activity 上下文对应的Activity
     * @return 当前的Activity是否为空、已经finish或已销毁
     */
    public static boolean isDestroyed(Activity activity) {
        // Activity.isDestroyed exists only from API 17, so older devices rely on isFinishing
        // alone.
        if (activity == null || activity.isFinishing() ||
                (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
            return true;
        }
        return false;
    }
}
