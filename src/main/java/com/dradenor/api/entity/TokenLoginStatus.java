package com.dradenor.api.entity;

/**
 * Passport API result handed to ApiCore's callers.
 */
public class TokenLoginStatus {
    public String zybuss;
    public int isNewUser;
}
