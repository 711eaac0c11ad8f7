/*
 * Resolves action names used by the Unity library side, such as the loading indicators, fast
 * login, screen orientation and core_cocos, to the fully qualified class names of their handlers.
 * An unregistered name yields null.
 */
package com.dradenor.annotation;

import java.util.HashMap;

public final class ZYBActionFinder_IMPLunityLibrary implements WebActionContainer.IActionFinder {

    /**
     * The map is filled in the constructor, and findAction needs an instance, so the six entries
     * are always present when it runs.
     */
    private final static HashMap<String, String> annoCaches = new HashMap<String, String>();

    public ZYBActionFinder_IMPLunityLibrary() {
        annoCaches.put("pinyin_hideLoading", "com.quavibex.PaopaoPinyin.hybrid.actions.PinyinHideLoading");
        annoCaches.put("callFastLogin", "com.quavibex.PaopaoPinyin.hybrid.actions.CallFastLoginAction");
        annoCaches.put("checkFastLogin", "com.quavibex.PaopaoPinyin.hybrid.actions.CheckFastLoginAction");
        annoCaches.put("screenOrientationAction", "com.quavibex.PaopaoPinyin.hybrid.actions.ScreenOrientationAction");
        annoCaches.put("core_cocos", "com.quavibex.PaopaoPinyin.hybrid.actions.CoreUnityAction");
        annoCaches.put("pinyin_showLoading", "com.quavibex.PaopaoPinyin.hybrid.actions.PinyinShowLoading");
    }
    @Override
    public String findAction(String actionName) {
        return annoCaches.get(actionName);
    }
}
