package com.dradenor.voice.v1.evaluate.utils;

import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * Limits for the native evaluator: the lowest SDK version and the least total memory in MB.
 * 0 turns native evaluation off.
 */
public enum VoicePreference implements PreferenceUtils.DefaultValueInterface {
    NATIVE_EVALUATE_MIN_SDK_VERSION(0),
    NATIVE_EVALUATE_MIN_MEMORY_SIZE(0);

    private final Object defaultValue;

    VoicePreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "VoicePreference";
    }
}
