/*
 * Interim (start issue): the members that the start's files call, until the issue that owns this
 * class lands on main (web container, issue 7); then this file goes and the owner's copy is built.
 */
package com.syronix.action;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;

/** No action registry is built yet: every name is unknown (null). */
public final class HybridActionManager {
    private static final HybridActionManager INSTANCE = new HybridActionManager();

    public static HybridActionManager getInstance() {
        return INSTANCE;
    }

    public WebAction getWebAction(HybridWebView webView, String name) {
        return null;
    }
}
