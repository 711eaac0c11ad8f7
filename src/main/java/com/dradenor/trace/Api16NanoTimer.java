/*
 * Timer reading System.nanoTime, used by NanoTimerHolder below API 17.
 */
package com.dradenor.trace;

class Api16NanoTimer implements Timer {
    @Override
    public long currentTime() {
        return System.nanoTime();
    }

    @Override
    public String unitName() {
        return "ns";
    }
}
