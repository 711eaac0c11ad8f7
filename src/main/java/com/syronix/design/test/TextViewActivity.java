/*
 * A test screen for the text component that shows its layout under the "Text组件" title and reports
 * lifecycle callbacks to ActivityAgent. It hands the layout id and title to CompatTitleActivity
 * through the getLayoutId and initView overrides.
 */
package com.syronix.design.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.syronix.design.R;
import com.syronix.design.base.CompatTitleActivity;

public class TextViewActivity extends CompatTitleActivity {
    /**
     * Builds the Intent that opens this screen. FLAG_ACTIVITY_NEW_TASK lets a caller start it from
     * a Context that is not an Activity, such as an application context.
     */
    public static Intent createTextViewIntent(Context context) {
        Intent intent = new Intent(context, TextViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public int getLayoutId() {
        // Supplies this screen's layout resource to CompatTitleActivity.
        return R.layout.activity_textview_test;
    }

    @Override
    public void initView() {
        setTitleText("Text组件");
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The true trace comes before super and the false trace after it, so the superclass work
        // falls between them. onRestart, onResume and onStart use the same pairing.
        ActivityAgent.onTrace("com.syronix.design.test.TextViewActivity", "onCreate", true);
        super.onCreate(bundle);
        ActivityAgent.onTrace("com.syronix.design.test.TextViewActivity", "onCreate", false);
    }

    @Override
    public void onRestart() {
        ActivityAgent.onTrace("com.syronix.design.test.TextViewActivity", "onRestart", true);
        super.onRestart();
        ActivityAgent.onTrace("com.syronix.design.test.TextViewActivity", "onRestart", false);
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.syronix.design.test.TextViewActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.syronix.design.test.TextViewActivity", "onResume", false);
    }

    @Override
    public void onStart() {
        ActivityAgent.onTrace("com.syronix.design.test.TextViewActivity", "onStart", true);
        super.onStart();
        ActivityAgent.onTrace("com.syronix.design.test.TextViewActivity", "onStart", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Reports the callback to ActivityAgent before passing hasFocus on to the superclass.
        ActivityAgent.onTrace("com.syronix.design.test.TextViewActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }

}
