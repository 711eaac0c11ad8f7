package com.syronix.xiaolushizi.util;

import android.Manifest;
import android.app.Activity;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.dradenor.permission.PermissionCheck;
import com.syronix.xiaolushizi.permission.AbstractPermissionCheckerKt;
import com.unity3d.player.R;

/**
 * The camera permission for taking a photo or a video: asks the system for CAMERA and reports
 * whether it may be used, remembering whether the last denial was a permanent one.
 */
public class CameraPermissionUtil {

    private static boolean sAlwaysReject = false;

    /**
     * Calls back true when CAMERA is granted (at once if it already is), false on a denial.
     */
    public static void requestCameraOperation(final Activity activity, final Callback<Boolean> callback) {
        if (PermissionCheck.hasPermissions(activity, Manifest.permission.CAMERA)) {
            sAlwaysReject = false;
            callback.callback(true);
            return;
        }
        PermissionCheck.checkPermission(activity, data -> {
            sAlwaysReject = false;
            callback.callback(true);
        }, data -> {
            sAlwaysReject = PermissionCheck.hasAlwaysDeniedPermission(activity, Manifest.permission.CAMERA);
            callback.callback(false);
        }, Manifest.permission.CAMERA);
    }

    /**
     * Whether the last camera request was denied for good, so that the system no longer asks.
     */
    public static boolean isAlwaysRejectCameraPermission() {
        return sAlwaysReject;
    }

    /**
     * Tells that the camera permission is off for good and offers the settings page.
     */
    public static void showAlwaysRejectPermissionHintDialog(final Activity activity) {
        if (!ActivityValidCheckUtil.isValidActivity(activity)) {
            return;
        }
        final DialogUtil dialogUtil = new DialogUtil();
        dialogUtil.messageDialog(activity)
                .message(activity.getString(R.string.request_camera_always_reject_permission_content))
                .leftButton(activity.getString(R.string.permission_reject_left_content))
                .rightButton(activity.getString(R.string.permission_reject_right_content))
                .cancelable(false)
                .clickListener(new DialogUtil.ButtonClickListener() {
                    @Override
                    public void OnLeftButtonClick() {
                        dialogUtil.dismissDialog();
                    }

                    @Override
                    public void OnRightButtonClick() {
                        dialogUtil.dismissDialog();
                        try {
                            PermissionCheck.launchSettingPage(activity, AbstractPermissionCheckerKt.REQ_PERMISSION_SETTING);
                        } catch (Exception e) {
                            DialogUtil.showToast(activity.getString(R.string.request_permission_jump_set_page_fail));
                        }
                    }
                })
                .show();
    }
}
