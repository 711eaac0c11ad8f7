/*
 * Runs the phone-state permission flow: permissionReadPhone decides whether to ask at all, then
 * calls back at once, shows an explanation dialog that leads to a runtime request, or shows a
 * go-to-settings dialog if the permission was earlier marked as permanently denied. Outcomes are
 * kept in two stores: the "FirstRun" SharedPreferences flag PermissionDenied, which blocks every
 * later prompt once a cancel or denial sets it, and PreferenceUtils flags for permanent denial,
 * which setPermissionType writes after each request. Every path ends by invoking the callback,
 * except when a dialog's activity is null or finishing.
 */
package com.syronix.xiaolushizi.base;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.homework.base.ICallback;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.utils.DeviceUtils;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.yanzhenjie.permission.AndPermission;
import com.syronix.xiaolushizi.CommonPreference;
import com.dradenor.permission.PermissionCheck;

public class PermissionCheckUtil {
    /**
     * Request code that the settings dialog passes to launchSettingPage.
     */
    public static final int REQ_PERMISSION_SETTING = 100;//跳转到系统设置页面的requestCode
    private static final String TITLE_READ_PHONE_STATE = "设备信息权限";
    private static final String TIP_MSG_READ_PHONE_STATE = "为了正常识别手机设备和运营商网络，保证您的账号安全，请允许使用电话权限。";

    /**
     * 弹出电话权限授权弹窗
     * @param activity
     * @param callback
     */
    private static void permissionReadPhoneDialog(final Activity activity, final ICallback callback, final String perReadPhone) {

        // With no live activity the dialog cannot be shown, so the method returns without showing
        // anything and without calling back.
        if (activity != null && !activity.isFinishing()) {
            final SharedPreferences sharedPreferences = BaseApplication.getApplication().getSharedPreferences("FirstRun", 0);
            new com.syronix.design.dialog.DialogUtil().messageDialog(activity)
                    .message(TIP_MSG_READ_PHONE_STATE)
                    .leftButton("取消")
                    .rightButton("确认")
                    .title(TITLE_READ_PHONE_STATE)
                    .cancelable(false).canceledOnTouchOutside(false)
                    .clickListener(new DialogUtil.ButtonClickListener() {

                        @Override
                        public void OnLeftButtonClick() {
                            // Cancelling sets PermissionDenied, which makes permissionReadPhone
                            // skip all later prompts and only call back.
                            sharedPreferences.edit().putBoolean("PermissionDenied", true).apply();
                            if (callback != null) {
                                callback.call();
                            }
                        }

                        @Override
                        public void OnRightButtonClick() {
                            // Confirming starts the system request for the one permission that
                            // permissionReadPhone chose for this SDK level.
                            requirePermission(new String[]{perReadPhone}, activity, callback);
                        }
                    })
                    .show();
        }
    }

    /**
     * 申请权限
     * @param perms
     * @param activity
     * @param callback
     */
    private static void requirePermission(String[] perms, final Activity activity, final ICallback callback) {
        final SharedPreferences sharedPreferences = BaseApplication.getApplication().getSharedPreferences("FirstRun", 0);

        // Grant and denial both record the permanent-denial state and then call back, so the
        // caller continues either way; only denial also sets PermissionDenied.
        AndPermission.with(activity).runtime().permission(perms)
                .onGranted(list -> {
                    setPermissionType(perms, activity);
                    if (callback != null) {
                        callback.call();
                    }
                })
                .onDenied(list -> {
                    sharedPreferences.edit().putBoolean("PermissionDenied", true).apply();
                    setPermissionType(perms, activity);
                    if (callback != null) {
                        callback.call();
                    }
                })
                .start();
    }

    /**
     * 记录授权状态
     * @param perms
     * @param activity
     */
    private static void setPermissionType(String[] perms, Activity activity) {
        // Stops at the first permission found permanently denied and sets one flag;
        // READ_PHONE_STATE gets the plain check, and any other permission is treated as storage
        // and gets the strict check.
        for (String perm : perms) {
            if (TextUtils.equals(Manifest.permission.READ_PHONE_STATE, perm)) {
                //检测电话权限，是否设置不再提醒 只处理这种状态
                if (!PermissionCheck.hasPermissions(activity, perm) && PermissionCheck.hasAlwaysDeniedPermission(activity, perm)) {
                    PreferenceUtils.setBoolean(PermissionPreference.INIT_PERMISSION_READPHONE_ALWAYS_DENY, true);
                    return;
                }
            } else {//默认按照存储权限来处理
                if (!PermissionCheck.strictCheck(activity, perm) && PermissionCheck.hasAlwaysDeniedPermission(activity, perm)) {
                    PreferenceUtils.setBoolean(PermissionPreference.INIT_PERMISSION_STORAGE_ALWAYS_DENY, true);
                    return;
                }
            }
        }
    }

    /**
     * 申请电话权限
     * @param activity
     * @param callback
     */
    public static void permissionReadPhone(final Activity activity, final ICallback callback) {
        // Starts as READ_PHONE_NUMBERS and is replaced by READ_PHONE_STATE on Android 9 and lower.
        final String permissionReadNumber = Manifest.permission.READ_PHONE_NUMBERS;
        SharedPreferences sharedPreferences = BaseApplication.getApplication().getSharedPreferences("FirstRun", 0);
        boolean isPermissionDenied = sharedPreferences.getBoolean("PermissionDenied", false);
        // Prompting needs all three: a device brand other than the excluded one, no earlier cancel
        // or denial, and an SDK level of at most Android 9 (API 28); otherwise the callback runs
        // at once.
        if (!DeviceUtils.brandEquals("readboy") && !isPermissionDenied && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)) {
            Long last = PreferenceUtils.getLong(CommonPreference.KEY_PERMISSION_TIME);
            long now = System.currentTimeMillis();
            // Throttle: 2*24*60*60*1000 = 172,800,000 ms, so a prompt stored at time T makes every
            // call until T+172,800,000 just call back.
            if (now - last <= 2 * 24 * 60 * 60 * 1000L) { // 48小时内只弹框一次
                if (callback != null) {
                    callback.call();
                }
                return;
            }
            // The timestamp is saved before any dialog appears, so a flow the user abandons still
            // counts toward the 48-hour window.
            CommonPreference.KEY_PERMISSION_TIME.set(System.currentTimeMillis());

            String per = permissionReadNumber;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                per = Manifest.permission.READ_PHONE_STATE;
            }
            if (PermissionCheck.hasPermissions(activity, per)) {
                if (callback != null) callback.call();
            } else {
                // After a "don't ask again" denial the system no longer shows its request, so the
                // user is sent to the settings page instead.
                if (PreferenceUtils.getBoolean(PermissionPreference.INIT_PERMISSION_READPHONE_ALWAYS_DENY)) {//选择不在提醒
                    permissionAlwaysDenyDialog(TITLE_READ_PHONE_STATE, TIP_MSG_READ_PHONE_STATE, activity, callback);
                } else {
                    permissionReadPhoneDialog(activity, callback, per);
                }
            }
        } else {
            if (callback != null) {
                callback.call();
            }
        }
    }

    /**
     * 常规授权提醒框
     * @param title
     * @param tipsMsg
     * @param mActivity
     * @param callback
     */
    public static void permissionAlwaysDenyDialog(String title, String tipsMsg, Activity mActivity, final ICallback callback) {

        // Generic settings prompt for any title and message; cancelling only calls back.
        if (mActivity != null && !mActivity.isFinishing()) {
            new com.syronix.design.dialog.DialogUtil().messageDialog(mActivity)
                    .message(tipsMsg)
                    .leftButton("取消")
                    .rightButton("去设置")
                    .title(title)
                    .cancelable(false).canceledOnTouchOutside(false)
                    .clickListener(new DialogUtil.ButtonClickListener() {

                        @Override
                        public void OnLeftButtonClick() {
                            if (callback != null) {
                                callback.call();
                            }
                        }

                        @Override
                        public void OnRightButtonClick() {
                            // The callback runs right after the launch attempt rather than when
                            // the user comes back; if the launch throws, a toast asks the user to
                            // change the setting by hand.
                            try {
                                PermissionCheck.launchSettingPage(mActivity, REQ_PERMISSION_SETTING);
                                if (callback != null) {
                                    callback.call();
                                }
                            } catch (Exception e) {
                                com.syronix.design.dialog.DialogUtil.showToast("设置打开失败，请手动到设置页面修改！");
                                if (callback != null) {
                                    callback.call();
                                }
                            }
                        }
                    })
                    .show();
        }
    }
}
