/*
 * Lets a submitted task tell the executor whether its failure should propagate.
 */
package com.syronix.threadpool;

public interface ExceptionShouldThrow{

    boolean needThrowException();
}
