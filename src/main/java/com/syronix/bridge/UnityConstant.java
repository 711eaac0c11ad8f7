/*
 * Holds the method-name strings exchanged over the Unity bridge, grouped by feature in nested
 * interfaces. UnityBridge compares incoming names against these with TextUtils.equals, so each
 * value must match exactly what Unity sends, case included. Some handlers compare against literal
 * strings with the same text instead, such as "hookLogin" and "hookLogout".
 */
package com.syronix.bridge;

public interface UnityConstant {
    String CALL_ACTION = "callAction";
    String OPEN_MARKET = "openMarket";

    interface Login {
        String SYNC_ZYB_USS = "synchronizeZYBUSS";
        String INIT = "init";
        String PRE = "preLogin";
        String FAST = "fastLogin";
        String CLEAR_CACHE = "clearLoginCache";
        String HOOK_LOGIN = "hookLogin";
        String HOOK_LOGOUT = "hookLogout";
        String GET_NA_USERINFO = "getNAUserInfo";
    }

    interface EnvSetting {
        String NET_HOST = "host";
    }

    interface WXAPI {
        String WX_IS_INSTALL = "wxIsInstalled";
        String ALIPAY_IS_INSTALL = "alipayIsInstalled";
        String IS_PUSH_PERMISSION_OPEN = "isPushPermission";
        String OPEN_MINIPROGRAM = "openMiniProgram";
        String ON_WX_ISINSTALLED = "OnWxInstalled";
    }

    interface Voice {
        String START_VOICE_TEST = "startVoiceTest";
        String STOP_VOICE_TEST = "stopVoiceTest";
        String CANCEL_VOICE_TEST = "cancelVoiceTest";
        /**
         * On the wire, the pause and resume engine methods below are named pauseVoiceTest and
         * resumeVoiceTest.
         */
        String RELASE_VOICE_ENGINE = "releaseVoiceEngine";
        String PAUSE_VOICE_ENGINE = "pauseVoiceTest";
        String RESUME_VOICE_ENGINE = "resumeVoiceTest";
    }

    interface Pay{
        String SHOW_PAY_WEBVIEW = "showWebView";
        String DISMISS_PAY_WEBVIEW = "dismissWebView";
    }

    interface DownApk {
        String UPDATE_PACKAGE = "updatePackage";
        String CHANGE_DOWNLOAD_APK_STATE = "changeDownLoadApkState";
        String START_DOWNLOAD_APP = "startDownLoadApp";
    }

    interface Permission{
        String CHECK_PERMISSION = "checkPermission";
        String OPEN_APP_SETTING = "gotoSetting";
    }
}
