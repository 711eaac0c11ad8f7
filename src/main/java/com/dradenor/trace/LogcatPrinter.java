/*
 * Printer that formats info with args through String.format and logs it at debug level; always
 * enabled.
 */
package com.dradenor.trace;

import android.util.Log;

class LogcatPrinter implements Printer {

    @Override
    public void print(String filterTag, String info, Object... args) {
        Log.d(filterTag, String.format(info, args));
    }

    @Override
    public boolean enable() {
        return true;
    }
}
