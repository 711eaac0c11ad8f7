package com.dradenor.api.entity;

/**
 * Passport API result handed to ApiCore's callers.
 */
public class CommonStatus {
    public final String zybuss;
    public final String ticket;

    public CommonStatus(String zybuss, String ticket) {
        this.zybuss = zybuss;
        this.ticket = ticket;
    }
}
