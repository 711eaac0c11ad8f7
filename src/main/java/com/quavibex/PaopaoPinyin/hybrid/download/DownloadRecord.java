/*
 * Row type for the DownloadDao table at schema version 1. The DownloadManager task id is the
 * primary key, without auto-increment, and type and time default to 0.
 */
package com.quavibex.PaopaoPinyin.hybrid.download;

import com.baidu.android.db.core.DatabaseCreator;
import com.baidu.android.db.core.TableSchema;

@DatabaseCreator.Version(1)
public class DownloadRecord extends TableSchema {
    @DatabaseCreator.PrimaryKey(autoIncrement = false)
    public long taskId;
    public String url;
    @DatabaseCreator.Default(intValue = 0)
    public int type;
    /**
     * Holds the callback string passed to enqueueDownload.
     */
    public String extra;
    @DatabaseCreator.Default(longValue = 0)
    public long time;

    @Override
    public boolean equals(Object obj) {
        return taskId == ((DownloadRecord) obj).taskId;
    }
}
