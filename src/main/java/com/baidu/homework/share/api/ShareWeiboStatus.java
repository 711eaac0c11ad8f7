package com.baidu.homework.share.api;

/**
 * The outcome of a Weibo post: a status code and its message.
 */
public class ShareWeiboStatus {
    private final int status;
    private final String message;

    public ShareWeiboStatus(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
