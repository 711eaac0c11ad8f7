package com.dradenor.api.entity;

/**
 * Passport API result handed to ApiCore's callers.
 */
public class TokenCheckStatus {
    public long time;
    public String veri;
}
