/*
 * Web activity subclass that wraps its lifecycle callbacks with a tracing agent's start and end
 * markers. After creation it makes its window's status bar translucent.
 */
package com.quavibex.PaopaoPinyin.hybrid.ui;

import android.os.Bundle;

import com.baidu.homework.common.utils.StatusBarHelper;
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;

public class LandscapeWebActivity extends ZybWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The true marker opens a span and the false marker at the end of this method closes it,
        // so the span covers the parent's onCreate and the status-bar change.
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.hybrid.ui.LandscapeWebActivity", "onCreate", true);
        super.onCreate(savedInstanceState);
        // Applied after super.onCreate, so it takes effect on top of any window settings the
        // parent applies there.
        StatusBarHelper.translucent(getWindow());
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.hybrid.ui.LandscapeWebActivity", "onCreate", false);
    }

    @Override
    public void onRestart() {
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.hybrid.ui.LandscapeWebActivity", "onRestart", true);
        super.onRestart();
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.hybrid.ui.LandscapeWebActivity", "onRestart", false);
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.hybrid.ui.LandscapeWebActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.hybrid.ui.LandscapeWebActivity", "onResume", false);
    }

    @Override
    public void onStart() {
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.hybrid.ui.LandscapeWebActivity", "onStart", true);
        super.onStart();
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.hybrid.ui.LandscapeWebActivity", "onStart", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.hybrid.ui.LandscapeWebActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
