/*
 * Mutable result whose public fields are assigned after construction; userInfo is a nested holder
 * and stays null unless something assigns it.
 */
package com.dradenor.api.entity;

/**
 * Passport API result handed to ApiCore's callers.
 */
public class SetAccessTokenStatus {
    public int code;
    public String zybuss;
    public String phoneNumber;
    public int passwordExist;
    public int skipBtn;
    public UserInfo userInfo;

    public static class UserInfo {
        public String avatar;
        public String uname;
        public int sex;
        public String ouid;
    }
}
