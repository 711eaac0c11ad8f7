/*
 * Base for log output targets. Printers compare by name(), so two LogcatPrinter instances are
 * equal. The abstract methods are package-private, so subclasses must live in this package.
 */
package com.dradenor.log;

public abstract class Printer {
    // printers with the same name are considered equal
    @Override
    public final boolean equals(Object object) {
        if (object instanceof Printer) {
            if (object == this) {
                return true;
            }
            Printer printer = (Printer) object;
            return name().equals(printer.name());
        }
        return false;
    }

    abstract void println(int logLevel, String tag, String message, Throwable throwable);

    abstract String name();
}
