/*
 * Acts as the application entry point and hands lifecycle work to a BaseApplication.
 * attachBaseContext creates that BaseApplication with a delegate that reports a fixed version
 * name, a fixed version code and a non-debug flag. onCreate then forwards to it. Each lifecycle
 * step is wrapped in AppAgent.onTrace calls, with true on entry and false on exit, so the traced
 * span covers the whole method.
 */
package com.quavibex.PaopaoPinyin;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.bytedance.apm.agent.v2.instrumentation.AppAgent;
import com.syronix.xiaolushizi.base.BaseApplication;

public class ZybApplication extends Application {
    public static final String TAG = "ZybApplication";

    private BaseApplication baseApplication;

    public ZybApplication() {
        AppAgent.onTrace("<init>", true);
        AppAgent.onTrace("<init>", false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        AppAgent.onTrace("attachBaseContext", true);
        super.attachBaseContext(base);
        // This runs after super.attachBaseContext, so the application already has its base context
        // when BaseApplication receives it.
        baseApplication = new BaseApplication(this, new BaseApplication.Delegate() {
            @Override
            public String getVersionName() {
                return "3.24.0";
            }

            @Override
            public int getVersionCode() {
                return 530;
            }

            @Override
            public boolean isDebug() {
                return false;
            }
        });
        AppAgent.onTrace("attachBaseContext", false);
    }

    @Override
    public void onCreate() {
        AppAgent.onTrace("onCreate", true);
        super.onCreate();
        Log.d(TAG, "onCreate called!");
        // Forwarding is skipped when attachBaseContext never created the BaseApplication.
        if (baseApplication != null) {
            baseApplication.onCreate();
        }
        Log.d(TAG, "BaseApplication create!");
        AppAgent.onTrace("onCreate", false);
    }
}
