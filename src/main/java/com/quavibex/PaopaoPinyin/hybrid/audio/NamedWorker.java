/*
 * Sets the running thread's name to the value given at construction, then runs the normal Worker
 * work.
 */
package com.quavibex.PaopaoPinyin.hybrid.audio;

import android.text.TextUtils;

import com.baidu.homework.common.work.Worker;

/**
 * 运行时可为所在线程命名
 */
public abstract class NamedWorker extends Worker {

    String name;

    /**
     * 子类需要在初始化的时候传入想要命名的线程名
     *
     * @param name threadName
     */
    public NamedWorker(String name) {
        this.name = name;
    }

    /**
     * The new name is set on the current thread and is not restored afterward, so a reused thread
     * keeps it; a null or empty name leaves the thread name as it was.
     */
    @Override
    public void run() {
        if (!TextUtils.isEmpty(name)) {
            Thread.currentThread().setName(name);
        }
        super.run();
    }

}
