/*
 * Receives a login step's VerifyResult; NetworkHelper passes null when no response came.
 */
package com.dradenor.approve;

public interface JiguangCallback {
    void loginResult(VerifyResult result);
}
