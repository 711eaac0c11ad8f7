package com.syronix.action;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.export.HybridManager;
import com.syronix.export.IHybridProvider;
import com.syronix.hybrid.plugin.HybridPluginManager;

/**
 * Finds the action that answers a page's call.
 */
public class HybridActionManager {
    private static final HybridActionManager sInstance = new HybridActionManager();

    public static HybridActionManager getInstance() {
        return sInstance;
    }

    /**
     * In this order: none while the web view bans all actions; the web view's own (hereditary)
     * action; the container's core action; a plugin's action; the app's action. The app's provider also answers names
     * it doesn't define (the app with its default action).
     *
     * @param webView the calling web view, or null when the call doesn't come from a page
     */
    public WebAction getWebAction(HybridWebView webView, String actionName) {
        if (webView != null) {
            if (webView.isBanAllHybridActionSwitch()) {
                return null;
            }
            WebAction action = webView.getHereditaryAction(actionName);
            if (action != null) {
                return action;
            }
        }
        WebAction action = HybridCoreActionManager.getCoreAction(actionName);
        if (action != null) {
            return action;
        }
        action = HybridPluginManager.getInstance().getWebAction(webView, actionName);
        if (action != null) {
            return action;
        }
        IHybridProvider provider = HybridManager.getInstance().getHybridProvider();
        return provider == null ? null : provider.getAction(actionName);
    }
}
