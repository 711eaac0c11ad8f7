package com.syronix.page.provider;

import java.util.HashMap;

/**
 * Supplies the page's common nlog params, added to each page-time event.
 */
public interface INlogProvider {
    void addCommonParams(HashMap<String, String> params);
}
