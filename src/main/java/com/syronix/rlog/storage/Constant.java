/*
 * Holds storage constants, here one newline string for separating lines.
 */
package com.syronix.rlog.storage;

//const config 
public interface Constant {
    public static final String lineSeperator = "\n";
}
