/*
 * Supplies Glide with a connectivity monitor whose start, stop and destroy callbacks do nothing.
 * needDisableNetMonitor is true only below API 23 on a device whose brand contains huawei or
 * honor, in any letter case.
 */
package com.baidu.homework.common.net.img;

import android.content.Context;
import android.os.Build;

import com.bumptech.glide.manager.ConnectivityMonitor;
import com.bumptech.glide.manager.ConnectivityMonitorFactory;

public class NoConnectivityMonitorFactory implements ConnectivityMonitorFactory {

    /**
     * Android API < 23 的华为设备（含 Honor）需要禁用网络监听
     */
    public static boolean needDisableNetMonitor() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M && isHuawei();
    }

    private static boolean isHuawei() {
        String brand = Build.BRAND;
        boolean ret = false;
        if (brand != null) {
            // Lowercasing first lets one check match HUAWEI, Honor and similar spellings; a null
            // brand leaves ret false.
            brand = brand.toLowerCase();
            if (brand.contains("huawei") || brand.contains("honor")) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public ConnectivityMonitor build(Context context, ConnectivityMonitor.ConnectivityListener listener) {
        // The listener is dropped, so connectivity changes never reach it.
        return new ConnectivityMonitor() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {

            }
        };
    }
}
