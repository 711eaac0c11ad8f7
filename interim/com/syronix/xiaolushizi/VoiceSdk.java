/*
 * Interim (start issue): the members that the start's files call, until the issue that owns this
 * class lands on main (voice, issue 11; the real file stays on the exclude list until then); then
 * this file goes and the owner's copy is built.
 */
package com.syronix.xiaolushizi;

import android.content.Context;

public class VoiceSdk {
    public static void startTest(String py, long uid, Context context) {
    }

    public static void endTest(Context context) {
    }

    public static void cancelTest(Context context) {
    }

    public static void releaseEngine(Context context) {
    }

    public static void pauseEngine(Context context) {
    }

    public static void resumeEngine(Context context) {
    }
}
