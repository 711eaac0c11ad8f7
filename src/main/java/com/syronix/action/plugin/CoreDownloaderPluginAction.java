/*
 * Answers a page's download request through the host app's downloader and reports a status back.
 * Every path ends in the one downloaderCallback, which turns its boolean into the status. A data:
 * URL that carries base64 data is decoded into a cache file, and that file is then saved to the
 * gallery. Any other URL goes to the downloader's system download with the page's type, file name
 * and mime type.
 */
package com.syronix.action.plugin;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.homework.base.Callback;
import com.syronix.action.model.HYCore_downloaderModel;
import com.syronix.export.HybridManager;
import com.syronix.export.IDownloader;
import com.syronix.export.IDownloaderCallback;
import com.syronix.hybrid.plugin.call.PluginCall;
import com.syronix.page.utils.DownloadUtil;

import java.io.File;

/**
 * Downloads through the app's downloader: a base64 image is written to a file and saved to the
 * gallery; a URL goes to the system download of the type. 1 on success, 0 otherwise (no URL, no
 * downloader).
 */
public class CoreDownloaderPluginAction {

    public void onPluginAction(PluginCall call, final HYCore_downloaderModel.Param param, final Callback<HYCore_downloaderModel.Result> callback) {
        final Activity activity = call.getActivity();
        final IDownloader downloader = HybridManager.getInstance().getHybridProvider().getDownloaderImpl();
        final IDownloaderCallback downloaderCallback = new IDownloaderCallback() {
            @Override
            public void downloaderCallback(boolean isSuccess) {
                HYCore_downloaderModel.Result result = new HYCore_downloaderModel.Result();
                result.status = isSuccess ? 1 : 0;
                callback.callback(result);
            }
        };
        if (TextUtils.isEmpty(param.url) || downloader == null) {
            downloaderCallback.downloaderCallback(false);
        } else if (param.url.regionMatches(true, 0, "data:", 0, 5) && param.url.contains(";base64,")) {
            // The name comes from the current time in milliseconds and always ends in .jpg,
            // whatever image type the data URL names.
            File file = new File(activity.getCacheDir(), System.currentTimeMillis() + ".jpg");
            DownloadUtil.downLoadBaseToFile(param.url, file.getPath(), new DownloadUtil.Base64DownloadListener() {
                @Override
                public void onResponse(File file) {
                    downloader.saveFileToGalaxy(activity, Uri.fromFile(file).toString(), downloaderCallback);
                }

                @Override
                public void onError(String errMsg) {
                    downloaderCallback.downloaderCallback(false);
                }
            });
        } else {
            // Reached by ordinary URLs and by data: URLs without ";base64,", such as
            // "data:text/plain,abc". "DATA:image/png;base64,..." takes the branch above, because
            // the prefix test ignores case.
            downloader.systemDownload(activity, param.type, param.url, param.fileName, param.mimeType, downloaderCallback);
        }
    }
}
