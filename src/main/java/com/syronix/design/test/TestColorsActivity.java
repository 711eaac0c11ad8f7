/*
 * Test screen that shows a color layout under a title and is launched through a static intent
 * factory. It supplies its layout id and title through the base activity's overrides. Each
 * lifecycle override places its super call between start and end trace events from the APM agent.
 */
package com.syronix.design.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.syronix.design.R;
import com.syronix.design.base.CompatTitleActivity;

public class TestColorsActivity extends CompatTitleActivity {


    /**
     * Builds the launching intent. FLAG_ACTIVITY_NEW_TASK lets it be started from a context that
     * is not an activity, such as an application or service.
     */
    public static Intent createTestColorsIntent(Context context) {
        Intent intent = new Intent(context, TestColorsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_colors_test;
    }

    @Override
    public void initView() {
        setTitleText("Colors组件");

        LinearLayout act_cll = findViewById(R.id.act_cll);
    }

    /**
     * Creates a button and appends it to the given container at a fixed 200 by 100 size in raw
     * pixels, not dp, with a 10-pixel margin on every side. The button is returned so its text and
     * listener can be set afterwards.
     */
    private Button getButton(LinearLayout act_cll) {
        Button button = new Button(this);
        LinearLayout.LayoutParams f_param = new  LinearLayout.LayoutParams(200,100);
        f_param.setMargins(10,10,10,10);
        act_cll.addView(button,f_param);
        return button;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The true and false calls mark entry and exit, so the traced span covers only the super
        // call. The other lifecycle overrides follow the same pattern.
        ActivityAgent.onTrace("com.syronix.design.test.TestColorsActivity", "onCreate", true);
        super.onCreate(bundle);
        ActivityAgent.onTrace("com.syronix.design.test.TestColorsActivity", "onCreate", false);
    }

    @Override
    public void onRestart() {
        ActivityAgent.onTrace("com.syronix.design.test.TestColorsActivity", "onRestart", true);
        super.onRestart();
        ActivityAgent.onTrace("com.syronix.design.test.TestColorsActivity", "onRestart", false);
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.syronix.design.test.TestColorsActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.syronix.design.test.TestColorsActivity", "onResume", false);
    }

    @Override
    public void onStart() {
        ActivityAgent.onTrace("com.syronix.design.test.TestColorsActivity", "onStart", true);
        super.onStart();
        ActivityAgent.onTrace("com.syronix.design.test.TestColorsActivity", "onStart", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.syronix.design.test.TestColorsActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }

}
