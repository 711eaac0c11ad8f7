/*
 * Abstract base for IHybridProvider that answers each method it implements with a neutral value,
 * so a subclass overrides only what its app supports. Lookups and feature getters return null,
 * checks return false, callbacks do nothing, the white list is empty, and rewriteLoadUrl returns
 * the URL unchanged. Callers using an unmodified subclass therefore have to handle null from the
 * feature getters.
 */
package com.syronix.export;

import android.app.Activity;
import android.app.Application;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * An IHybridProvider that provides nothing: apps override what they have.
 */
public abstract class HybridProviderAdapter implements IHybridProvider {

    /**
     * No interface override here; this is a no-op setup hook that receives the application.
     */
    public void init(Application application) {
    }

    @Override
    public String configRouteMappingFilePath() {
        return null;
    }

    @Override
    public WebAction getAction(String apiName) {
        // getAction and hasDefineAction agree by default: no action is found and none is reported
        // as defined.
        return null;
    }

    @Override
    public boolean hasDefineAction(String apiName) {
        return false;
    }

    @Override
    public String configDefaultOpenWindow() {
        return null;
    }

    @Override
    public List<String> getHostNameWhiteList() {
        // The list is immutable, so callers can iterate over it but cannot add to it.
        return Collections.emptyList();
    }

    @Override
    public int getHostNameWhiteListSwitch() {
        return 0;
    }

    @Override
    public boolean isDefaultAction(WebAction action) {
        return false;
    }

    @Override
    public boolean isAbTestGray(String key) {
        return false;
    }

    @Override
    public String getExtraUserAgent() {
        // Returns an empty string rather than null, so the value can be appended to a user agent
        // without a null check.
        return "";
    }

    @Override
    public boolean isPluginGray() {
        return false;
    }

    @Override
    public String getCommonParams(String key) {
        return null;
    }

    @Override
    public long getUid() {
        return -1;
    }

    @Override
    public String getZybDid() {
        return null;
    }

    @Override
    public String getZybADID() {
        return null;
    }

    @Override
    public int getGlobalPadSwitch() {
        return 0;
    }

    @Override
    public float getWebContainerPaddingPercent() {
        return 0;
    }

    @Override
    public String getLandscapeWebActivity() {
        return null;
    }

    /**
     * Drops the behavior record entirely.
     */
    @Override
    public void recordBehavior(String actionName, int level, String params) {
    }

    @Override
    public String getHost() {
        return null;
    }

    @Override
    public String getCookie(String ectionName) {
        return null;
    }

    /**
     * The callback is never invoked here; an override reports the upload result through it.
     */
    @Override
    public void bosUpload(Activity activity, JSONObject data, HybridWebView.ReturnCallback callback) {
    }

    /**
     * Like bosUpload, this does nothing and never calls the callback unless overridden.
     */
    @Override
    public void share(Activity activity, String title, String subTitle, String content, String url, String imageUrl,
                      String channelId, List<Integer> PLATFORM_LIST, HybridWebView.ReturnCallback callback) {
    }

    @Override
    public String rewriteLoadUrl(String url) {
        // Identity rewrite, so the page loads exactly the URL it was given.
        return url;
    }

    @Override
    public void goBackWindow(int closeType) {
    }

    /**
     * This getter and each feature getter after it return null; a subclass supporting a feature
     * overrides that getter.
     */
    @Override
    public ILogReport getLogReportImpl() {
        return null;
    }

    @Override
    public CommonDataBean getCommonData() {
        return null;
    }

    @Override
    public ILogin getLoginImpl() {
        return null;
    }

    @Override
    public ILaunchDebugPage getDebugPageImpl() {
        return null;
    }

    @Override
    public IShare getShareImpl() {
        return null;
    }

    @Override
    public IFetchImg getFetchImpl() {
        return null;
    }

    @Override
    public IFetchImg2 getFetchImpl2() {
        return null;
    }

    @Override
    public IImageBrowser getImageBrowserImpl() {
        return null;
    }

    @Override
    public IDownloader getDownloaderImpl() {
        return null;
    }

    @Override
    public IFePay getFePayImpl() {
        return null;
    }
}
