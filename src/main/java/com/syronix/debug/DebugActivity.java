/*
 * Debug screen where a developer types an H5 page address to open. onCreate restores the last
 * saved address into the text field, and the button click runs handleOpenWeb. handleOpenWeb stores
 * the entry, checks that it is http/https, and sends a core_openWindow action through UnityBridge.
 * The other lifecycle overrides only wrap their super calls in ActivityAgent trace markers.
 */
package com.syronix.debug;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.common.utils.StatusBarHelper;
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.unity3d.player.R;
import com.syronix.bridge.UnityBridge;
import com.syronix.bridge.UriComponent;
import com.syronix.design.dialog.DialogUtil;
import com.syronix.design.base.CompatTitleActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class DebugActivity extends CompatTitleActivity implements View.OnClickListener {

    private EditText mEtHref;
    private Button mBtnOpenH5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Trace markers come in pairs: true on entering a lifecycle method and false on leaving
        // it.
        ActivityAgent.onTrace("com.syronix.debug.DebugActivity", "onCreate", true);
        super.onCreate(savedInstanceState);
        StatusBarHelper.translucent(getWindow());
        setContentView(R.layout.activity_debug);
        setTitleText("调试页面");

        mEtHref = findViewById(R.id.et_h5_href);
        // PAGE_URL defaults to "" from DebugPreference, so with nothing saved the field stays
        // blank.
        String pageUrl = PreferenceUtils.getString(DebugPreference.PAGE_URL);
        if (!TextUtils.isEmpty(pageUrl)) {
            mEtHref.setText(pageUrl);
        }
        mBtnOpenH5 = findViewById(R.id.btn_to_open_h5);
        mBtnOpenH5.setOnClickListener(this);
        ActivityAgent.onTrace("com.syronix.debug.DebugActivity", "onCreate", false);
    }

    @Override
    public void onClick(View v) {
        // Compared by identity, so only the open button is handled.
        if (mBtnOpenH5 == v) {
            handleOpenWeb();
        }
    }

    @Override
    public void onLeftButtonClicked(View v) {
        super.onLeftButtonClicked(v);
        // Plays the same slide animation pair that DebugHelper.openPage uses.
        overridePendingTransition(R.anim.common_activity_slide_in_left,
                R.anim.common_activity_slide_out_right);
    }

    private void handleOpenWeb() {
        String pageUrl = mEtHref.getText().toString().trim();
        // The entry is saved before validation, so even an empty or non-http address is restored
        // next time.
        PreferenceUtils.setString(DebugPreference.PAGE_URL, pageUrl);
        if (TextUtils.isEmpty(pageUrl)) {
            DialogUtil.showToast("地址不能为空");
            return;
        }
        UriComponent uriComponent = new UriComponent(pageUrl);
        if (!uriComponent.isHttp()) {
            DialogUtil.showToast("请输入http/https链接");
            return;
        }
        try {
            JSONObject calldata = new JSONObject();
            calldata.put("action", "core_openWindow");
            JSONObject params = new JSONObject();
            params.put("pageUrl", pageUrl);
            calldata.put("params", params);
            UnityBridge.callNative("callAction", calldata.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart() {
        ActivityAgent.onTrace("com.syronix.debug.DebugActivity", "onRestart", true);
        super.onRestart();
        ActivityAgent.onTrace("com.syronix.debug.DebugActivity", "onRestart", false);
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.syronix.debug.DebugActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.syronix.debug.DebugActivity", "onResume", false);
    }

    @Override
    public void onStart() {
        ActivityAgent.onTrace("com.syronix.debug.DebugActivity", "onStart", true);
        super.onStart();
        ActivityAgent.onTrace("com.syronix.debug.DebugActivity", "onStart", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.syronix.debug.DebugActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Each constant is a preference key in the "CommonPreference" namespace, carrying its default
     * value.
     */
    private enum DebugPreference implements PreferenceUtils.DefaultValueInterface {

        PAGE_URL("");

        private final Object defaultValue;

        DebugPreference(Object defaultValue) {
            this.defaultValue = defaultValue;
        }

        @Override
        public Object getDefaultValue() {
            return defaultValue;
        }

        @Override
        public String getNameSpace() {
            return "CommonPreference";
        }
    }
}
