package com.dradenor.livepermission;

/**
 * A permission result callback, as AndPermission's Action.
 */
public interface Action2<T> {
    void onAction(T data);
}
