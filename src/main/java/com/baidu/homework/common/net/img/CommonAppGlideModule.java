/*
 * Configures the app-wide Glide instance: GlideUrl fetching goes to VolleyUrlLoader.Factory, the
 * memory and disk caches are sized here, and connectivity monitoring is turned off when
 * NoConnectivityMonitorFactory asks for it. Glide calls registerComponents and applyOptions itself
 * while it builds its singleton.
 */
package com.baidu.homework.common.net.img;

import android.content.Context;

import com.baidu.homework.common.net.img.volley.VolleyUrlLoader;
import com.baidu.homework.common.utils.DirectoryManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.File;
import java.io.InputStream;

public class CommonAppGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from also loading modules declared in the manifest, so only
        // annotated modules apply.
        return false;
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        try {
            // Replacing rather than prepending removes the existing GlideUrl-to-InputStream
            // loaders, so URL fetches go through this factory.
            registry.replace(
                    GlideUrl.class, InputStream.class, new VolleyUrlLoader.Factory(context)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        try {
            final long maxMemory = Runtime.getRuntime().maxMemory();
            // One twentieth of the heap limit; a 256 MB limit gives 268,435,456 / 20 = 13,421,772
            // bytes.
            final long memoryCacheSize = maxMemory / 20;
            // 50 MiB, 52,428,800 bytes, kept in a glide folder under the directory
            // DirectoryManager returns for CACHE.
            final int diskCacheSize = 1024 * 1024 * 50;
            // The steps run in order inside one try, so an exception partway, for example from
            // DirectoryManager, keeps the memory cache already set but skips the disk cache and
            // the monitor setup.
            builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
            builder.setDiskCache(new DiskLruCacheFactory(
                    DirectoryManager.getDirectory(DirectoryManager.DIR.CACHE).getAbsolutePath() + File.separator + "glide",
                    diskCacheSize
            ));
            if (NoConnectivityMonitorFactory.needDisableNetMonitor()) {
                builder.setConnectivityMonitorFactory(new NoConnectivityMonitorFactory());
            }
        } catch (Exception e) {
            // ignore
        }
    }

}
