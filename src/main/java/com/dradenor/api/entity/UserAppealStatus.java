package com.dradenor.api.entity;

/**
 * Passport API result handed to ApiCore's callers.
 */
public class UserAppealStatus {
    public long appealId;
    public int appealStatus;
    public String denyReason;
}
