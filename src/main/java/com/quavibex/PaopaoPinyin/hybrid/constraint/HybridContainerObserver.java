/*
 * Relays lifecycle events of each owner it observes to the WebViewCache singleton. An owner that
 * implements HybridHost has its web view cached on create, its saved state restored on start, the
 * shared router scheme refreshed on resume and pause, and its cache entry or saved state dropped
 * on destroy. Any other owner is only added to the cache's owner list on create and removed from
 * it on destroy.
 */
package com.quavibex.PaopaoPinyin.hybrid.constraint;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public class HybridContainerObserver implements LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(LifecycleOwner owner) {
        if (owner instanceof HybridHost) {
            HybridHost host = (HybridHost) owner;
            // cache() ignores a null view, so a host whose web view is not built yet at ON_CREATE
            // is not cached here.
            WebViewCache.getInstance().cache(host, host.getHybridWebView());
        } else {
            WebViewCache.getInstance().addLifecycleOwner(owner);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(LifecycleOwner owner) {
        if (owner instanceof HybridHost) {
            HybridHost host = (HybridHost) owner;
            // Acts only if this host was pushed out of the full cache earlier and saved its state
            // then.
            WebViewCache.getInstance().restore(host);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(LifecycleOwner owner) {
        if (owner instanceof HybridHost) {
            HybridHost host = (HybridHost) owner;
            WebViewCache.getInstance().updateRouterScheme(host);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(LifecycleOwner owner) {
        if (owner instanceof HybridHost) {
            HybridHost host = (HybridHost) owner;
            WebViewCache.getInstance().updateRouterScheme(host);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        if (owner instanceof HybridHost) {
            HybridHost host = (HybridHost) owner;
            WebViewCache.getInstance().evict(host);
        } else {
            WebViewCache.getInstance().removeLifecycleOwner(owner);
        }
    }
}
