/*
 * Demo screen showing four rounded image views side by side, each with the same drawable and a
 * different corner radius taken from a dimension resource. getLayoutId names the layout, and
 * initView looks up the four views in it and sets each one up. The lifecycle overrides send
 * ActivityAgent trace markers around the superclass calls.
 */
package com.syronix.design.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.syronix.design.R;
import com.syronix.design.base.CompatTitleActivity;
import com.syronix.design.widget.RoundRecyclingImageView;

/**
 * Function: 圆角测试类
 */

public class TestFilletActivity extends CompatTitleActivity {

    /**
     * One slot per demo view, filled in initView so that index 0 to 3 holds
     * roundRecyclingImageView1 to roundRecyclingImageView4.
     */
    private RoundRecyclingImageView[] roundRecyclingImageViews = new RoundRecyclingImageView[4];

    public static Intent createTestFilletIntent(Context context) {
        Intent intent = new Intent(context, TestFilletActivity.class);
        // NEW_TASK lets the intent be started from a Context that is not an Activity, such as an
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public int getLayoutId() {
        // Layout resource whose view ids initView looks up.
        return R.layout.activity_fillet_test;
    }

    @Override
    public void initView() {
        this.setTitleText("Fillet");
        roundRecyclingImageViews[0] = (RoundRecyclingImageView)findViewById(R.id.roundRecyclingImageView1);
        // All four views get the same bind arguments, an empty string and the same drawable twice,
        // so the corner radius is the only thing that differs.
        roundRecyclingImageViews[0].bind("", R.drawable.c3_1 , R.drawable.c3_1);
        // The radius comes from a dimension resource; the four views use F_Mini, F_Small, F_Large
        // and F_Max in that order.
        roundRecyclingImageViews[0].setCornerRadiusForDimen(R.dimen.F_Mini);

        roundRecyclingImageViews[1] = (RoundRecyclingImageView)findViewById(R.id.roundRecyclingImageView2);
        roundRecyclingImageViews[1].bind("", R.drawable.c3_1 , R.drawable.c3_1);
        roundRecyclingImageViews[1].setCornerRadiusForDimen(R.dimen.F_Small);

        roundRecyclingImageViews[2] = (RoundRecyclingImageView)findViewById(R.id.roundRecyclingImageView3);
        roundRecyclingImageViews[2].bind("", R.drawable.c3_1 , R.drawable.c3_1);
        roundRecyclingImageViews[2].setCornerRadiusForDimen(R.dimen.F_Large);

        roundRecyclingImageViews[3] = (RoundRecyclingImageView)findViewById(R.id.roundRecyclingImageView4);
        roundRecyclingImageViews[3].bind("", R.drawable.c3_1 , R.drawable.c3_1);
        roundRecyclingImageViews[3].setCornerRadiusForDimen(R.dimen.F_Max);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The true marker is sent before the superclass call and the false marker after it, so
        // together they bracket that call.
        ActivityAgent.onTrace("com.syronix.design.test.TestFilletActivity", "onCreate", true);
        super.onCreate(bundle);
        ActivityAgent.onTrace("com.syronix.design.test.TestFilletActivity", "onCreate", false);
    }

    @Override
    public void onRestart() {
        ActivityAgent.onTrace("com.syronix.design.test.TestFilletActivity", "onRestart", true);
        super.onRestart();
        ActivityAgent.onTrace("com.syronix.design.test.TestFilletActivity", "onRestart", false);
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.syronix.design.test.TestFilletActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.syronix.design.test.TestFilletActivity", "onResume", false);
    }

    @Override
    public void onStart() {
        ActivityAgent.onTrace("com.syronix.design.test.TestFilletActivity", "onStart", true);
        super.onStart();
        ActivityAgent.onTrace("com.syronix.design.test.TestFilletActivity", "onStart", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Unlike the other overrides, only the true marker is sent here, with no matching false
        // call after super.
        ActivityAgent.onTrace("com.syronix.design.test.TestFilletActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }

}
