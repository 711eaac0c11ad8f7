package com.brivolix.lame;

/**
 * The native LAME library when it loads, the pure-Java encoder otherwise.
 */
public class LameCoderFactory {

    public static LameCoder create() {
        try {
            return new LameCoderImpl();
        } catch (LinkageError e) {
            return new JavaLameCoder();
        }
    }
}
