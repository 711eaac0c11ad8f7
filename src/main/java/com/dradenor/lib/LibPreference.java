/*
 * Declares library switches for PreferenceUtils: each carries a default, and all share one
 * namespace.
 */
package com.dradenor.lib;

import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * The libraries' switches, stored in the LibPreference preferences.
 */
public enum LibPreference implements PreferenceUtils.DefaultValueInterface {
    /**
     * Each switch defaults to false, the value getDefaultValue returns.
     */
    HTTPS(false),
    GLIDE_SUPPORT_APNG(false),
    DOWNLOADER_USE_CRONET(false);

    private final Object defaultValue;

    LibPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "LibPreference";
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
