/*
 * Immutable holder of a phone check answer: the three int values and the spam URL are fixed by the
 * constructor and read directly as public final fields.
 */
package com.dradenor.api.entity;

/**
 * Passport API result handed to ApiCore's callers.
 */
public class CheckPhoneStatus {
    public final int showEntry;
    public final int loginType;
    public final int spamType;
    public final String spamUrl;

    public CheckPhoneStatus(int showEntry, int loginType, int spamType, String spamUrl) {
        this.showEntry = showEntry;
        this.loginType = loginType;
        this.spamType = spamType;
        this.spamUrl = spamUrl;
    }
}
