// Stand-in for the one-key login SDK wrapper (JiguangApproveUtil), which can't be had here.
// The SDK is absent: it never reports a usable network for one-key login.
package com.syronix.pinyin;

import android.content.Context;

public class JiguangApproveUtil {

    /**
     * Whether the network lets the SDK verify the phone number: never, without the SDK.
     */
    public static boolean checkVerifyEnable(Context context) {
        return false;
    }
}
