/*
 * Static entry points that forward to Glide, so callers can write GlideApp.with(...) instead of
 * Glide.with(...). Each with overload narrows Glide's request manager to GlideRequests, which
 * makes later builder calls return the typed request classes. The rest pass straight through:
 * setup and teardown of the shared Glide instance, lookup of that instance, and the photo cache
 * directory.
 */
package com.comscore.newsreader2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * Provides static methods for other classes to use glide.
 */
public final class GlideApp {

    /**
     * Private constructor: the class holds only static methods and is never instantiated.
     */
    private GlideApp() { }

    @SuppressLint("VisibleForTests")
    public static void init(Context context, GlideBuilder builder) {
        // Builds the shared Glide instance from the given builder settings; pair it with tearDown
        // before calling it again.
        Glide.init(context, builder);
    }

    public static GlideRequests with(Activity activity) {
        // The cast succeeds only when Glide's request manager for this activity is actually a
        // GlideRequests; otherwise it throws ClassCastException. The same holds for every with
        // overload below.
        return (GlideRequests) Glide.with(activity);
    }

    @SuppressLint("VisibleForTests")
    public static void tearDown() {
        Glide.tearDown();
    }

    @Deprecated
    @SuppressLint("VisibleForTests")
    public static void init(Glide glide) {
        // Deprecated overload that installs an already built Glide instance instead of building
        // one.
        Glide.init(glide);
    }

    public static File getPhotoCacheDir(Context context, String cacheName) {
        // Returns Glide's photo cache directory under the given name; the one-argument overload
        // below uses Glide's default name.
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    @Deprecated
    public static GlideRequests with(Fragment fragment) {
        // Takes the platform android.app.Fragment; the androidx Fragment overload further down is
        // the non-deprecated choice.
        return (GlideRequests) Glide.with(fragment);
    }

    public static Glide get(Context context) {
        return Glide.get(context);
    }

    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static File getPhotoCacheDir(Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    public static GlideRequests with(View view) {
        return (GlideRequests) Glide.with(view);
    }

    public static GlideRequests with(androidx.fragment.app.Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    public static GlideRequests with(FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }
}
