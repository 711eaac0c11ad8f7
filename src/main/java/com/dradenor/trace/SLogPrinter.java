/*
 * Printer that hands tag, format and args unformatted to SLog.d; always reports itself enabled.
 */
package com.dradenor.trace;

import com.dradenor.log.SLog;

class SLogPrinter implements Printer {

    @Override
    public void print(String filterTag, String info, Object... args) {
        SLog.d(filterTag, info, args);
    }

    @Override
    public boolean enable() {
        return true;
    }
}
