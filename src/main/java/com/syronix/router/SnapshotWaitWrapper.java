/*
 * Serves a cached snapshot of a module resource to a request that arrives while PreloadManger
 * still reports that the module needs preloading. A worker thread polls needPreload under
 * resourceLock, then maps the request path onto the module's cache directory under the current
 * resource hash from RouterManager, and opens the file there. A path whose canonical form leaves
 * that hash directory is rejected. The result is null on the main thread, when no preload is
 * pending, or when the file cannot be resolved or opened.
 */
package com.syronix.router;

import android.os.Looper;
import android.text.TextUtils;

import com.syronix.hybrid.util.HyLogUtils;
import com.syronix.utils.CacheFileUtil;
import com.syronix.utils.H5HttpUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class SnapshotWaitWrapper {
    /**
     * The 10 ms wait timeout lets the loop recheck needPreload even if nothing calls notify on
     * this lock.
     */
    final Object resourceLock = new Object();

    // Off the main thread, blocks until the module's preload has finished, then opens the cached file
    public InputStream getSnapshotWait(String requestPath, String mapPath) {
        String moduleName = RouterManager.getModuleName(requestPath);
        InputStream result = null;
        // The main thread never waits; it gets null so it is never blocked.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            if (PreloadManger.getInstance().needPreload(moduleName)) {
                try {
                    synchronized (resourceLock) {
                        // wait releases the lock while sleeping, and the condition is rechecked
                        // after every wakeup.
                        while (PreloadManger.getInstance().needPreload(moduleName)) {
                            resourceLock.wait(10);
                        }
                    }
                    // The file is read once waiting ends, whether or not the preload produced it;
                    // a missing file gives null.
                    result = getSnapshot(mapPath);
                    HyLogUtils.logger.e("[NewCacheEvent] PreloadManager 命中等待逻辑 是否加载成功： " + (result != null) + "  url = " + requestPath);
                } catch (InterruptedException e) {
                    HyLogUtils.logger.w(e);
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    private InputStream getSnapshot(String path) {
        File file = getSnapshotFile(path);
        if (file != null && file.exists()) {
            BufferedInputStream input = null;
            try {
                input = new BufferedInputStream(new FileInputStream(file));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // If the file disappears between the exists check and the open, the caught exception
            // leaves input null.
            return input;
        } else {
            return null;
        }
    }

    private File getSnapshotFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String moduleName = H5HttpUtils.moduleName(url);
        if (TextUtils.isEmpty(moduleName)) {
            return null;
        }
        String hash = getCurrentHash(moduleName);
        if (TextUtils.isEmpty(hash)) {
            return null;
        }

        String canonicalURL = url.substring(url.indexOf(moduleName) + moduleName.length());
        File file = null;
        // An empty remainder leaves file null, so no snapshot is served.
        if (!TextUtils.isEmpty(canonicalURL) && !TextUtils.isEmpty(hash)) {
            file = new File(CacheFileUtil.getModuleDir(moduleName), hash + File.separator + canonicalURL);
            HyLogUtils.logger.d(" %s:  path %s map to %s", "preloadManager", url, file.getAbsoluteFile());
            // Stops paths such as "/../other/x" from reaching files outside the hash directory.
            if (!isInsideDir(new File(CacheFileUtil.getModuleDir(moduleName), hash), file)) {
                return null;
            }
        }
        return file;
    }

    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Appending the separator keeps a sibling like ".../abcd/x" from matching base
            // ".../abc".
            return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            // A path that cannot be canonicalised is treated as outside the directory.
            return false;
        }
    }

    private String getCurrentHash(String moduleName) {
        RouteModel.Module module = RouterManager.instance().getModuleByModuleName(moduleName);
        // Without a registered module or its resources there is no hash, so getSnapshotFile
        // returns null.
        if (module != null && module.resources != null) {
            return module.resources.hash;
        }
        return null;
    }

}
