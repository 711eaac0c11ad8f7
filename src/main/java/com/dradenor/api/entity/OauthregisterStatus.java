package com.dradenor.api.entity;

/**
 * Passport API result handed to ApiCore's callers.
 */
public class OauthregisterStatus {
    public String zybuss;
    public int passwordExist;
    public int isRegistered;
    public int isNewUser;
}
