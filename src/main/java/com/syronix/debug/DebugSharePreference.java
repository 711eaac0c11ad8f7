package com.syronix.debug;

import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * The debug switch: the time it was turned on, 0 while off.
 */
public enum DebugSharePreference implements PreferenceUtils.DefaultValueInterface {
    KEY_IS_DEBUG(0L);

    private final Object defaultValue;

    DebugSharePreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "DebugSharePreference";
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
