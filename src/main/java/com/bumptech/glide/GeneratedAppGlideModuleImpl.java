/*
 * Glide's entry point into the app: registerComponents forwards to the one app module instance
 * held in a field, no library modules are excluded, and every request manager is built by the
 * GlideRequests constructor.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.comscore.newsreader2.GlideRequests;

import java.util.Collections;
import java.util.Set;

/**
 * The app's Glide module, which Glide looks up by this name: its request manager factory makes
 * GlideRequests, and it registers the app's com.comscore.newsreader2.AppGlideModule.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final com.comscore.newsreader2.AppGlideModule appGlideModule = new com.comscore.newsreader2.AppGlideModule();

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The constructor takes the same glide, lifecycle, tree node and context arguments that
        // the factory's build method receives.
        return GlideRequests::new;
    }
}
