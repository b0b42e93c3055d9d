package com.velmezo.utils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Returns the app's request manager for an activity.
 */
public final class GlideHelper {
    @NonNull
    public static com.velmezo.utils.GlideRequestManager with(@NonNull FragmentActivity activity) {
        return (com.velmezo.utils.GlideRequestManager) Glide.with(activity);
    }
}
