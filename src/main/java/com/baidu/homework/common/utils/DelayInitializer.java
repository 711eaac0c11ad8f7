/*
 * Double-checked locking: once a value exists, the volatile read skips the lock. The second check
 * inside the lock stops two concurrent first calls from both creating a value. A null from
 * create() is not kept, so the next get() calls it again.
 */
package com.baidu.homework.common.utils;

/**
 * Creates its value on the first get(), once.
 */
public class DelayInitializer<T> {
    private final Creator<T> creator;
    private volatile T value;

    public DelayInitializer(Creator<T> creator) {
        this.creator = creator;
    }

    public T get() {
        T result = value;
        if (result == null) {
            synchronized (this) {
                result = value;
                if (result == null) {
                    value = result = creator.create();
                }
            }
        }
        return result;
    }

    public interface Creator<T> {
        T create();
    }
}
