package com.syronix.action.model;

/**
 * The page's params and the answer of the core plugin's {@code netStatus}.
 */
public class HYCore_netStatusModel {
    public static class Param {
    }

    public static class Result {
        public boolean isConnected;
        public String networkType;
    }
}
