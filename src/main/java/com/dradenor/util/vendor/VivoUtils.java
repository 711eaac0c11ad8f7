/*
 * Fetches install referrer parameters from a_2.a, logs them at info level and returns them.
 */
package com.dradenor.util.vendor;

import android.app.Application;
import android.content.Context;

import com.vivo.a.a.a_2;
import com.dradenor.log.Logger;
import com.dradenor.log.LoggerFactory;

public class VivoUtils {

    private static final Logger log = LoggerFactory.getLogger("VivoUtils");

    /**
     * 获取vivo渠道安装来源参数
     */
    public static synchronized String getInstallReferrerParams(Context context) {
        // The application context must be an Application or the cast throws; the class lock runs
        // calls one at a time.
        String vivoParams =
                a_2.a((Application) context.getApplicationContext());
        log.i("install referrer params:%s", vivoParams);
        return vivoParams;
    }
}
