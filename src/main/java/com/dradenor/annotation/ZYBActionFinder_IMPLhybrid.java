/*
 * Maps the action names used by hybrid pages to the fully qualified class names of their handlers,
 * so the web action container can look up which class serves a named action. findAction returns
 * null for a name that is not registered.
 */
package com.dradenor.annotation;

import java.util.HashMap;

public final class ZYBActionFinder_IMPLhybrid implements WebActionContainer.IActionFinder {

    /**
     * The map is static, so all instances share it, and each constructor re-puts the same six
     * entries, which leaves its contents unchanged.
     */
    private final static HashMap<String, String> annoCaches = new HashMap<String, String>();

    public ZYBActionFinder_IMPLhybrid() {
        annoCaches.put("commonShareImage", "com.quavibex.PaopaoPinyin.hybrid.actions.CommonShareImageAction");
        annoCaches.put("nativeAudioDisplay", "com.quavibex.PaopaoPinyin.hybrid.actions.NativeAudioDisplayAction");
        annoCaches.put("toast", "com.quavibex.PaopaoPinyin.hybrid.actions.ShowToastAction");
        annoCaches.put("core_wxisinstalled", "com.quavibex.PaopaoPinyin.hybrid.actions.WxIsInstalledAction");
        annoCaches.put("checkFastNet", "com.quavibex.PaopaoPinyin.hybrid.actions.CheckFastNet");
        annoCaches.put("core_wxopenminip", "com.quavibex.PaopaoPinyin.hybrid.actions.WxOpenMinipAction");
    }
    @Override
    public String findAction(String actionName) {
        return annoCaches.get(actionName);
    }
}
