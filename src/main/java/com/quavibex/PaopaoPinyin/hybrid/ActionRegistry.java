package com.quavibex.PaopaoPinyin.hybrid;

import com.baidu.homework.activity.web.actions.WebAction;
import com.dradenor.annotation.WebActionContainer;
import com.quavibex.PaopaoPinyin.hybrid.actions.DefaultAction;

/**
 * The app's page actions (@FeAction classes), found by name in the generated finder tables.
 */
public class ActionRegistry {

    /**
     * A new instance of the action's class; an unknown name or a class that cannot be made gives
     * the DefaultAction, which answers {callResult:false}.
     */
    public static WebAction getAction(String action) {
        String className = WebActionContainer.findAction(action);
        if (className != null) {
            try {
                return (WebAction) Class.forName(className).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new DefaultAction();
    }

    public static boolean hasAction(String action) {
        return WebActionContainer.findAction(action) != null;
    }
}
