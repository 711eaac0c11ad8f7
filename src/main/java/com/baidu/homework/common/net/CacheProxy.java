/*
 * Volley Cache that forwards each call to a DiskBasedCache held in an AtomicReference, so its
 * directory can be swapped at runtime behind one object; each call reads the reference once and
 * runs wholly on the old or the new cache.
 */
package com.baidu.homework.common.net;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public class CacheProxy implements Cache {
    private AtomicReference<DiskBasedCache> mAtomicReference = new AtomicReference<>();

    /**
     * Unlike switchCache, this does not initialize the cache; initialize() must be called on the
     * proxy.
     */
    public CacheProxy(File dir) {
        mAtomicReference.set(new DiskBasedCache(dir));
    }

    /**
     * Initializes before publishing so no call sees an unloaded cache; the old cache's files are
     * left untouched.
     */
    public void switchCache(File dir) {
        DiskBasedCache diskBasedCache = new DiskBasedCache(dir);
        diskBasedCache.initialize();
        mAtomicReference.set(diskBasedCache);
    }

    @Override
    public Entry get(String s) {
        return mAtomicReference.get().get(s);
    }

    @Override
    public void put(String s, Entry entry) {
        mAtomicReference.get().put(s, entry);
    }

    @Override
    public void initialize() {
        mAtomicReference.get().initialize();
    }

    @Override
    public void invalidate(String s, boolean b) {
        mAtomicReference.get().invalidate(s, b);
    }

    @Override
    public void remove(String s) {
        mAtomicReference.get().remove(s);
    }

    @Override
    public void clear() {
        mAtomicReference.get().clear();
    }
}
