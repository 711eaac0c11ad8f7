/*
 * Maps action names sent by the page to class names of core actions, and builds a new action
 * object for each lookup by reflection. The static map gets eight built-in entries when the class
 * loads. setCoreAction and setCoreActionMap let the app add names or point a built-in name at
 * another class; the last put for a name wins. Reads and writes lock on the class object, but
 * reflection runs outside the lock.
 */
package com.syronix.action;

import com.baidu.homework.activity.web.actions.WebAction;

import java.util.HashMap;
import java.util.Map;

/**
 * The container's own actions: action name to class name. An app may point a name at its own class.
 */
public class HybridCoreActionManager {
    /**
     * Shared by every caller for the life of the process. Every access holds the class lock,
     * because a plain HashMap is not thread-safe.
     */
    private static final Map<String, String> sCoreActions = new HashMap<>();

    static {
        sCoreActions.put("core_openWindow", "com.syronix.action.core.CoreOpenWindowAction");
        sCoreActions.put("core_windowConfig", "com.syronix.action.core.CoreWindowConfigAction");
        sCoreActions.put("core_fePay", "com.syronix.action.core.CoreFePayAction");
        sCoreActions.put("core_shareWeb", "com.syronix.action.core.CoreShareWebAction");
        sCoreActions.put("core_share", "com.syronix.action.core.CoreShareAction");
        sCoreActions.put("core_showShareButton", "com.syronix.action.core.CoreShowShareButtonAction");
        sCoreActions.put("core_syncLoginStatus", "com.syronix.action.core.CoreSyncLoginStatusAction");
        sCoreActions.put("core_backWindow", "com.syronix.action.core.CoreBackWindowAction");
    }

    public static synchronized void setCoreAction(String key, String action) {
        sCoreActions.put(key, action);
    }

    public static synchronized void setCoreActionMap(Map<String, String> coreActionMap) {
        if (coreActionMap != null) {
            sCoreActions.putAll(coreActionMap);
        }
    }

    /**
     * A new instance of the core action of the name, or null when there is none.
     */
    public static WebAction getCoreAction(String actionName) {
        String className;
        synchronized (HybridCoreActionManager.class) {
            className = sCoreActions.get(actionName);
        }
        if (className == null) {
            return null;
        }
        try {
            // Each call builds a new instance through the no-argument constructor. A class that is
            // missing, cannot be built that way, or is not a WebAction lands in the catch, and the
            // caller gets null.
            return (WebAction) Class.forName(className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
