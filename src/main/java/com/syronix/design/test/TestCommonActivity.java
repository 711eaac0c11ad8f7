/*
 * Test screen for walking through shared resource components. It supplies its layout and title to
 * the base activity and offers a static factory that builds its launching intent. Each lifecycle
 * override places its super call between APM agent trace calls, signalling start before and end
 * after.
 */
package com.syronix.design.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.syronix.design.R;
import com.syronix.design.base.CompatTitleActivity;

public class TestCommonActivity extends CompatTitleActivity {


    /**
     * FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an activity.
     */
    public static Intent createTestCommonIntent(Context context) {
        Intent intent = new Intent(context, TestCommonActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_common_test;
    }

    @Override
    public void initView() {
        setTitleText("资源组件走查示例");
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Start and end traces sit directly around super.onCreate, so the measured span is exactly
        // the base class's creation work.
        ActivityAgent.onTrace("com.syronix.design.test.TestCommonActivity", "onCreate", true);
        super.onCreate(bundle);
        ActivityAgent.onTrace("com.syronix.design.test.TestCommonActivity", "onCreate", false);
    }

    @Override
    public void onRestart() {
        ActivityAgent.onTrace("com.syronix.design.test.TestCommonActivity", "onRestart", true);
        super.onRestart();
        ActivityAgent.onTrace("com.syronix.design.test.TestCommonActivity", "onRestart", false);
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.syronix.design.test.TestCommonActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.syronix.design.test.TestCommonActivity", "onResume", false);
    }

    @Override
    public void onStart() {
        ActivityAgent.onTrace("com.syronix.design.test.TestCommonActivity", "onStart", true);
        super.onStart();
        ActivityAgent.onTrace("com.syronix.design.test.TestCommonActivity", "onStart", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.syronix.design.test.TestCommonActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }

}
