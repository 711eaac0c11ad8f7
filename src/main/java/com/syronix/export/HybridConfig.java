/*
 * Holds the settings of the hybrid layer, built once through the nested Builder and then read
 * through getters. Builder setters only store values and return the builder for chaining, and
 * build hands the whole builder to the private constructor, which copies each field over. After
 * build, the only parts that can change are the volatile forceOnline flag and the common data map,
 * which is the builder's own map rather than a copy. enableDownloadCaches combines the cache flags
 * with the device state to decide whether offline caches may be used.
 */
package com.syronix.export;

import android.os.Build;

import androidx.collection.ArrayMap;

import com.syronix.utils.DeviceHelper;

import java.util.Map;

public class HybridConfig {
    private final String routePathPrefix;
    private final boolean enablePagePerformanceDot;
    /**
     * Same ArrayMap instance the Builder filled; it is not copied, so it stays shared with that
     * builder and with any other config the builder builds.
     */
    private ArrayMap<String, String> commonData;

    private IForceLoadingProvider mIForceLoadingProvider;
    private IHybridLoggerProvider mILoggerProvider;
    private IMigrateAssetsCallback mMigrateAssetsCallback;

    /**
     * The only setting with a setter after build; volatile makes a change made on one thread
     * visible to readers on other threads.
     */
    private volatile boolean forceOnline;
    private boolean mEnableCache;
    private final boolean mEnableSetupCommonQuery;
    private boolean mForceCache;
    private boolean mReceivedHttpError;
    private long mResourceDownloadTimeout;
    private String mAppId, mSubAppId;
    private int mWebViewCacheNum, mX5WebViewCacheNum;
    private boolean mHyLocaleInUA;
    private boolean mForceWaitPreloadUploaded;
    /**
     * Null unless setResourceExtensionsForErrorPage was called on the builder.
     */
    private final String[] mResourceExtensionsForErrorPage;

    private HybridConfig(Builder builder) {
        routePathPrefix = builder.routePathPrefix;
        enablePagePerformanceDot = builder.enablePagePerformanceDot;
        // This copies only the reference, so commonData calls made on the builder after build
        // still change this config's map.
        commonData = builder.commonData;

        mIForceLoadingProvider = builder.iForceLoadingProvider;
        forceOnline = builder.forceOnline;

        mEnableCache = builder.mEnableCache;
        mForceCache = builder.mForceCache;
        mMigrateAssetsCallback = builder.iMigrateAssetsCallback;
        mResourceDownloadTimeout = builder.mResourceDownloadTimeout;
        mILoggerProvider = builder.iLoggerProvider;
        mReceivedHttpError = builder.mReceivedHttpError;
        mAppId = builder.mAppId;
        mSubAppId = builder.mSubAppId;
        mWebViewCacheNum = builder.mWebViewCacheNum;
        mX5WebViewCacheNum = builder.mX5WebViewCacheNum;
        mHyLocaleInUA = builder.mHyLocaleInUA;
        mForceWaitPreloadUploaded = builder.mForceWaitPreloadUploaded;
        mEnableSetupCommonQuery = builder.mEnableSetupCommonQuery;
        mResourceExtensionsForErrorPage = builder.mResourceExtensionsForErrorPage;
    }


    public String routePathPrefix() {
        return routePathPrefix;
    }

    public boolean isEnablePagePerformanceDot() {
        return enablePagePerformanceDot;
    }

    /**
     * Returns the internal map itself, so a caller's writes go straight into the config.
     */
    public Map<String, String> getCommonData() {
        return commonData;
    }

    public boolean isForceOnline() {
        return forceOnline;
    }

    public void setForceOnline(boolean forceOnline) {
        this.forceOnline = forceOnline;
    }

    /**
     * Raw flag only; enableDownloadCaches applies forceCache and the device checks on top of it.
     */
    public boolean enableCache() {
        return mEnableCache;
    }

    public boolean enableSetupCommonQuery() {
        return mEnableSetupCommonQuery;
    }

    public boolean forceCache() {
        return mForceCache;
    }

    public boolean receivedHttpError() {
        return mReceivedHttpError;
    }

    /**
     * Merges into the existing map and overwrites values for keys already present; for a config
     * made by the Builder the map always exists, so the null check always passes.
     */
    @Deprecated
    public void setCommonData(Map<String, String> commonData) {
        if (this.commonData != null) {
            this.commonData.putAll(commonData);
        }
    }

    public IForceLoadingProvider getForceLoadingProvider() {
        return mIForceLoadingProvider;
    }

    public IMigrateAssetsCallback getMigrateAssetsCallback() {
        return mMigrateAssetsCallback;
    }

    public long getResourceDownloadTimeout() {
        return mResourceDownloadTimeout;
    }

    public IHybridLoggerProvider getHybridLoggerProvider() {
        return mILoggerProvider;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getSubAppId() {
        return mSubAppId;
    }

    public int getWebViewCacheNum() {
        return mWebViewCacheNum;
    }

    public int getX5WebViewCacheNum() {
        return mX5WebViewCacheNum;
    }

    public boolean isHyLocaleInUA() {
        return mHyLocaleInUA;
    }

    public boolean isForceWaitPreloadUploaded() {
        return mForceWaitPreloadUploaded;
    }

    /**
     * 判断是否可以开启离线缓存，如果开启强制缓存，则会优先判断这项配置
     *
     * @return boolean, true为可以开启，false为关闭
     */
    public boolean enableDownloadCaches() {
        if (forceCache()) {//强制开启离线缓存
            return true;
        }
        // A rooted device turns caches off even when mEnableCache is true; only forceCache,
        // checked first, overrides this.
        if (DeviceHelper.isSuEnable()) {//超级用户，关闭缓存
            return false;
        }
        // mEnableCache matters only below Android M: with forceCache off and no su access, SDK 21
        // with mEnableCache false gives false, while SDK 23 gives true even when mEnableCache is
        // false.
        if (!mEnableCache && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//低版本默认关闭离线缓存
            return false;
        }
        return true;
    }

    public String[] getResourceExtensionsForErrorPage() {
        return mResourceExtensionsForErrorPage;
    }

    /**
     * Collects settings with defaults of false, 0 and null, except commonData, which starts as an
     * empty map; setters can be called in any order and repeated, and the last value wins.
     */
    public static class Builder {
        private final ArrayMap<String, String> commonData = new ArrayMap<>();
        private String routePathPrefix;
        private boolean enablePagePerformanceDot;
        private IForceLoadingProvider iForceLoadingProvider;
        private IMigrateAssetsCallback iMigrateAssetsCallback;
        private boolean forceOnline;

        private IHybridLoggerProvider iLoggerProvider;

        private boolean mEnableCache;
        private boolean mForceCache;


        private boolean mReceivedHttpError;
        private String mAppId, mSubAppId;
        private int mWebViewCacheNum, mX5WebViewCacheNum;
        private boolean mHyLocaleInUA;

        private boolean mForceWaitPreloadUploaded = false;

        /**
         * 配置出现错误时可访问的文件类型
         */
        private String[] mResourceExtensionsForErrorPage = null;

        private boolean mEnableSetupCommonQuery = false;

        private long mResourceDownloadTimeout;

        public Builder() {
        }

        /**
         * 设置hybrid路由前缀
         *
         * @param routePathPrefix 路由前缀
         * @return this
         */
        public Builder routePathPrefix(String routePathPrefix) {
            this.routePathPrefix = routePathPrefix;
            return this;
        }

        public Builder enablePagePerformanceDot(boolean enablePagePerformanceDot) {
            this.enablePagePerformanceDot = enablePagePerformanceDot;
            return this;
        }

        /**
         * Null or empty maps are ignored; repeated calls accumulate, and a later map replaces
         * earlier values for the same key.
         */
        @Deprecated
        public Builder commonData(Map<String, String> commonData) {
            if (commonData != null && !commonData.isEmpty()) {
                this.commonData.putAll(commonData);
            }
            return this;
        }

        public Builder setIForceLoadingProvider(IForceLoadingProvider iForceLoadingProvider) {
            this.iForceLoadingProvider = iForceLoadingProvider;
            return this;
        }

        public Builder setIHybridLogProvider(IHybridLoggerProvider iLoggerProvider) {
            this.iLoggerProvider = iLoggerProvider;
            return this;
        }

        public Builder setForceOnline(boolean forceOnline) {
            this.forceOnline = forceOnline;
            return this;
        }

        public Builder setUseCache(boolean enableCache) {
            this.mEnableCache = enableCache;
            return this;
        }

        public Builder setForceCache(boolean sForceCache) {
            this.mForceCache = sForceCache;
            return this;
        }

        public Builder setAppId(String appId) {
            this.mAppId = appId;
            return this;
        }

        public Builder setSubAppId(String subAppId) {
            this.mSubAppId = subAppId;
            return this;
        }

        /**
         * This count and the setX5WebViewCacheNum count are read by HybridManager.init to size the
         * WebView pools; both stay 0 when unset.
         */
        public Builder setWebViewCacheNum(int webViewCacheNum) {
            this.mWebViewCacheNum = webViewCacheNum;
            return this;
        }

        public Builder setX5WebViewCacheNum(int X5WebViewCacheNum) {
            this.mX5WebViewCacheNum = X5WebViewCacheNum;
            return this;
        }

        public Builder setIMigrateAssetsCallback(IMigrateAssetsCallback iMigrateAssetsCallback) {
            this.iMigrateAssetsCallback = iMigrateAssetsCallback;
            return this;
        }

        /**
         * The value is stored unchanged, and getResourceDownloadTimeout returns it as is; if it is
         * never set it stays 0.
         */
        public Builder setResourceDownloadTimeoutSeconds(long resourceDownloadTimeout) {
            this.mResourceDownloadTimeout = resourceDownloadTimeout;
            return this;
        }

        public Builder setReceivedHttpError(boolean receivedHttpError) {
            this.mReceivedHttpError = receivedHttpError;
            return this;
        }

        public Builder setHyLocaleInUA(boolean hyLocaleInUA) {
            this.mHyLocaleInUA = hyLocaleInUA;
            return this;
        }

        public Builder setForceWaitPreloadUploaded(boolean forceWaitPreloadUploaded) {
            this.mForceWaitPreloadUploaded = forceWaitPreloadUploaded;
            return this;
        }

        public Builder setEnableSetupCommonQuery(boolean enableSetupCommonQuery) {
            this.mEnableSetupCommonQuery = enableSetupCommonQuery;
            return this;
        }

        /**
         * 设置出现错误时可访问的文件类型
         *
         * @param resourceExtensionsForErrorPage 文件类型数组
         * @return builder
         */
        public Builder setResourceExtensionsForErrorPage(String... resourceExtensionsForErrorPage) {
            this.mResourceExtensionsForErrorPage = resourceExtensionsForErrorPage;
            return this;
        }


        /**
         * Each call makes a new config, but all configs from one builder share its commonData map.
         */
        public HybridConfig build() {
            return new HybridConfig(this);
        }
    }
}
