/*
 * Checked exception that pairs an ErrorCode with the usual message and cause, so a catch site can
 * get the numeric code through getErrorCode.
 */
package com.baidu.homework.common.net;

import com.dradenor.utils.ResourceUtils;

/**
 * 网络数据异常
 */
public class NetError extends Exception {
    
    private ErrorCode errorCode;
    
    public NetError(ErrorCode errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public NetError(ErrorCode errorCode, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.errorCode = errorCode;
    }
    
    public NetError(ErrorCode errorCode, Throwable throwable) {
        super(throwable);
        this.errorCode = errorCode;
    }
    
    @Override
    public String toString() {
        // Fills a format resource with the code's "number:info" and the standard exception text;
        // errorCode must be non-null, or this throws NullPointerException.
        return String.format(ResourceUtils.getString(com.dradenor.lib.R.string.common_format_error_code_and_info),
                errorCode.toString(),  super.toString());
    }
    
    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
