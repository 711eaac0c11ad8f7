package com.baidu.homework.common.net.model.v1.common;

import com.android.volley.Request;

import java.util.Map;

/**
 * An API request for Net: its path (or full URL), the class its data parses into, its
 * parameters and its HTTP method (Volley's Request.Method; used when __forceMethod is set,
 * POST otherwise).
 */
public abstract class InputBase {
    public String __url;
    public Class<?> __aClass;
    public int __method = Request.Method.POST;
    public boolean __forceMethod;

    public abstract Map<String, Object> getParams();
}
