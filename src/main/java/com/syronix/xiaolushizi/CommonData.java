/*
 * Supplies the app identifiers used in reports: a channel read through ChannelHelper, a fixed app
 * id, and a device id (cuid) that is cached both in a static field and in preferences. It also
 * reads string values from the manifest's meta-data.
 */
package com.syronix.xiaolushizi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.common.util.CommonParam;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.syronix.xiaolushizi.base.BaseApplication;
import com.syronix.xiaolushizi.util.ChannelHelper;

public class CommonData {
    public static boolean isJSEnvOnline = true;
    public static String TAG = "CommonData";
    public static String trackerUrlDebug = "http://log.example/collect/debug";
    public static String trackerUrlRelease = "https://log.example/collect/release";
    /**
     * cuid starts empty, so the first getCUID call fills it and later calls reuse it for the rest
     * of the process.
     */
    private static String channel = "", cuid = "";
    private static final String APP_ID = "pinyin";

    /**
     * Any exception gives null, including a missing package and a manifest with no meta-data
     * bundle, where reading metaData throws a NullPointerException that the catch absorbs.
     */
    public static String getMetaDataFromAppication(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getChannel() {
        String channel = ChannelHelper.getChannel();
        Log.i(TAG, "channel: " + channel);
        return channel;
    }

    public static String getCUID() {
        // The id is looked up in memory, then in preferences, then from CommonParam. A freshly
        // generated id is saved before the rewrite below, so the stored copy keeps its original
        // tail and the rewrite runs again on each process start.
        if (TextUtils.isEmpty(cuid)) {
            cuid = PreferenceUtils.getString(CommonPreference.KEY_CUID);

            if (TextUtils.isEmpty(cuid)) {
                cuid = CommonParam.getCUID(BaseApplication.getApplication());

                PreferenceUtils.setString(CommonPreference.KEY_CUID, cuid);
            }

            // Replace whatever follows the last '|' with "0"
            int index = cuid.lastIndexOf('|');
            // For example "abc|123" becomes "abc|0", while an id with no '|' is kept unchanged.
            if (index > -1) {
                cuid = cuid.substring(0, index) + "|0";
            }
        }

        Log.i(TAG, "cuid: " + cuid);

        return cuid;
    }

    public static String getAppID() {
        return APP_ID;
    }
}
