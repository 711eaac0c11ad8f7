/*
 * Interim (start issue): the members that the start's files call, until the issue that owns this
 * class lands on main (web container II, issue 8); then this file goes and the owner's copy is built.
 */
package com.quavibex.PaopaoPinyin.hybrid.config;

public final class HybridConfig2 {
    private static final HybridConfig2 INSTANCE = new HybridConfig2();
    private volatile String channel = "";

    public static HybridConfig2 getInstance() {
        return INSTANCE;
    }

    /** Callers pass the user's zybuss. */
    public void setChannel(String channel) {
        this.channel = channel;
    }
}
