/*
 * A single-key preference: getDefaultValue gives the value passed to the constant, and
 * getNameSpace gives a fixed namespace string.
 */
package com.dradenor.api.config;

import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * The young-user mode sent with the login requests (0 when never set).
 */
public enum YongsterStatusPreference implements PreferenceUtils.DefaultValueInterface {
    /**
     * The 0 is autoboxed to an Integer, so readers of the default get an Integer, not an int.
     */
    KEY_YONGSTER_STATUS(0);

    private final Object defaultValue;

    YongsterStatusPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "YongsterStatusPreference";
    }
}
