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
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions implements Cloneable {
    @CheckResult
    public final AppRequestOptions copy() {
        return (AppRequestOptions) super.l();
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withSizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float multiplier) {
        return (AppRequestOptions) super.sizeMultiplier(multiplier);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withOverride(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withOptions(@NonNull RequestOptions options) {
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
    public final AppRequestOptions formatOption(@NonNull com.bumptech.glide.load.g value) {
        return (AppRequestOptions) super.b(value);
    }

    @CheckResult
    @NonNull
    public final <T> AppRequestOptions setOption(@NonNull Option<T> option, @NonNull T value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.b(transformation);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions resourceClass(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions useAnimationPool(boolean flag) {
        return (AppRequestOptions) super.d(flag);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions dontAnimate() {
        return (AppRequestOptions) super.k();
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions memoryCacheable(boolean flag) {
        return (AppRequestOptions) super.c(flag);
    }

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
    public RequestOptions apply(@NonNull RequestOptions options) {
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
    public RequestOptions b(@NonNull com.bumptech.glide.load.g value) {
        return this.formatOption(value);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions set(@NonNull Option option, @NonNull Object value) {
        return this.setOption(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@NonNull Transformation transformation) {
        return this.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions decode(@NonNull Class resourceClass) {
        return this.resourceClass(resourceClass);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions dontTransform() {
        return (AppRequestOptions) super.j();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions c(boolean flag) {
        return this.memoryCacheable(flag);
    }

    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions centerInside() {
        return (AppRequestOptions) super.i();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions d(boolean flag) {
        return this.useAnimationPool(flag);
    }

    @NonNull
    public final AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.h();
    }

    @NonNull
    public final AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.g();
    }

    @Override
    @NonNull
    public RequestOptions g() {
        return this.centerCrop();
    }

    @Override
    @NonNull
    public RequestOptions h() {
        return this.fitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions i() {
        return this.centerInside();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions j() {
        return this.dontTransform();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions k() {
        return this.dontAnimate();
    }

    @Override
    @CheckResult
    public RequestOptions l() {
        return this.copy();
    }
}
