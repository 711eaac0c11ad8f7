package com.syronix.rlog.storage;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Keeps log lines in memory and appends them to the log file after {@code delaySecond}, on a
 * flush, or once 8 KB are waiting. A file past maxFileSize is renamed to its backup name and a new
 * one started; files older than {@code expireHour} are deleted at start.
 */
public class RLogWriter extends BaseWriter {
    private static final int BUFFER_SIZE = 8 * 1024;
    private final StringBuilder buffer = new StringBuilder();
    private final int delaySecond;
    private final int expireHour;

    public RLogWriter(File logDir, int maxFileSize, int delaySecond, int expireHour) {
        super(logDir, maxFileSize);
        this.delaySecond = delaySecond;
        this.expireHour = expireHour;
        executorService = Executors.newSingleThreadScheduledExecutor();
        executorService.execute(this::deleteExpired);
    }

    @Override
    public String appendLog(String netLog) {
        executorService.execute(() -> {
            if (buffer.length() == 0) {
                executorService.schedule(this::write, delaySecond, TimeUnit.SECONDS);
            }
            buffer.append(netLog).append(Constant.lineSeperator);
            if (buffer.length() >= BUFFER_SIZE) {
                write();
            }
        });
        return netLog;
    }

    @Override
    public void flushLog() {
        executorService.execute(this::write);
    }

    @Override
    public void backupLog() {
        logFile.renameTo(new File(getBackupFile(logFile.getPath())));
        logFile = getNewLogFile();
    }

    @Override
    public void destroy() {
        flushLog();
        executorService.shutdown();
    }

    private void write() {
        if (buffer.length() == 0) {
            return;
        }
        logDir.mkdirs();
        try (Writer writer = new FileWriter(logFile, true)) {
            writer.write(buffer.toString());
            buffer.setLength(0);
        } catch (IOException e) {
            return;
        }
        if (logFile.length() >= maxFileSize) {
            backupLog();
        }
    }

    private void deleteExpired() {
        File[] files = logDir.listFiles();
        long oldest = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(expireHour);
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].lastModified() < oldest) {
                files[i].delete();
            }
        }
    }
}
