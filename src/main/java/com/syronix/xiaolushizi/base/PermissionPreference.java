/*
 * Each constant is a flag keyed by its own name and false until stored otherwise. getDefaultValue
 * gives PreferenceUtils that default.
 */
package com.syronix.xiaolushizi.base;

import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * What the user answered to the permission requests, stored in the PermissionPreference
 * preferences.
 */
public enum PermissionPreference implements PreferenceUtils.DefaultValueInterface {
    GALLERY_PERMISSION_GRANTED(false),
    INIT_PERMISSION_READPHONE_ALWAYS_DENY(false),
    INIT_PERMISSION_STORAGE_ALWAYS_DENY(false);

    private final Object defaultValue;

    /**
     * The default is kept as an Object to match DefaultValueInterface, whatever its type.
     */
    PermissionPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "PermissionPreference";
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
