/*
 * Wraps AndPermission's runtime request chain so callers pass Action2 callbacks instead of the
 * library's Action. with, runtime and permission build an AndPermission request; onGranted and
 * onDenied attach callbacks, and start sends the request, so callbacks must be attached before
 * start.
 */
package com.dradenor.livepermission;

import android.content.Context;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;

import java.util.List;

/**
 * Runtime permission requests from processes other than the main one: the same chain as
 * AndPermission's, which does the request.
 */
public class AndLivePermission {
    private final Context mContext;

    private AndLivePermission(Context context) {
        mContext = context;
    }

    public static AndLivePermission with(Context context) {
        return new AndLivePermission(context);
    }

    /**
     * Returns this, so the call chain reads like AndPermission's.
     */
    public AndLivePermission runtime() {
        return this;
    }

    public Request permission(String... permissions) {
        return new Request(AndPermission.with(mContext).runtime().permission(permissions));
    }

    public static class Request {
        private final PermissionRequest mRequest;

        Request(PermissionRequest request) {
            mRequest = request;
        }

        /**
         * Each callback is wrapped in an Action that hands the same list straight to it.
         */
        public Request onGranted(final Action2<List<String>> granted) {
            mRequest.onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    granted.onAction(data);
                }
            });
            return this;
        }

        public Request onDenied(final Action2<List<String>> denied) {
            mRequest.onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    denied.onAction(data);
                }
            });
            return this;
        }

        /**
         * Starts the wrapped request with whatever callbacks were attached.
         */
        public void start() {
            mRequest.start();
        }
    }
}
