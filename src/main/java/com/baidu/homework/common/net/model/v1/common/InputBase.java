package com.baidu.homework.common.net.model.v1.common;

import java.util.Map;

/**
 * A request for Net: the path (or full url), the class the response's data is parsed into, the
 * Volley method, and the form parameters.
 */
public abstract class InputBase {
    public String __url;
    public Class __aClass;
    public int __method = 1;
    public boolean __forceMethod;

    public abstract Map<String, Object> getParams();
}
