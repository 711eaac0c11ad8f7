package com.baidu.sapi2.social.config;

/**
 * Stand-in for the passport SDK's Sex enum, passed through to the register request.
 */
public enum Sex {
    UNKNOWN, MALE, FEMALE
}
