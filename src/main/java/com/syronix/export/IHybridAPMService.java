/*
 * Service contract for reporting a named event with string dimensions and numeric values.
 */
package com.syronix.export;

import com.dradenor.router.IServiceProvider;

import java.util.Map;

/**
 * 名称： 上报事件接口.
 */
public interface IHybridAPMService extends IServiceProvider {
    void monitorEvent(String event, Map<String, String> dims, Map<String, Double> values);
}
