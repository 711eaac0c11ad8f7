/*
 * Interim (start issue): the members that the start's files call, until the issue that owns this
 * class lands on main (pay and one-key login, issue 9); then this file goes and the owner's copy is built.
 */
package com.dradenor.approve;

public interface JiguangRequestCallback {
    void onResult(int code, String msg);
}
