/*
 * Prepares the hybrid web layer at startup in three stages. First it registers the application
 * context. Then it configures HybridManager with a provider and initialises the WebView SDK. Last
 * it sets up sharing. The last two stages each sit in their own try/catch, so a failure is printed
 * and the next stage still runs. A worker that clears the WebView cache is queued at the end
 * whatever happened before.
 */
package com.quavibex.PaopaoPinyin.hybrid;

import android.app.Application;

import com.baidu.homework.common.work.TaskUtils;
import com.baidu.homework.share.Share;
import com.baidu.homework.share.ShareConfig;
import com.baidu.homework.share.ShareUtils;
import com.quavibex.PaopaoPinyin.hybrid.util.AppContext;
import com.unity3d.player.R;
import com.syronix.export.HybridConfig;
import com.syronix.export.HybridManager;
import com.syronix.hybrid.HybridWebViewSdk;
import com.syronix.xiaolushizi.base.HybridSdkImpl;

public class HybridInitializer {
    public static void initialize(Application application) {
        // This stays outside the try blocks so the context is stored even if the hybrid setup
        // throws.
        AppContext.init(application);
        try {
            // The config turns on page performance dots, routes under "/", forces online mode and
            // allows 180 seconds for resource downloads.
            HybridManager.getInstance().init(
                    new HybridConfig.Builder()
                            .enablePagePerformanceDot(true).routePathPrefix("/").setForceOnline(true)
                            .setResourceDownloadTimeoutSeconds(180L)
                            .build(),
                    new HybridProviderImpl(application)
            );
            HybridWebViewSdk.init(new HybridSdkImpl());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            Share.init().setWechatKey("YOUR_WECHAT_APP_ID");
            ShareConfig.get().setForbiddenToast(false);
            // The default share title becomes the app name string resource.
            ShareUtils.SHARE_DEFAULT_TITLE = application.getString(R.string.app_name);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        TaskUtils.doRapidWork(new ClearWebViewCacheWorker());
    }
}
