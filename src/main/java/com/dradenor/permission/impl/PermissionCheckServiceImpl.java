/*
 * Answers permission-status queries against the context stored by init, which must run first. Two
 * checks delegate to AndPermission's static helpers, while strictCheck goes through a
 * StrictChecker held by the service.
 */
package com.dradenor.permission.impl;

import android.content.Context;

import com.baidu.homework.permission.api.IPermissionCheckService;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.checker.PermissionChecker;
import com.yanzhenjie.permission.checker.StrictChecker;

public class PermissionCheckServiceImpl implements IPermissionCheckService {

    /**
     * Despite its constant-style name this is an instance field, so each service object creates
     * its own checker.
     */
    private final PermissionChecker STRICT_PERMISSION_CHECKER = new StrictChecker();
    private Context mContext;


    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public boolean hasAlwaysDeniedPermission(String... permissions) {
        return AndPermission.hasAlwaysDeniedPermission(mContext, permissions);
    }

    @Override
    public boolean hasPermissions(String... permissions) {
        return AndPermission.hasPermissions(mContext, permissions);
    }

    @Override
    public boolean strictCheck(String... permissions) {
        return STRICT_PERMISSION_CHECKER.hasPermission(mContext, permissions);
    }
}
