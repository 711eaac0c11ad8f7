package com.dradenor.api.entity;

/**
 * Passport API result handed to ApiCore's callers.
 */
public class CheckAppUpdateStatus {
    public long taskId;
    public String vcname;
    public int updateType;
    public String md5;
    public String apkUrl;
    public int forceUp;
    public String tipContent;
    public String tipTitle;
    public String tipUrl;
}
