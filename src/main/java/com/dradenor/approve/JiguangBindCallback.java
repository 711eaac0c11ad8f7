/*
 * Callback that NetworkHelper calls with the success or failure status of a bind or register.
 */
package com.dradenor.approve;

public interface JiguangBindCallback {
    void bindResult(JGOauthregisterStatus status);
}
