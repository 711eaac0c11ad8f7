/*
 * Contract for a loading view that is shown, hidden and updated with progress while resources
 * download and unpack. The negative constants name error codes. errorHandler and the retry check
 * each take an int code and a message.
 */
package com.syronix.export;

import android.view.View;

public interface IForceLoadingProvider {
    int NETWORK_ERROR = -1;
    int HASH_ERROR = -2;
    int UN_TAR_ERROR = -3;
    int BS_PATCH_ERROR = -4;
    int DISABLE_DOWNLOAD_CACHES = -5;
    int RENAME_FILE_ERROR = -6;
    int FILE_DOWNLOAD_FINISHED = -7;
    int NO_ENOUGH_SPACE = -8;
    int WRITE_TO_DISK_ERROR = -9;
    int OTHER_ERROR = -20;

    View getLoadingView();

    void showLoadingEvent();

    void hideLoadingEvent();

    void progressChanged(long total, long current);

    /**
     * The body is empty, so an implementation need not override reload.
     */
    default void reload() {
    }

    /**
     * The provider itself is passed back in along with the code and the message.
     */
    boolean shouldRetryOnResourceDownloadErrorInIOThread(int code, String message, IForceLoadingProvider provider);

    void errorHandler(int code, String message);

    void unzipFinishedEvent(String resName, int resVersion);

    void unzipFinishedEventAllInIOThread(String resName, int resVersion);

    void downloadEvent(View.OnClickListener confirmListener, View.OnClickListener cancelListener);
}
