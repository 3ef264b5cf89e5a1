/*
 * A RequestOptions subclass whose builder methods all return GlideOptions, so a chain of option
 * calls keeps this type. Static xxxOf factories start a fresh instance and apply one setting. The
 * six no-argument factories instead return one lazily built, auto-cloning instance held in a
 * static field. Every override only calls the RequestOptions version and casts the result back.
 */
package com.comscore.newsreader2;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose builder methods and static factories return GlideOptions.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    /**
     * Cache fields for the six shared factories; each is null until its factory's first call and
     * then returned to every later caller.
     */
    private static GlideOptions centerCropTransform;

    private static GlideOptions centerInsideTransform;

    private static GlideOptions circleCropTransform;

    private static GlideOptions fitCenterTransform;

    private static GlideOptions noAnimation;

    private static GlideOptions noTransformation;

    /**
     * Every factory of this kind builds a new GlideOptions, so the caller owns it and may keep
     * changing it without affecting anyone else.
     */
    public static GlideOptions bitmapTransform(Transformation<Bitmap> transformation) {
        return (new GlideOptions()).transform(transformation);
    }

    public static GlideOptions diskCacheStrategyOf(DiskCacheStrategy diskCacheStrategy) {
        return (new GlideOptions()).diskCacheStrategy(diskCacheStrategy);
    }

    public static GlideOptions downsampleOf(DownsampleStrategy downsampleStrategy) {
        return (new GlideOptions()).downsample(downsampleStrategy);
    }

    public static GlideOptions errorOf(int errorId) {
        return (new GlideOptions()).error(errorId);
    }

    public static GlideOptions formatOf(DecodeFormat format) {
        return (new GlideOptions()).format(format);
    }

    /**
     * The type parameter ties the value to the option's type, so a mismatched value is rejected at
     * compile time.
     */
    public static <T> GlideOptions option(Option<T> option, T value) {
        return (new GlideOptions()).set(option, value);
    }

    public static GlideOptions overrideOf(int size) {
        // Example: overrideOf(100) requests a 100 by 100 target size, the same as overrideOf(100,
        // 100).
        return (new GlideOptions()).override(size);
    }

    public static GlideOptions overrideOf(int overrideWidth, int overrideHeight) {
        return (new GlideOptions()).override(overrideWidth, overrideHeight);
    }

    public static GlideOptions placeholderOf(int placeholderId) {
        return (new GlideOptions()).placeholder(placeholderId);
    }

    public static GlideOptions signatureOf(Key signature) {
        return (new GlideOptions()).signature(signature);
    }

    @Override
    @Deprecated
    @SafeVarargs
    public final GlideOptions transforms(Transformation... arg0) {
        return (GlideOptions) super.transforms(arg0);
    }

    @Override
    public GlideOptions clone() {
        // The cast holds because cloning keeps the runtime class, so a GlideOptions copy comes
        // back.
        return (GlideOptions) super.clone();
    }

    @Override
    public GlideOptions theme(Resources.Theme arg0) {
        // Like every override here, it calls the parent and narrows the return; the parent returns
        // this object or, once auto-clone is on, a modified copy, both of this class.
        return (GlideOptions) super.theme(arg0);
    }

    public static GlideOptions centerInsideTransform() {
        // The first call builds the instance and later calls return that same object.
        if (centerInsideTransform == null) {
            // autoClone locks the cached object, so any caller that chains another setting on it
            // gets a changed copy and the shared instance stays as built.
            centerInsideTransform = (new GlideOptions()).centerInside().autoClone();
        }

        return centerInsideTransform;
    }

    @Override
    public GlideOptions encodeFormat(android.graphics.Bitmap.CompressFormat arg0) {
        return (GlideOptions) super.encodeFormat(arg0);
    }

    @Override
    public <Y> GlideOptions set(Option<Y> arg0, Y arg1) {
        // Stores value under option; the type parameter Y keeps the two matched.
        return (GlideOptions) super.set(arg0, arg1);
    }

    @Override
    public GlideOptions disallowHardwareConfig() {
        return (GlideOptions) super.disallowHardwareConfig();
    }

    @Override
    public GlideOptions downsample(DownsampleStrategy arg0) {
        return (GlideOptions) super.downsample(arg0);
    }

    @Override
    public GlideOptions useAnimationPool(boolean arg0) {
        return (GlideOptions) super.useAnimationPool(arg0);
    }

    @Override
    public GlideOptions encodeQuality(int arg0) {
        return (GlideOptions) super.encodeQuality(arg0);
    }

    public static GlideOptions skipMemoryCacheOf(boolean arg0) {
        // Example: skipMemoryCacheOf(true) yields fresh options whose loads bypass the memory
        // cache.
        return new GlideOptions().skipMemoryCache(arg0);
    }

    @Override
    public GlideOptions error(int arg0) {
        return (GlideOptions) super.error(arg0);
    }

    public static GlideOptions priorityOf(Priority arg0) {
        return new GlideOptions().priority(arg0);
    }

    public static GlideOptions noAnimation() {
        if (noAnimation == null) {
            // Cached the same way as centerInsideTransform; the shared instance turns off
            // animation.
            noAnimation = (new GlideOptions()).dontAnimate().autoClone();
        }

        return noAnimation;
    }

    public static GlideOptions noTransformation() {
        if (noTransformation == null) {
            // Cached shared instance that removes any transformations instead of adding one.
            noTransformation = (new GlideOptions()).dontTransform().autoClone();
        }

        return noTransformation;
    }

    @Override
    public GlideOptions optionalCenterCrop() {
        // Optional variants apply only to resource types with a matching transformation and skip
        // the others, while the plain variants fail on unsupported types.
        return (GlideOptions) super.optionalCenterCrop();
    }

    @Override
    public GlideOptions optionalTransform(Transformation<Bitmap> arg0) {
        return (GlideOptions) super.optionalTransform(arg0);
    }

    @Override
    public GlideOptions override(int arg0) {
        return (GlideOptions) super.override(arg0);
    }

    @Override
    public GlideOptions signature(Key arg0) {
        return (GlideOptions) super.signature(arg0);
    }

    @Override
    public GlideOptions placeholder(int arg0) {
        return (GlideOptions) super.placeholder(arg0);
    }

    @Override
    public GlideOptions placeholder(Drawable arg0) {
        // Drawable counterpart of the resource-id placeholder above; the two forms take different
        // arguments.
        return (GlideOptions) super.placeholder(arg0);
    }

    @Override
    public GlideOptions onlyRetrieveFromCache(boolean arg0) {
        // With true, a load that misses the caches fails instead of fetching the source.
        return (GlideOptions) super.onlyRetrieveFromCache(arg0);
    }

    @Override
    public GlideOptions error(Drawable arg0) {
        return (GlideOptions) super.error(arg0);
    }

    public static GlideOptions centerCropTransform() {
        if (centerCropTransform == null) {
            // Cached shared center-crop instance, built once and auto-cloning like the others.
            centerCropTransform = (new GlideOptions()).centerCrop().autoClone();
        }

        return centerCropTransform;
    }

    public static GlideOptions errorOf(Drawable arg0) {
        return new GlideOptions().error(arg0);
    }

    @Override
    public GlideOptions fallback(int arg0) {
        // The fallback is shown when the model being loaded is null, which keeps it separate from
        // the error image.
        return (GlideOptions) super.fallback(arg0);
    }

    public static GlideOptions decodeTypeOf(Class<?> arg0) {
        // Restricts decoding to resources of the given class; the wildcard accepts any class.
        return new GlideOptions().decode(arg0);
    }

    public static GlideOptions encodeFormatOf(android.graphics.Bitmap.CompressFormat arg0) {
        return new GlideOptions().encodeFormat(arg0);
    }

    @Override
    public GlideOptions override(int arg0, int arg1) {
        return (GlideOptions) super.override(arg0, arg1);
    }

    @Override
    public GlideOptions optionalCircleCrop() {
        return (GlideOptions) super.optionalCircleCrop();
    }

    public static GlideOptions circleCropTransform() {
        if (circleCropTransform == null) {
            // Cached shared circle-crop instance.
            circleCropTransform = (new GlideOptions()).circleCrop().autoClone();
        }

        return circleCropTransform;
    }

    @Override
    public GlideOptions apply(BaseRequestOptions<?> arg0) {
        // Copies into this object the settings explicitly set on the argument; for those settings
        // the argument's values win.
        return (GlideOptions) super.apply(arg0);
    }

    @Override
    public GlideOptions skipMemoryCache(boolean arg0) {
        return (GlideOptions) super.skipMemoryCache(arg0);
    }

    public static GlideOptions placeholderOf(Drawable arg0) {
        return new GlideOptions().placeholder(arg0);
    }

    @Override
    public GlideOptions dontTransform() {
        return (GlideOptions) super.dontTransform();
    }

    @Override
    public GlideOptions priority(Priority arg0) {
        return (GlideOptions) super.priority(arg0);
    }

    public static GlideOptions encodeQualityOf(int arg0) {
        return new GlideOptions().encodeQuality(arg0);
    }

    @Override
    public GlideOptions transform(Transformation<Bitmap> arg0) {
        // Non-optional form: a resource type with no bitmap transformation makes the load fail
        // rather than skipping it.
        return (GlideOptions) super.transform(arg0);
    }

    @Override
    public <Y> GlideOptions optionalTransform(Class<Y> arg0, Transformation<Y> arg1) {
        return (GlideOptions) super.optionalTransform(arg0, arg1);
    }

    @Override
    public GlideOptions fallback(Drawable arg0) {
        return (GlideOptions) super.fallback(arg0);
    }

    @Override
    public GlideOptions fitCenter() {
        return (GlideOptions) super.fitCenter();
    }

    @Override
    public GlideOptions sizeMultiplier(float arg0) {
        // Glide accepts only values from 0 to 1; for example, 0.5 loads at half the target size
        // and a value outside that range throws IllegalArgumentException.
        return (GlideOptions) super.sizeMultiplier(arg0);
    }

    public static GlideOptions sizeMultiplierOf(float arg0) {
        return new GlideOptions().sizeMultiplier(arg0);
    }

    @Override
    public GlideOptions diskCacheStrategy(DiskCacheStrategy arg0) {
        return (GlideOptions) super.diskCacheStrategy(arg0);
    }

    @Override
    public GlideOptions useUnlimitedSourceGeneratorsPool(boolean arg0) {
        return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(arg0);
    }

    @Override
    public GlideOptions frame(long arg0) {
        // Chooses which video frame to decode, as a time in microseconds.
        return (GlideOptions) super.frame(arg0);
    }

    public static GlideOptions fitCenterTransform() {
        if (fitCenterTransform == null) {
            // Cached shared fit-center instance.
            fitCenterTransform = (new GlideOptions()).fitCenter().autoClone();
        }

        return fitCenterTransform;
    }

    @Override
    public GlideOptions autoClone() {
        // Locks the options and turns on copy-on-change; the shared factories rely on this.
        return (GlideOptions) super.autoClone();
    }

    @Override
    public GlideOptions lock() {
        // After locking, modifying calls throw IllegalStateException unless auto-clone is on;
        // clone() gives an unlocked copy.
        return (GlideOptions) super.lock();
    }

    @Override
    public GlideOptions timeout(int arg0) {
        // Timeout in milliseconds for network-backed loads.
        return (GlideOptions) super.timeout(arg0);
    }

    public static GlideOptions timeoutOf(int arg0) {
        return new GlideOptions().timeout(arg0);
    }

    public static GlideOptions frameOf(long arg0) {
        return new GlideOptions().frame(arg0);
    }

    @Override
    public GlideOptions dontAnimate() {
        return (GlideOptions) super.dontAnimate();
    }

    @Override
    public <Y> GlideOptions transform(Class<Y> arg0, Transformation<Y> arg1) {
        // Applies the transformation only to resources of the given class, and fails for that
        // class if it cannot.
        return (GlideOptions) super.transform(arg0, arg1);
    }

    @Override
    public GlideOptions decode(Class<?> arg0) {
        return (GlideOptions) super.decode(arg0);
    }

    @Override
    public GlideOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    @Override
    public GlideOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }

    @Override
    public GlideOptions centerCrop() {
        return (GlideOptions) super.centerCrop();
    }

    @Override
    public GlideOptions centerInside() {
        return (GlideOptions) super.centerInside();
    }

    @Override
    public GlideOptions format(DecodeFormat arg0) {
        return (GlideOptions) super.format(arg0);
    }

    @Override
    public GlideOptions circleCrop() {
        return (GlideOptions) super.circleCrop();
    }

    @Override
    @SafeVarargs
    public final GlideOptions transform(Transformation... arg0) {
        // Several transformations are applied in the given order as one combined transformation;
        // final is again required by @SafeVarargs.
        return (GlideOptions) super.transform(arg0);
    }
}
