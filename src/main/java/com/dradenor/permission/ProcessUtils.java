/*
 * Resolves the name of the running process by trying three sources in turn, and caches the first
 * non-empty answer in a static field.
 */
package com.dradenor.permission;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;

public class ProcessUtils {
    private static final String TAG = "ProcessUtils";

    private static final int BUF_LEN = 128;

    /**
     * Cache; an empty result is not kept, since getCurrentProcessName repeats the lookup whenever
     * this is null or empty.
     */
    private static String sCurrentProcessName;

    public static String getCurrentProcessName(final Context context) {
        if (TextUtils.isEmpty(sCurrentProcessName)) {
            sCurrentProcessName = getCurrentProcessImpl(context);
        }

        return sCurrentProcessName;
    }

    /**
     * Order: Application.getProcessName on API 28 and later, then the ActivityManager entry whose
     * pid matches, then /proc/self/cmdline; returns "" when all three fail.
     */
    private static String getCurrentProcessImpl(final Context context) {
        String currentProcessName = getProcessByFramework();
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName;
        }

        currentProcessName = getProcessNameByActivityManager(context);
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName;
        }

        currentProcessName = getProcessNameByCmd();
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName;
        }

        return "";
    }

    private static String getProcessByFramework() {
        String currentProcessName = null;
        if (Build.VERSION.SDK_INT >= 28) {
            currentProcessName = Application.getProcessName();
        }

        return currentProcessName;
    }

    private static String getProcessNameByCmd() {
        String currentProcessName = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            int len;
            int byte_;
            byte[] buffer = new byte[BUF_LEN];
            // Copies bytes until one at or below 32 (the NUL after the process name, or a space)
            // or until 128 bytes, so for "my.app:permission" followed by NUL it keeps
            // "my.app:permission"; longer names are cut to 128 bytes.
            for (len = 0; (byte_ = in.read()) > 32 && len < buffer.length; buffer[len++] = (byte) byte_)
                ;
            if (len > 0) {
                // Decoded with the platform default charset.
                currentProcessName = new String(buffer, 0, len);
            }

            return currentProcessName;
        } catch (Throwable e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only when reading failed; the error is swallowed and null is returned.
        return currentProcessName;
    }

    private static String getProcessNameByActivityManager(Context context) {
        try {
            final int pid = android.os.Process.myPid();
            String currentProcessName = null;

            final ActivityManager manager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                // Any exception during this lookup is swallowed by the catch below and gives null,
                // so the caller falls through to the cmdline source.
                for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                    if (info.pid == pid) {
                        currentProcessName = info.processName;
                        break;
                    }
                }
            }

            return currentProcessName;
        } catch (Exception e) {
        }

        return null;
    }

}
