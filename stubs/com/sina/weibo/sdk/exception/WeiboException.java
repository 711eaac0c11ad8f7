// Stand-in for the old Weibo SDK's com.sina.weibo.sdk.exception.WeiboException (not on Maven Central).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
