package com.syronix.threadpool;

public final class R {
    private R() {}
}
