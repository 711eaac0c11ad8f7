package com.syronix.export;

/**
 * component is varargs, so callers may pass zero, one or several values.
 */
public interface ILogReport {
    /**
     * 上传日志
     * @param tag 日志标签
     * @param log 日志内容
     * @param component 替代标签，可缺省，只需传前两个参数
     */
    void onLogReport(String tag, String log, String... component);
}
