package com.dradenor.annotation;

/**
 * Finds the WebAction class of a page action name in the generated finder tables, one per module.
 */
public class WebActionContainer {
    private static final IActionFinder[] FINDERS = {
            new ZYBActionFinder_IMPLhybrid(),
            new ZYBActionFinder_IMPLunityLibrary(),
    };

    /**
     * A module's table of action name to class name.
     */
    public interface IActionFinder {
        String findAction(String actionName);
    }

    /**
     * The class name registered for the action, or null.
     */
    public static String findAction(String actionName) {
        for (IActionFinder finder : FINDERS) {
            String className = finder.findAction(actionName);
            if (className != null) {
                return className;
            }
        }
        return null;
    }
}
