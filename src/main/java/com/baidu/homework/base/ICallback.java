/*
 * A callback that takes no argument and returns nothing.
 */
package com.baidu.homework.base;

public interface ICallback {
    void call();
}
