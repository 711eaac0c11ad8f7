package com.tencent.mobileqq.openpay.api;

/**
 * Stand-in for the QQ wallet SDK's IOpenApi: mobile QQ is never installed here, so no wallet pay
 * starts.
 */
public class IOpenApi {
    public boolean isMobileQQInstalled() {
        return false;
    }
}
