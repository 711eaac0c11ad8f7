package com.baidu.homework.share;

import android.app.Activity;

import com.baidu.homework.base.InitApplication;

import org.robolectric.RuntimeEnvironment;

/** What the app's start sets up for the share jobs: InitApplication, with the sharing screen on top. */
final class ShareTestApp {
    private ShareTestApp() {
    }

    static void start(Activity top) {
        new InitApplication(RuntimeEnvironment.getApplication(), new TopActivityCallback(top));
    }

    static class TopActivityCallback extends InitApplication.AbsAppCallback {
        private final Activity top;

        TopActivityCallback(Activity top) {
            this.top = top;
        }

        @Override public String getVersionName() { return "3.24.0"; }
        @Override public int getVersionCode() { return 530; }
        @Override public boolean isReleased() { return true; }
        @Override public boolean isQaOrDebug() { return false; }
        @Override public String getCuid() { return ""; }
        @Override public String getChannel() { return ""; }
        @Override public Activity getTopActivity() { return top; }
        @Override public String getAppId() { return ""; }
        @Override public String getDid() { return ""; }
        @Override public String getAdid() { return ""; }
    }
}
