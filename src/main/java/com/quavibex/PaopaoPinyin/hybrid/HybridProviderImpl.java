/*
 * Answers the hybrid SDK's questions about identity, networking, actions, windows and sharing by
 * delegating each one to app-wide singletons and helpers. The user id comes from UserManager, the
 * device ids from DeviceCache and ADidHelper, the host from Config, and the common parameters and
 * cookies from the networking helpers. Action lookups go through ActionRegistry. share builds a
 * share dialog and fills any empty field with a default. The optional capabilities at the end
 * report null or false.
 */
package com.quavibex.PaopaoPinyin.hybrid;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.baidu.device.DeviceCache;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.CookieHelper;
import com.baidu.homework.share.ShareUtils;
import com.quavibex.PaopaoPinyin.hybrid.actions.DefaultAction;
import com.quavibex.PaopaoPinyin.hybrid.constraint.WebViewCache;
import com.quavibex.PaopaoPinyin.hybrid.download.GalaxyDownloader;
import com.quavibex.PaopaoPinyin.hybrid.login.LoginStatusProvider;
import com.quavibex.PaopaoPinyin.hybrid.pay.FePayActionHandler;
import com.quavibex.PaopaoPinyin.hybrid.share.ShareHandler;
import com.quavibex.PaopaoPinyin.hybrid.share2.ShareLauncher;
import com.quavibex.PaopaoPinyin.hybrid.share2.ShareResultCallback;
import com.quavibex.PaopaoPinyin.hybrid.ui.LandscapeWebActivity;
import com.quavibex.PaopaoPinyin.hybrid.ui.ZybWebActivity;
import com.quavibex.PaopaoPinyin.hybrid.util.NumberParser;
import com.unity3d.player.R;
import com.syronix.export.CommonDataBean;
import com.syronix.export.HybridProviderAdapter;
import com.syronix.export.IDownloader;
import com.syronix.export.IFePay;
import com.syronix.export.IFetchImg;
import com.syronix.export.IFetchImg2;
import com.syronix.export.IImageBrowser;
import com.syronix.export.ILaunchDebugPage;
import com.syronix.export.ILogReport;
import com.syronix.export.ILogin;
import com.syronix.export.IShare;
import com.syronix.xiaolushizi.base.BaseApplication;
import com.syronix.xiaolushizi.base.Config;
import com.syronix.xiaolushizi.user.UserManager;
import com.dradenor.adid.ADidHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HybridProviderImpl extends HybridProviderAdapter {
    public HybridProviderImpl(Application app) {
        // The application is passed to the adapter's own init before the SDK can query this
        // provider.
        init(app);
    }

    @Override
    public long getUid() {
        // The user id is kept as a string, so it is parsed here, with -1 given as the fallback
        // value.
        return NumberParser.parseLongOrDefault(UserManager.getInstance().getUserID(), -1L);
    }

    @Override
    public String getZybDid() {
        return DeviceCache.Companion.getCachedValue();
    }

    @Override
    public String getZybADID() {
        // This reads the global application from BaseApplication, not the one passed to the
        // constructor.
        return ADidHelper.INSTANCE.getADid(BaseApplication.getApplication());
    }

    @Override
    public ILogin getLoginImpl() {
        // Each call returns a new LoginStatusProvider instance.
        return new LoginStatusProvider();
    }

    @Override
    public String getHost() {
        return Config.getHost();
    }

    @Override
    public String getCommonParams(String origin) {
        try {
            // Any Throwable from appending the parameters yields an empty string, not the
            // unchanged origin URL.
            return Net.appendCommonParams(origin);
        } catch (Throwable throwable) {
            return "";
        }
    }

    @Override
    public String getCookie(String url) {
        List<String> cookies = CookieHelper.getCookieHeaders(url, String.class);
        // A null cookie list becomes an empty list, which joins to "". Several cookies join with
        // "; ", so ["a=1", "b=2"] gives "a=1; b=2".
        return TextUtils.join("; ", cookies == null ? new ArrayList<String>() : cookies);
    }

    @Override
    public void goBackWindow(int step) {
        // Going back by step windows is handled by trimming that many entries from the shared
        // WebViewCache.
        WebViewCache.getInstance().trimCache(step);
    }

    @Override
    public WebAction getAction(String action) {
        return ActionRegistry.getAction(action);
    }

    @Override
    public boolean hasDefineAction(String action) {
        return ActionRegistry.hasAction(action);
    }

    @Override
    public boolean isDefaultAction(WebAction action) {
        // A default action is recognised only by its type, never by the action name.
        return action instanceof DefaultAction;
    }

    @Override
    public String configDefaultOpenWindow() {
        // Class names are returned as strings, so the SDK launches the activity by name.
        return ZybWebActivity.class.getName();
    }

    @Override
    public String getLandscapeWebActivity() {
        return LandscapeWebActivity.class.getName();
    }

    @Override
    public IDownloader getDownloaderImpl() {
        return new GalaxyDownloader();
    }

    @Override
    public IShare getShareImpl() {
        // Unlike the downloader and the payment handler, which are created on each call, every
        // share request gets the same ShareHandler singleton.
        return ShareHandler.INSTANCE;
    }

    @Override
    public IFePay getFePayImpl() {
        return new FePayActionHandler();
    }

    @Override
    public void share(Activity activity, String title, String desc, String wbTitle, String url, String picUrl,
                      String statId, List<Integer> typeList, HybridWebView.ReturnCallback resultCallback) {
        try {
            // The SDK's result callback is wrapped here. Each result is cast to JSONObject, and
            // when resultCallback is null the result is dropped.
            ShareResultCallback shareResult = new ShareResultCallback(new Callback() {
                @Override
                public void callback(Object object) {
                    deliver((JSONObject) object);
                }

                public void deliver(JSONObject jObject) {
                    if (resultCallback != null) {
                        resultCallback.call(jObject);
                    }
                }
            });
            String shareTitle = title;
            // A null or empty title falls back to the app name resource.
            if (TextUtils.isEmpty(shareTitle)) {
                shareTitle = activity.getString(R.string.app_name);
            }
            String shareDesc = desc;
            if (TextUtils.isEmpty(shareDesc)) {
                shareDesc = "";
            }
            String shareUrl = url;
            if (TextUtils.isEmpty(shareUrl)) {
                shareUrl = "https://a.app.qq.com/o/simple.jsp?pkgname=com.syronix.bangbangshizi&g_f=991653";
            }
            String weiboContent = wbTitle;
            if (TextUtils.isEmpty(weiboContent)) {
                // The title and URL are joined with no separator, so title "A" and URL "u" give
                // "Au".
                weiboContent = shareTitle + shareUrl;
            }
            String shareOrigin = statId;
            if (TextUtils.isEmpty(shareOrigin)) {
                shareOrigin = "Native_Share_WebActivity_Show_Share_Btn";
            }
            // picUrl is looked up as the name of a raw resource in this package. Both the id and
            // the URL go to the builder.
            int rawId = activity.getResources().getIdentifier(picUrl, "raw", activity.getPackageName());
            ShareUtils.ShareBuilder builder = new ShareUtils.ShareBuilder()
                    .setActivity(activity)
                    .setTitle(shareTitle)
                    .setContent(shareDesc)
                    .setUrl(shareUrl)
                    .setWeiboContent(weiboContent)
                    .setOrigin(shareOrigin)
                    .setImageUrl(picUrl)
                    .setRawId(rawId)
                    .setShareType(ShareUtils.ShareType.SHARE_NG)
                    .listen(shareResult.shareListener)
                    .typeList(typeList);
            // Any exception while building or showing the dialog is printed and swallowed, and
            // resultCallback is then never called.
            ShareLauncher.showShareDialog(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public CommonDataBean getCommonData() {
        // No common data bean is supplied.
        return null;
    }

    @Override
    public ILaunchDebugPage getDebugPageImpl() {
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
    public ILogReport getLogReportImpl() {
        return null;
    }

    @Override
    public boolean isAbTestGray(String s) {
        // Every AB test key is reported as not gray, and so is the plugin check below.
        return false;
    }

    @Override
    public boolean isPluginGray() {
        return false;
    }
}
