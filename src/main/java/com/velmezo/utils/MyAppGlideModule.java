/*
 * Extends AppGlideModule with no overrides, so every Glide default applies.
 */
package com.velmezo.utils;

public final class MyAppGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
