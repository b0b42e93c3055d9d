/*
 * Extends Glide's RequestBuilder so that chained calls return GlideRequestBuilder. Each override
 * of a base method delegates to a differently named method that calls the superclass
 * implementation and casts the result. The different names keep the override and the super call
 * from calling each other in a loop.
 */
package com.velmezo.utils;

import android.content.Context;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * RequestBuilder whose calls return the app's builder type.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * The constructor is package-private, so builders are created within this package, for example
     * by GlideRequestManager.asType.
     */
    GlideRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> copy() {
        // Calls super.clone(), because clone() below forwards here and calling it would recurse
        // without end.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> withOptions(@NonNull BaseRequestOptions<?> options) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(options);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> loadModel(@Nullable Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> loadString(@Nullable String string) {
        return (GlideRequestBuilder<TranscodeType>) super.load(string);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder apply(@NonNull BaseRequestOptions<?> options) {
        return this.withOptions(options);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder load(@Nullable Object model) {
        return this.loadModel(model);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder load(@Nullable String string) {
        return this.loadString(string);
    }

    @Override
    @CheckResult
    public RequestBuilder clone() {
        return this.copy();
    }
}
