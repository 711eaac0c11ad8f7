/*
 * Interim (start issue): the members that the start's files call, until the issue that owns this
 * class lands on main (pay and one-key login, issue 9; the real file stays on the exclude list until then); then this file goes and the owner's copy is built.
 */
package com.quavibex.PaopaoPinyin.hybrid.pay;

import android.content.Context;

public class PayInitializer {
    public static void initPay(Context context) {
    }
}
