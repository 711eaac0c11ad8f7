/*
 * Keeps anti-spam string values in a shared-preferences file named after the current process, and
 * holds a URL in memory. The file name is the process name plus "_antispam", resolved lazily by
 * initPreference on the first read or write unless setProcessName set it earlier.
 */
package com.syronix.baseutil;

import android.text.TextUtils;

import com.baidu.homework.base.InitApplication;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.dradenor.permission.ProcessUtils;

public class AntispamUtil {
    public static final String KEY_ANTISPAM =  "antispam";
    public static final String KEY_ANTISPAM_SIGN_A = "KEY_ANTISPAM_SIGN_A";
    public static final String KEY_ANTISPAM_SIGN_B =  "KEY_ANTISPAM_SIGN_B";
    private static String sProcessName;
    private static String sPreferenceName;
    private static volatile String sUrl;

    public static final void setProcessName(final String name) {
        sProcessName = name;
        // For example, a process named p uses preferences named "p_antispam".
        sPreferenceName = sProcessName + "_" + KEY_ANTISPAM;
    }

    public static final String getString(final String key) {
        initPreference();
        // A missing key yields the empty string, not null.
        return PreferenceUtils.fetchPreference(sPreferenceName).getString(key, "");
    }

    public static final void setString(final String key, final String value) {
        initPreference();
        // apply() commits asynchronously, though getString sees the new value at once.
        PreferenceUtils.fetchPreference(sPreferenceName).edit().putString(key, value).apply();
    }

    /**
     * 当前进程名
     */
    public static synchronized String getCurrentProcessName() {
        initPreference();
        return sProcessName;
    }

    private static synchronized void initPreference() {
        // Recomputes both names when either is empty, so a name set as empty falls back to asking
        // ProcessUtils.
        if (TextUtils.isEmpty(sProcessName) || TextUtils.isEmpty(sPreferenceName)) {
            sProcessName = ProcessUtils.getCurrentProcessName(InitApplication.getApplication());
            sPreferenceName = sProcessName + "_" + KEY_ANTISPAM;
        }
    }

    public static void setUrl(String url) {
        // Null or empty values are ignored, keeping the last non-empty URL.
        if (!TextUtils.isEmpty(url)) {
            sUrl = url;
        }
    }

    public static String getUrl() {
        return sUrl;
    }
}
