/*
 * Gets a plain code and message, such as from initSDKManager's setup.
 */
package com.dradenor.approve;

public interface JiguangRequestCallback {
    void onResult(int code, String content);
}
