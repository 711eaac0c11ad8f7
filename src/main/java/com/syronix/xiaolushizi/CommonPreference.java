/*
 * Each constant is a preference key. Its name is the stored key, and its constructor value is the
 * default that getDefaultValue hands to PreferenceUtils. set writes a value under the key into the
 * shared namespace.
 */
package com.syronix.xiaolushizi;

import android.content.SharedPreferences;

import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * The app's common settings and the signed-in user, stored in the CommonPreference preferences.
 */
public enum CommonPreference implements PreferenceUtils.DefaultValueInterface {
    KEY_CUID(""),
    KEY_UID(""),
    KEY_UNAME(""),
    KEY_ZYB_USS(""),
    KEY_IS_GUEST(true),
    KEY_IS_FRESH(true),
    KEY_PERMISSION_TIME(0L),
    KEY_TIPS2(false),
    KEY_TIPSNO(0),
    SP_WEBVIEW_CACHE("");

    private final Object defaultValue;

    CommonPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "CommonPreference";
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    /** Stores the value under this key, by the value's type. */
    public void set(Object value) {
        // Each call opens its own editor and applies it, so one set is one asynchronous write.
        SharedPreferences.Editor editor = PreferenceUtils.fetchPreference(getNameSpace()).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(name(), (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(name(), (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(name(), (Long) value);
        } else {
            // Any other type, such as a Double, is stored as its string form, and null is stored
            // as a null string.
            editor.putString(name(), value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }
}
