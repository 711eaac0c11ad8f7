/*
 * Base for log writers: it holds the log directory, the current log file, a size limit and an
 * executor, and gives no-op hooks for init, append, flush, backup, delete and destroy. The first
 * file name comes from StorageUtil.
 */
package com.syronix.rlog.storage;

import java.io.File;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 基础功能 1、log文件
 */
public class BaseWriter {

    protected File logDir; //对应的日志目录
    protected File logFile; //写日志的文件
    protected ScheduledExecutorService executorService;
    protected int maxFileSize; // 单个日志文件最大大小

    public BaseWriter(File logDir, int maxFileSize) {
        this.logDir = logDir;
        this.maxFileSize = maxFileSize;
        this.logFile = getNewLogFile(); // 初始化LogFile
        // init runs only after logDir, maxFileSize and logFile are set, so an overriding init can
        // use them.
        this.init();
    }

    //获取一个全新的logFile
    protected File getNewLogFile() {
        return new File(logDir, StorageUtil.getOrignalFileName());
    }

    protected String getBackupFile(String filepath){
        return StorageUtil.getBackupFileName(filepath);
    }

    protected void flushLog(){
    }

    public void destroy() {
    }

    public void init() {
    }

    public String appendLog(String netLog) {
        return "";
    }

    public void backupLog() {

    }

    public void deleteLog(String loginfo) {
    }
}
