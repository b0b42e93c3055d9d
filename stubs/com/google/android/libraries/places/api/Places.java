/*
 * Stands in for Places autocomplete (com.google.android.libraries.places), which needs Google's
 * server: the members the app calls, searching place names with the platform Geocoder.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static boolean initialized;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}