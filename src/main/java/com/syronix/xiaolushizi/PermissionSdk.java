/*
 * Gives Unity-facing static entry points that check or request storage, microphone, camera and
 * phone-state permissions through PermissionUtil, read whether notifications are enabled, and open
 * the app's settings pages. Every static method reaches the context through mSelf, so pubInit must
 * run before any of them. Notification status goes to Unity as JSON through
 * callNotificationPermissionResult. The other outcomes pass 1 for granted and 0 for denied to
 * callCocosResult.
 */
package com.syronix.xiaolushizi;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.syronix.bridge.UnityBridge;
import com.syronix.xiaolushizi.base.BaseApplication;
import com.syronix.xiaolushizi.base.BaseSdk;
import com.syronix.xiaolushizi.util.PermissionUtil;
import com.dradenor.permission.PermissionCheck;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionSdk extends BaseSdk {

    /**
     * The static methods dereference mSelf.mContext, so calling them before pubInit throws a
     * NullPointerException.
     */
    public static PermissionSdk mSelf;
    public static String TAG = "PermissionSdk";

    @Override
    public void pubInit(Context context) {
        super.pubInit(context);
        mSelf = this;
        Log.d("PermissionSdk | init", "权限sdk初始化");
    }

    /**
     * Covers only the two storage permissions, and reports through checkPermission's callbacks.
     */
    public static void checkAllPermissions() {
        checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Returns the same array reference it was given.
     */
    public String[] convertPermission(String[] permission) {
        return permission;
    }

    /**
     * Accepts any number of permission names, and reports 1 when PermissionUtil signals success
     * and 0 on failure.
     */
    public static void checkPermission(String... permission) {
        PermissionUtil.checkPermission(mSelf.mContext, new PermissionUtil.PermissionCallback() {
            @Override
            public void onFail() {
                callCocosResult(0);
            }

            @Override
            public void onSuccess() {
                callCocosResult(1);
            }
        }, permission);
    }

    /**
     * Only reads the current setting and asks for nothing. If the lookup throws, the exception is
     * swallowed and Unity gets no result.
     */
    public static void checkNotificationPermission() {
        try {
            boolean isEnabled = NotificationManagerCompat.from(mSelf.mContext).areNotificationsEnabled();
            if (isEnabled) {
                callNotificationPermissionResult(1);
            } else {
                callNotificationPermissionResult(0);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Toasts are shown before the request and for each outcome. The always-denied check only
     * decides which log line is written. Unity still receives 0 either way, since the system
     * dialog will no longer appear and the settings page is the remaining route.
     */
    public static void checkAudioPermission() {
        DialogUtil.showToast("麦克风权限");
        PermissionUtil.checkAudioPermission(mSelf.mContext, new PermissionUtil.PermissionCallback() {

            @Override
            public void onSuccess() {
                Log.i(TAG, "麦克风权限开启成功");
                DialogUtil.showToast("麦克风权限开启成功");
                callCocosResult(1);
            }

            @Override
            public void onFail() {
                Log.i(TAG, "麦克风权限开启失败");
                DialogUtil.showToast("麦克风权限开启失败");
                if (PermissionCheck.hasAlwaysDeniedPermission(mSelf.mContext, Manifest.permission.RECORD_AUDIO)) {
                    Log.i(TAG, "永不再显示权限弹窗,需要跳转设置页");
                } else {
                    Log.i(TAG, "下次申请可显示权限弹窗");
                }
                callCocosResult(0);
            }
        });
    }

    /**
     * Unlike the microphone check, neither branch calls callCocosResult, so the outcome shows only
     * as toasts and logs.
     */
    public static void checkCameraPermission() {
        DialogUtil.showToast("相机权限");
        PermissionUtil.checkCameraPermission(mSelf.mContext, new PermissionUtil.PermissionCallback() {

            @Override
            public void onSuccess() {
                Log.i(TAG, "相机权限开启成功");
                DialogUtil.showToast("相机权限开启成功");
            }

            @Override
            public void onFail() {
                Log.i(TAG, "相机权限开启失败");
                DialogUtil.showToast("相机权限开启失败");
                if (PermissionCheck.hasAlwaysDeniedPermission(mSelf.mContext, Manifest.permission.CAMERA)) {
                    Log.i(TAG, "永不再显示权限弹窗,需要跳转设置页");
                } else {
                    Log.i(TAG, "下次申请可显示权限弹窗");
                }
            }
        });
    }


    /**
     * Success is ignored, and failure is only logged.
     */
    public static void checkPhoneStatePermission() {
        PermissionUtil.checkPhoneStatePermission(mSelf.mContext, new PermissionUtil.PermissionCallback() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail() {
                Log.d("PermissionCheck", "Phone state permission rejected.");
            }
        });
    }

    /**
     * Opens the app-details settings screen for this package, where notifications can be switched
     * on. NEW_TASK is needed because the stored context may not be an activity.
     */
    public static void openNotificationPermission() {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", mSelf.mContext.getPackageName(), null));
            mSelf.mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the current top activity as the host for the settings page. The toast is shown after
     * the call returns, whatever the outcome.
     */
    public static void gotoSetting() {
        PermissionUtil.gotoSettingPage(BaseApplication.getTopActivity(), new PermissionUtil.PermissionCallback() {

            @Override
            public void onSuccess() {
                Log.i(TAG, "调转设置页面成功");
                callCocosResult(1);
            }

            @Override
            public void onFail() {
                Log.i(TAG, "跳转设置页面失败");
                callCocosResult(0);
            }
        });
        DialogUtil.showToast("跳转设置页面");
    }

    /**
     * A request code equal to PermissionUtil.REQUEST_PERMISSION marks the return from the settings
     * page. It is only logged here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (PermissionUtil.REQUEST_PERMISSION == requestCode) {
            Log.i(TAG, "从设置页面回来");
        }
    }

    public static void callCocosResult(int code) {
    }

    /**
     * For example, code 1 is sent to "notificationPermissionResult" as {"result":1}.
     */
    public static void callNotificationPermissionResult(int code) {
        JSONObject param = new JSONObject();
        try {
            param.put("result", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityBridge.callUnity("notificationPermissionResult", param.toString());
    }
}
