/*
 * Forwards a log level to the native library through NextStarJNI.
 */
package com.syronix.nativeso;

public class NextStar {
    public static void SetLogLevel(int level) {
        NextStarJNI.SetLogLevel(level);
    }
}
