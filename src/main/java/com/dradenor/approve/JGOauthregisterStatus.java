package com.dradenor.approve;

/**
 * Outcome of binding or registering with a one-key login token.
 */
public class JGOauthregisterStatus {
    public boolean success;
    public int errorCode;
    public String errorInfo;
}
