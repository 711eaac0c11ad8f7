package com.syronix.xiaolushizi;

import android.app.ActivityManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.baidu.homework.base.InitApplication;
import com.syronix.bridge.UnityBridge;
import com.syronix.xiaolushizi.base.BaseSdk;
import com.dradenor.privacy.PrivateApisAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DeviceSdk extends BaseSdk {

    /**
     * This is set only in pubInit. Static helpers that dereference it throw NullPointerException
     * if they are called first.
     */
    public static DeviceSdk mSelf;
    /**
     * A value of 0 means not yet measured, so a lookup that failed or returned zero is tried again
     * on the next call.
     */
    private static long sSystemMemoryTotalSize = 0;
    private static long sSDCardTotalSize = 0;
    private static long sAppMemoryTotalSize = 0;

    /**
     * Sizes are divided by this with integer division, so the result truncates, e.g. 1,572,864
     * bytes (1.5 MB) becomes 1.
     */
    private final static int UNIT_MB = 1024 * 1024;

    /**
     * getAppStorageSize fills these fields in whole megabytes. totalBytes is summed before
     * dividing, so it can exceed the sum of the other three: three parts of 0.6 MB each give
     * totalBytes 1 but 0 for each part.
     */
    public static class AppStorageInfo {
        public long totalBytes;
        public long appBytes;
        public long dataBytes;
        public long cacheBytes;
    }

    @Override
    public void pubInit(Context context) {
        super.pubInit(context);
        mSelf = this;
    }

    /**
     * The map is filled inside an anonymous HashMap initializer, so an exception from any helper
     * aborts the call before Unity is notified. Values mix strings and integers (sdkVersion, vc),
     * and JSONObject keeps the integers as JSON numbers. The "ip" entry recomputes the network
     * state on its own, separately from "network".
     */
    public void getDeviceInfo() {
        Map<String, Object> result = new HashMap<String, Object>() {
            {
                // Key names do not follow the Build field names: sysName and device both carry the
                // model, cpuModel carries the board, and iPhoneName carries the brand.
                put("sysName", mSelf.getModel());
                put("cpuModel", mSelf.getBoard());
                put("iPhoneName", mSelf.getBrand());
                put("sdkVersion", mSelf.getSdkVersion());
                put("appVersion", mSelf.getPackageVersionName());
                put("sysVersion", mSelf.getOsVersion());
                put("deviceName", "Android");
                put("network", getNetworkState(mSelf.mContext));
                put("ip", getLocalIpAddress(mSelf.mContext));
                put("operator", getNetExtraInfo(mContext));
                put("platform", "Android");
                put("screenWidth", Integer.toString(getDisplayWidth()));
                put("cuid", CommonData.getCUID());
                put("channel", CommonData.getChannel());
                put("device", mSelf.getModel());
                put("plat", "app");
                put("fr", "android");
                try {
                    // appBit is always the constant "64", while abis below reflects whether the
                    // device lists any 64-bit ABI.
                    put("appBit", "64");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                put("abis", mSelf.getDeiveIs64Str());
                int versionCode = -1;
                try {
                    PackageInfo packageInfo = getContext().getPackageManager().
                            getPackageInfo(getContext().getPackageName(), 0);
                    versionCode = packageInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    // keep -1 when the package info is unavailable
                }
                put("vc", versionCode);
            }
        };
        // The result reaches Unity only through the "GetDeviceInfoBack" callback as a JSON string.
        // The method itself returns nothing.
        UnityBridge.callUnity("GetDeviceInfoBack", new JSONObject(result).toString());
    }

    public String getModel() {
        return Build.MODEL;
    }

    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns "" when the package lookup fails, and whatever versionName holds (possibly null)
     * otherwise.
     */
    public String getPackageVersionName() {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            if (info != null) {
                return info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getBoard() {
        return Build.BOARD;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    /**
     * Returns "1" when the device lists at least one 64-bit ABI, otherwise "0".
     */
    public String getDeiveIs64Str() {
        boolean supported64 = (Build.SUPPORTED_64_BIT_ABIS.length > 0);
        return supported64 ? "1" : "0";
    }

    /**
     * Wi-Fi is checked first. A Wi-Fi entry that is connected or connecting settles the answer
     * before mobile or Ethernet are examined; a disconnected one does so only while Wi-Fi is the
     * active network.
     */
    public static String getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return "NONE";
        }
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // With no active network, or an active one that is not available, none of the type checks
        // run and the result is "NONE".
        if (activeNetwork != null && activeNetwork.isAvailable()) {
            NetworkInfo WiFiNetwork = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (WiFiNetwork != null) {
                NetworkInfo.State state = WiFiNetwork.getState();
                if (state != null) {
                    if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                        return "WIFI";
                    } else if (state == NetworkInfo.State.DISCONNECTED
                            && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                        return "UnCon_WIFI";
                    }
                }
            }

            // Mobile is reached only when Wi-Fi did not settle the answer. The generation is taken
            // from the active network's subtype, not from this mobile entry's subtype.
            NetworkInfo MobileNetwork = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (MobileNetwork != null) {
                NetworkInfo.State state = MobileNetwork.getState();
                String subTypeName = MobileNetwork.getSubtypeName();
                if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                    switch (activeNetwork.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            return "3G";
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            return "2G";
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return "4G";
                        default:
                            // Any subtype not listed above falls back to its name: TD-SCDMA, WCDMA
                            // or CDMA2000 (case-insensitive) count as "3G", and anything else as
                            // "MOBILE".
                            if (subTypeName.equalsIgnoreCase("TD-SCDMA") ||
                                    subTypeName.equalsIgnoreCase("WCDMA") ||
                                    subTypeName.equalsIgnoreCase("CDMA2000")) {
                                return "3G";
                            }
                            return "MOBILE";
                    }
                }
            }

            // Ethernet is checked only after Wi-Fi and mobile gave no answer.
            NetworkInfo EthernetNetwork = manager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            if (EthernetNetwork != null) {
                NetworkInfo.State state = EthernetNetwork.getState();
                if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                    return "ETHERNET";
                }
            }
        }
        // This is also reached when a network is active and available but none of Wi-Fi, mobile or
        // Ethernet is connected or connecting.
        return "NONE";
    }

    public static String int2ip(int ip) {
        StringBuilder sb = new StringBuilder();
        sb.append(ip & 0xFF).append(".");
        sb.append((ip >> 8) & 0xFF).append(".");
        sb.append((ip >> 16) & 0xFF).append(".");
        sb.append((ip >> 24) & 0xFF);
        return sb.toString();
    }

    public static String getLocalIpAddress(Context context) {
        String network = getNetworkState(mSelf.mContext);
        try {
            if (network == "WIFI") {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                return int2ip(wifiManager.getConnectionInfo().getIpAddress());
            } else if (network == "NONE") {
                return "0.0.0.0";
            } else {
                for (Enumeration<NetworkInterface> enNetI = NetworkInterface
                        .getNetworkInterfaces(); enNetI.hasMoreElements(); ) {
                    NetworkInterface netI = enNetI.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses();
                         enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return "0.0.0.0";
    }

    /**
     * Returns "" unless the SIM is ready. With a ready SIM, five known operator codes map to three
     * fixed carrier labels, any other code maps to the "其他" label, and a null code is returned as
     * null.
     */
    public static String getNetExtraInfo(Context context) {
        String operator = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int mobileState = tm.getSimState();
        if (mobileState == TelephonyManager.SIM_STATE_READY) {
            operator = PrivateApisAdapter.simOperator();
            if (operator != null) {
                if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
                    operator = "中国移动";
                } else if (operator.equals("46001")) {
                    operator = "中国联通";
                } else if (operator.equals("46003")) {
                    operator = "中国电信";
                } else {
                    operator = "其他";
                }
            }
        }
        return operator;
    }

    /**
     * Returns the width in pixels of the default display's rectangle, using mContext, so the
     * instance must already be initialized.
     */
    int getDisplayWidth() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Rect r = new Rect();
        Display display = wm.getDefaultDisplay();
        display.getRectSize(r);
        return r.width();
    }

    /**
     * Returns free space in whole megabytes on the data partition, from available blocks times
     * block size. For example 100,000 blocks of 4096 bytes is 409,600,000 bytes, which divides
     * twice by 1024 to 390 (390.625 truncated).
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return (availableBlocks * blockSize) / 1024 / 1024;
    }

    /**
     * Unlike getSystemAvaialbeMemorySize, this returns bytes, not megabytes.
     */
    public static long getAvailMemory() {
        ActivityManager am = (ActivityManager) mSelf.mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * Reads only the first line of /proc/meminfo, splits it on whitespace and treats the second
     * token as kilobytes, returning bytes. For example "MemTotal:  3814560 kB" gives 3814560 *
     * 1024 = 3,906,109,440. An IOException yields 0; a parse failure is not caught here. Each
     * token is logged with the whole line as the tag.
     */
    public static long getTotalMemory() {
        long mTotal = 0;
        String path = "/proc/meminfo";
        String firstLine = null;
        int totalRam = 0;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader br = new BufferedReader(fileReader, 8192);
            firstLine = br.readLine();
            String[] arrayOfString = firstLine.split("\\s+");
            for (String num : arrayOfString) {
                Log.i(firstLine, num + "\t");
            }
            totalRam = Integer.valueOf(arrayOfString[1]);
            mTotal = new Long(totalRam * 1024L);
            br.close();
        } catch (IOException e) {

        }
        return mTotal;
    }

    /**
     * Measures the filesystem that holds the app's internal files directory, in whole megabytes.
     * API 18 and later use getTotalBytes; older versions multiply block count by block size. The
     * first positive result is cached.
     */
    public static long getSDCardTotalSize() {
        if (sSDCardTotalSize > 0) {
            return sSDCardTotalSize;
        }
        try {
            File file = InitApplication.getApplication().getFilesDir();
            if (file != null) {
                StatFs sf = new StatFs(file.getPath());
                if (Build.VERSION.SDK_INT >= 18) {
                    sSDCardTotalSize = sf.getTotalBytes() / UNIT_MB;
                } else {
                    long blockSize = sf.getBlockSize();
                    long blockCount = sf.getBlockCount();
                    sSDCardTotalSize = (blockCount * blockSize) / UNIT_MB;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sSDCardTotalSize;
    }

    /**
     * This is recomputed on every call with the same version split as the total, and returns 0 on
     * failure.
     */
    public static long getSDCardAvailableSize() {
        long sd_card_available_size = 0;
        try {
            File file = InitApplication.getApplication().getFilesDir();
            if (file != null) {
                StatFs sf = new StatFs(file.getPath());
                if (Build.VERSION.SDK_INT >= 18) {
                    sd_card_available_size = sf.getAvailableBytes() / UNIT_MB;
                } else {
                    long size = sf.getBlockSize();
                    long available = sf.getAvailableBlocks();
                    sd_card_available_size = (available * size) / UNIT_MB;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sd_card_available_size;
    }

    /**
     * Returns totalMem in whole megabytes, cached after the first positive result. A null mSelf is
     * thrown and caught, which leaves the result at 0.
     */
    public static long getSystemTotalMemorySize() {
        if (sSystemMemoryTotalSize > 0) {
            return sSystemMemoryTotalSize;
        }
        try {
            ActivityManager am = (ActivityManager) mSelf.mContext.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(outInfo);
                sSystemMemoryTotalSize = outInfo.totalMem / UNIT_MB;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sSystemMemoryTotalSize;
    }

    /**
     * Returns availMem in whole megabytes, read fresh on every call, or 0 on failure.
     */
    public static long getSystemAvaialbeMemorySize() {
        long systemAvaialbeMemorySize = 0;
        try {
            ActivityManager am = (ActivityManager) mSelf.mContext.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(outInfo);
                systemAvaialbeMemorySize = outInfo.availMem / UNIT_MB;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return systemAvaialbeMemorySize;
    }

    /**
     * Prefers the VM heap limit in megabytes. If that truncates to 0 (a limit under 1 MB), it
     * falls back to getLargeMemoryClass, which is already in megabytes. The value is cached once
     * positive.
     */
    public static long getAppMemoryTotalSize() {
        if (sAppMemoryTotalSize > 0) {
            return sAppMemoryTotalSize;
        }
        try {
            sAppMemoryTotalSize = Runtime.getRuntime().maxMemory() / UNIT_MB;
            if (sAppMemoryTotalSize <= 0) {
                ActivityManager am = (ActivityManager) mSelf.mContext.getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    sAppMemoryTotalSize = am.getLargeMemoryClass();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sAppMemoryTotalSize;
    }

    /**
     * Scans running processes for one whose name equals the package name, ignoring case, so
     * differently named processes of the app are not counted. getTotalPss is in kilobytes, and
     * dividing by 1024 gives megabytes, e.g. 153,600 kB becomes 150. With several matches the last
     * one wins, and with none the result is 0.
     */
    public static int getAppMemoryUsageSize() {
        int appMemoryUsageSize = 0;
        try {
            ActivityManager am = (ActivityManager) mSelf.mContext.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> appProcessList = am.getRunningAppProcesses();
                if (appProcessList != null && appProcessList.size() > 0) {
                    for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
                        String appProcessName = mSelf.mContext.getPackageName();
                        if (appProcess != null && !TextUtils.isEmpty(appProcessName)
                                && appProcessName.equalsIgnoreCase(appProcess.processName)) {
                            Debug.MemoryInfo[] memoryInfoArray = am.getProcessMemoryInfo(new int[]{appProcess.pid});
                            if (memoryInfoArray != null && memoryInfoArray[0] != null) {
                                appMemoryUsageSize = memoryInfoArray[0].getTotalPss() / 1024;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appMemoryUsageSize;
    }

    /**
     * Returns null below API 26, when the package directory beside getDataDir()'s parent does not
     * exist, when the stats are null, or on any throwable. Otherwise it queries the storage volume
     * holding that directory for the app's uid and reports megabytes.
     */
    public static AppStorageInfo getAppStorageSize() {
        AppStorageInfo storageSize = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                String packageName = mSelf.mContext.getPackageName();
                PackageManager packageManager = mSelf.mContext.getPackageManager();
                StorageStatsManager storageStatsManager = (StorageStatsManager) mSelf.mContext.getSystemService(Context.STORAGE_STATS_SERVICE);
                StorageManager storageManager = (StorageManager) mSelf.mContext.getSystemService(Context.STORAGE_SERVICE);
                if (packageManager != null && storageStatsManager != null && storageManager != null) {
                    File internalStorage = new File(mSelf.mContext.getDataDir().getParent(), packageName);
                    boolean granted = internalStorage.exists();
                    if (!granted) {
                        return storageSize;
                    }
                    StorageStats storageStats = storageStatsManager.queryStatsForUid(storageManager.getUuidForPath(internalStorage),
                            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).uid);
                    if (storageStats == null) {
                        return storageSize;
                    }
                    storageSize = new AppStorageInfo();
                    storageSize.totalBytes = (storageStats.getAppBytes() + storageStats.getDataBytes() + storageStats.getCacheBytes()) / UNIT_MB;
                    storageSize.appBytes = storageStats.getAppBytes() / UNIT_MB;
                    storageSize.dataBytes = storageStats.getDataBytes() / UNIT_MB;
                    storageSize.cacheBytes = storageStats.getCacheBytes() / UNIT_MB;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return storageSize;
    }

    /**
     * Returns a fixed "64" regardless of the device, the same constant getDeviceInfo sends as
     * appBit.
     */
    public String getBuildAbi() {
        return "64";
    }

}
