package com.baidu.homework.common.net.core;

import com.baidu.homework.base.InitApplication;

/**
 * Switches of the network layer.
 */
public class HWNetwork {

    /** The server's debug tips are on in QA and debug builds. */
    public static boolean isEnableTips() {
        return InitApplication.isQaOrDebug();
    }
}
