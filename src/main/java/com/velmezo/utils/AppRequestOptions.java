/*
 * Extends Glide's RequestOptions so that chained option calls return AppRequestOptions instead of
 * the base type. Each app-typed method calls the superclass implementation directly and casts the
 * result. Each override of a base fluent method only forwards to its app-typed counterpart, so
 * both names end in the same superclass logic. The casts succeed as long as the superclass returns
 * this object or a clone of it.
 */
package com.velmezo.utils;

import android.graphics.Bitmap;
import androidx.annotation.CheckResult;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions implements Cloneable {
    /**
     * Calls super.clone() rather than clone(): clone() at the end of this class forwards here, so
     * the unqualified call would loop until the stack overflows.
     */
    @CheckResult
    public final AppRequestOptions copy() {
        return (AppRequestOptions) super.clone();
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withSizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float multiplier) {
        // Every app-typed method uses super. An unqualified call would dispatch back into this
        // class, to the forwarding override or to the method itself, and recurse without end.
        return (AppRequestOptions) super.sizeMultiplier(multiplier);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withOverride(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withOptions(@NonNull BaseRequestOptions<?> options) {
        return (AppRequestOptions) super.apply(options);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withPriority(@NonNull Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withDiskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withDownsample(@NonNull DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions formatOption(@NonNull com.bumptech.glide.load.DecodeFormat value) {
        return (AppRequestOptions) super.format(value);
    }

    @CheckResult
    @NonNull
    public final <T> AppRequestOptions setOption(@NonNull Option<T> option, @NonNull T value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withDecode(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions useAnimationPool(boolean flag) {
        return (AppRequestOptions) super.useAnimationPool(flag);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions dontAnimate() {
        return (AppRequestOptions) super.dontAnimate();
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withSkipMemoryCache(boolean flag) {
        return (AppRequestOptions) super.skipMemoryCache(flag);
    }

    /**
     * The declared return type stays RequestOptions to match the base signature. Code holding a
     * plain RequestOptions reference still reaches the same superclass logic through the
     * forwarding call.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions sizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float multiplier) {
        return this.withSizeMultiplier(multiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions override(int width, int height) {
        return this.withOverride(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        return this.withOptions(options);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions priority(@NonNull Priority priority) {
        return this.withPriority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return this.withDiskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return this.withDownsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions format(@NonNull com.bumptech.glide.load.DecodeFormat value) {
        return this.formatOption(value);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions set(@NonNull Option option, @NonNull Object value) {
        // Option and Object are raw here, so the call into the generic setOption is unchecked, and
        // a value of the wrong type for the option is not caught at compile time.
        return this.setOption(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions decode(@NonNull Class resourceClass) {
        return this.withDecode(resourceClass);
    }

    /**
     * This method and the centering methods below override the base method of the same name
     * directly with a narrower return type, so they need no separate forwarding method.
     */
    @CheckResult
    @NonNull
    public final AppRequestOptions dontTransform() {
        return (AppRequestOptions) super.dontTransform();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions skipMemoryCache(boolean flag) {
        return this.withSkipMemoryCache(flag);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    @NonNull
    public final AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @NonNull
    public final AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    /**
     * Routing through copy() means cloning by either name yields an AppRequestOptions.
     */
    @Override
    @CheckResult
    public RequestOptions clone() {
        return this.copy();
    }
}
