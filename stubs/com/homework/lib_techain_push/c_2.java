/*
 * Stand-in for the push SDK (the maker's wrapper over techain push): what the app tells it about
 * the user.
 */
package com.homework.lib_techain_push;

public abstract class c_2 {
    public abstract String getCuid();

    public abstract String getAppId();

    public abstract int getGradeId();

    public abstract void setSmallIcon();
}
