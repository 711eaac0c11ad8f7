/*
 * Handler-backed executor bound to the main looper, so tasks run on the main thread.
 */
package com.syronix.threadpool;

import android.os.Handler;
import android.os.Looper;

class MainTaskExecutorImpl extends HandlerTaskExecutorImpl {
    MainTaskExecutorImpl() {
        super(new Handler(Looper.getMainLooper()));
    }
}
