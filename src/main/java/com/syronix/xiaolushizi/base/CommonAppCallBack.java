/*
 * Answers InitApplication's questions about the app by forwarding each one to a static source.
 * Version, release and debug state, CUID, channel and top activity come from BaseApplication, the
 * app id from CommonData, and the advertising id from ADidHelper. getDid returns
 * InitApplication.getCuid() instead of BaseApplication's CUID, and getNetConfig builds a new
 * NetConfigImpl on every call.
 */
package com.syronix.xiaolushizi.base;

import android.app.Activity;

import com.baidu.homework.base.INetConfig;
import com.baidu.homework.base.InitApplication;
import com.syronix.xiaolushizi.CommonData;
import com.dradenor.adid.ADidHelper;

public class CommonAppCallBack extends InitApplication.AbsAppCallback {
    @Override
    public String getVersionName() {
        return BaseApplication.getVersionName();
    }

    @Override
    public int getVersionCode() {
        return BaseApplication.getVersionCode();
    }

    @Override
    public boolean isReleased() {
        return BaseApplication.isReleased();
    }

    @Override
    public boolean isQaOrDebug() {
        return BaseApplication.isQaOrDebug();
    }

    @Override
    public String getCuid() {
        return BaseApplication.getCuid();
    }

    @Override
    public String getChannel() {
        return BaseApplication.getChannel();
    }

    @Override
    public Activity getTopActivity() {
        return BaseApplication.getTopActivity();
    }

    @Override
    public String getAppId() {
        return CommonData.getAppID();
    }

    @Override
    public String getDid() {
        return InitApplication.getCuid();
    }

    @Override
    public String getAdid() {
        return ADidHelper.INSTANCE.getADid(BaseApplication.getApplication());
    }

    @Override
    public INetConfig getNetConfig() {
        return new NetConfigImpl();
    }

}
