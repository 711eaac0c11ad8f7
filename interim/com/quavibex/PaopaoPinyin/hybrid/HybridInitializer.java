/*
 * Interim (start issue): the members that the start's files call, until the issue that owns this
 * class lands on main (web container II, issue 8; the real file stays on the exclude list until then); then this file goes and the owner's copy is built.
 */
package com.quavibex.PaopaoPinyin.hybrid;

import android.app.Application;

import com.quavibex.PaopaoPinyin.hybrid.util.AppContext;

public class HybridInitializer {
    public static void initialize(Application application) {
        AppContext.init(application);
    }
}
