package com.bumptech.glide;

import android.content.Context;

import com.baidu.homework.common.net.img.CommonAppGlideModule;
import com.baidu.homework.common.net.img.GlideAPNGModule;
import com.baidu.homework.common.net.img.GlideRequests;
import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor would generate for the app's modules: the app module
 * CommonAppGlideModule, the library module GlideAPNGModule, and GlideRequests as the request
 * manager. Glide finds this class by name.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final CommonAppGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new CommonAppGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        new GlideAPNGModule().registerComponents(context, glide, registry);
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return GlideRequests::new;
    }
}
