package com.tencent.mobileqq.openpay.api;

import android.content.Context;

/**
 * Stand-in for the QQ wallet SDK's OpenApiFactory (not on Maven Central).
 */
public class OpenApiFactory {
    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi();
    }
}
