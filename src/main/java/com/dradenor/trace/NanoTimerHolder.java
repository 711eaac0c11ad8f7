/*
 * Shared nano timer chosen once at class load: NanoTimer from API 17, else Api16NanoTimer.
 */
package com.dradenor.trace;

import android.os.Build;

class NanoTimerHolder {

    static final Timer sTimer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                ? new NanoTimer()
                : new Api16NanoTimer();
}
