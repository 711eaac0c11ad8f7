package com.baidu.homework.base;

/**
 * A result handed back to the caller.
 */
public interface Callback<T> {
    void callback(T t);
}
