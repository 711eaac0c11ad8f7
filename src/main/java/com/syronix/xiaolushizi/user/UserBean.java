/*
 * Holds a user record that has no setters; its values come from Builder or from fastjson, which
 * maps the JSON keys named in @JSONField onto the fields, for example "uname" onto mUserName.
 */
package com.syronix.xiaolushizi.user;

import com.alibaba.fastjson.annotation.JSONField;

public class UserBean {

    /**
     * Leaves both flags false and all strings null. Builder differs: it starts as a guest, fresh
     * user with an empty zybUss, and uid and userName of "-1".
     */
    UserBean() {

    }

    private UserBean(Builder builder) {
        mIsGuest = builder.isGuest;
        mIsFresh = builder.isFresh;
        mZybUss = builder.zybUss;
        mUid = builder.uid;
        mUserName = builder.userName;
    }

    @JSONField(name = "isGuest")
    private boolean mIsGuest;
    @JSONField(name = "isFresh")
    private boolean mIsFresh;
    @JSONField(name = "zybUss")
    private String mZybUss;
    @JSONField(name = "uid")
    private String mUid;
    @JSONField(name = "uname")
    private String mUserName;


    public boolean isGuest() {
        return mIsGuest;
    }

    public boolean isFresh() {
        return mIsFresh;
    }

    public String getZybUss() {
        return mZybUss;
    }

    public String getUid() {
        return mUid;
    }

    public String getUserName() {
        return mUserName;
    }

    /**
     * Each setter returns this same builder for chaining. build copies the current values, so one
     * builder can produce several beans.
     */
    public static class Builder {
        private boolean isGuest = true;
        private boolean isFresh = true;
        private String zybUss = "";
        private String uid = "-1";
        private String userName = "-1";

        public Builder setGuest(boolean guest) {
            isGuest = guest;
            return this;
        }

        public Builder setFresh(boolean fresh) {
            isFresh = fresh;
            return this;
        }

        public Builder setZybUss(String zybUss) {
            this.zybUss = zybUss;
            return this;
        }

        public Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public UserBean build() {
            return new UserBean(this);
        }
    }

}
