package com.android.volley;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Runs the file downloader's callbacks on the thread of the given handler (the main thread).
 */
public class BaseExecutorDelivery implements Executor {
    private final Handler mHandler;

    public BaseExecutorDelivery(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void execute(Runnable command) {
        mHandler.post(command);
    }
}
