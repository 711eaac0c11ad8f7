package com.baidu.homework.permission.api;

import com.dradenor.router.IServiceProvider;

/**
 * Checks runtime permissions without asking the user.
 */
public interface IPermissionCheckService extends IServiceProvider {
    boolean hasAlwaysDeniedPermission(String... permissions);

    boolean hasPermissions(String... permissions);

    boolean strictCheck(String... permissions);
}
