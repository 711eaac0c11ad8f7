/*
 * Holds share icon URLs keyed by type in one process-wide static map. The map is created lazily by
 * setShareIcon and discarded by clear.
 */
package com.syronix.page.utils;

import java.util.HashMap;
import java.util.Map;

public class ShareIconMap {
    public static final String BASE_HYBRID_SHARE_ICON = "baseHybridShareIcon";
    public static Map<String, String> iconMap;

    public static void setShareIcon(String type, String url) {
        if (iconMap == null) {
            // Setting an existing type replaces its URL.
            iconMap = new HashMap<>(5);
        }
        iconMap.put(type, url);
    }

    public static String getShareIcon(String type) {
        // Returns null when the map was never created, is empty, or lacks the type; a type stored
        // with a null URL also gives null.
        if (iconMap != null && iconMap.size() > 0 && iconMap.containsKey(type)) {
            return iconMap.get(type);
        }
        return null;
    }

    public static void removeShareIcon(String type) {
        if (iconMap != null) {
            iconMap.remove(type);
        }
    }

    public static void clear() {
        if (iconMap != null) {
            iconMap.clear();
            // Dropping the map means the next setShareIcon starts a fresh one.
            iconMap = null;
        }
    }
}
