package com.syronix.nativeso;

public final class R {
    private R() {
    }
}
