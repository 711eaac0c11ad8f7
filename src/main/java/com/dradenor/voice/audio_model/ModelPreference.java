package com.dradenor.voice.audio_model;

import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * The stored offline models (a ModelResRoot as JSON) and whether the native evaluator was used.
 */
public enum ModelPreference implements PreferenceUtils.DefaultValueInterface {
    VOICE_ZYB_ZH_RES(""),
    VOICE_ZYB_EN_RES(""),
    VOICE_NATIVE_USED(false);

    private final Object defaultValue;

    ModelPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "ModelPreference";
    }
}
