/*
 * Sink that SimpleStat.send hands its name, sampling percent and flattened key-value array to.
 */
package com.syronix.nlog.api;

public interface ISimpleStatDelegate {

    /**
     * 简单的统计接口
     */
    void stat(String statKey, int percent, String... se);
}
