package com.syronix.export;

/**
 * 提供APP内部的日志机制，
 * 使用APPLog，保证所有的日志信息一起存入文件中，方便线上排查问题.
 */
public interface IHybridLoggerProvider {
    /**
     * 打印Error日志
     * @param msg
     */
    void e(String msg);

    /**
     * 打印Warn日志
     * @param msg
     */
    void w(String msg);

}
