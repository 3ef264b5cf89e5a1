package com.comscore.newsreader2;

import com.bumptech.glide.module.LibraryGlideModule;

/**
 * Holds configuration information for the application, specifically glide.
 */
public final class AppGlideModule extends LibraryGlideModule {
}
