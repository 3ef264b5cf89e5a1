package com.comscore.newsreader2;

import h0.LibraryGlideModule;

/**
 * Holds configuration information for the application, specifically glide.
 */
public final class AppGlideModule extends LibraryGlideModule {
}
