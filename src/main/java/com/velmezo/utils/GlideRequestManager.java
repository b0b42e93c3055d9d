/*
 * Extends Glide's RequestManager so that it hands out GlideRequestBuilder instances and keeps its
 * default options as AppRequestOptions. The typed entry points cast what the base manager builds.
 * asType, which also serves every as(Class) call, constructs a builder directly from this
 * manager's glide and context.
 */
package com.velmezo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestManager that hands out the app's request builders and options.
 */
public class GlideRequestManager extends RequestManager {
    public GlideRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<Bitmap> asBitmap() {
        // The cast holds only while the base method creates its builder through as(Class), which
        // this class overrides to return GlideRequestBuilder.
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @CheckResult
    @NonNull
    public <ResourceType> GlideRequestBuilder<ResourceType> asType(@NonNull Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<Drawable> loadString(@Nullable String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }
    
    @Override
    protected void setRequestOptions(@NonNull RequestOptions options) {
        // Options that are not already AppRequestOptions are copied into a new AppRequestOptions
        // through withOptions, so the stored defaults always have the app type. An
        // AppRequestOptions argument is stored as given.
        super.setRequestOptions(!(options instanceof com.velmezo.utils.AppRequestOptions) ? new com.velmezo.utils.AppRequestOptions().withOptions(options) : options);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder as(@NonNull Class resourceClass) {
        return this.asType(resourceClass);
    }

    
    @Override
    @CheckResult
    @NonNull
    public RequestBuilder load(@Nullable String string) {
        return this.loadString(string);
    }
}
