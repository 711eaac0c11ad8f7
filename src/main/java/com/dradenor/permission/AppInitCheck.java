/*
 * Gates app startup on a set of runtime permissions, choosing what to do from the current
 * process's name. In the main process it checks the permissions and, if any are missing or a
 * request is forced, starts a PermissionRequireDaemonThread and blocks the calling thread on a
 * shared lock until that thread notifies it, then reads the pass and exit flags from it. A pass
 * leads to the pass callback after a short recheck. Otherwise the fail callback runs, or an
 * activity lifecycle hook is installed that finishes activities and kills the process. Other
 * processes only check, and a process whose name ends in ":permission" does nothing.
 */
package com.dradenor.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class AppInitCheck {

    /**
     * 检查是否具有相应权限
     */
    private static boolean hasRequirePermission(Context context, String... permissions) {
        // The result comes from PermissionCheck.strictCheck and is only logged here; start calls
        // this both before and after the request flow.
        boolean hasPermission = PermissionCheck.strictCheck(context, permissions);
        com.dradenor.permission.PermissionCheck.log("PermissionCheck", "hasRequirePermission : " + hasPermission);
        return hasPermission;
    }

    /**
     * 检查请求权限接口
     *
     * @param context           任意端上下文
     * @param passCallback      有权限回调
     * @param failCallback      没有权限回调
     * @param alwaysRequest     永远请求权限(弹出对话框或者申请activity)
     * @param requireActivity   申请权限的activity, 若为空则使用默认的
     * @param permissions       权限集合
     */
    public static void start(final Context context,
                             ICallBack passCallback,
                             ICallBack failCallback,
                             boolean alwaysRequest,
                             Class<? extends PermissionRequireActivity> requireActivity,
                             final String... permissions) {
        final Context applicationContext = context.getApplicationContext();

        boolean isPermissionPass = false;
        boolean isNeedExit = false;

        final String processName = Util.getCurrentProcessName(applicationContext);

        com.dradenor.permission.PermissionCheck.log("PermissionCheck", "launch process : " + processName);

        // A null process name makes both flags false, so start takes the branch for other
        // processes and only checks.
        final boolean mainProcess = processName != null && processName.equals(applicationContext.getPackageName());
        final boolean permissionProcess = processName != null && processName.endsWith(":permission");

        if (mainProcess) {
            isPermissionPass = hasRequirePermission(context, permissions);
            // alwaysRequest forces the request flow even when every permission is already granted.
            if (!isPermissionPass || alwaysRequest) {
                if (requireActivity == null) {
                    requireActivity = PermissionRequireActivity.class;
                }
                // Used only as a monitor between this thread and the daemon thread; the caller
                // stays blocked until that thread calls notify on it.
                Object[] lock = new Object[0];
                PermissionRequireDaemonThread permissionRequireDaemonThread = new PermissionRequireDaemonThread(
                        applicationContext,
                        lock,
                        permissions,
                        requireActivity
                );
                permissionRequireDaemonThread.start();
                // 等待申请权限线程通知结果
                do {
                    // An interrupt is only logged and the wait starts again, so the loop ends only
                    // after a notify on lock.
                    try {
                        synchronized (lock) {
                            lock.wait();
                        }
                        break;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } while (true);
                isPermissionPass = permissionRequireDaemonThread.isPermissionPass();
                isNeedExit = permissionRequireDaemonThread.isNeedExit();
                permissionRequireDaemonThread.exit();
            }
        } else if (!permissionProcess) {
            // In these other processes failCallback is never called, even when permissions are
            // missing.
            isPermissionPass = hasRequirePermission(context, permissions);
            if (isPermissionPass && passCallback != null) {
                passCallback.call();
            }
        }

        if (mainProcess) {
            // Copied because the anonymous callback below can only capture an effectively final
            // local, and isNeedExit is reassigned above.
            boolean finalNeedExit = isNeedExit;
            if (isPermissionPass && !isNeedExit) {
                int count = 0;
                // Retries at most 5 times with 20 ms sleeps, about 100 ms, then calls passCallback
                // whether or not the last check passed; count only grows when a sleep completes.
                while (!hasRequirePermission(context, permissions)) {
                    if (count < 5) {
                        com.dradenor.permission.PermissionCheck.log("PermissionCheck", "recheck whether we has permission");
                        try {
                            Thread.sleep(20);
                            count += 1;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else break;
                }
                com.dradenor.permission.PermissionCheck.log("PermissionCheck", "we has permission call passCallback");
                if (passCallback != null) {
                    passCallback.call();
                }
            } else if (failCallback == null || isNeedExit) {
                // Requires applicationContext to be an Application, or the cast throws. From here
                // on, each activity created later is finished and the process exits with code 0 if
                // the daemon asked to exit or the permissions are still missing.
                com.dradenor.permission.PermissionCheck.log("PermissionCheck", "no permission register stop");
                ((Application) applicationContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle bundle) {
                        if (finalNeedExit || !hasRequirePermission(context, permissions)) {
                            try {
                                activity.finish();
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                            System.exit(0);
                        }
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {

                    }

                    @Override
                    public void onActivityResumed(Activity activity) {

                    }

                    @Override
                    public void onActivityPaused(Activity activity) {

                    }

                    @Override
                    public void onActivityStopped(Activity activity) {

                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {

                    }
                });
            } else {
                // Reached only when permissions failed, no exit was requested and failCallback is
                // non-null.
                failCallback.call();
            }
        }
    }
}
