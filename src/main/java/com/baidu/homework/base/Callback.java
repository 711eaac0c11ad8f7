package com.baidu.homework.base;

/**
 * A single result handed back to the caller.
 */
public interface Callback<T> {
    void callback(T t);
}
