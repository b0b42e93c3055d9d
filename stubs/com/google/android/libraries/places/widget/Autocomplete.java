/*
 * Stands in for Places autocomplete (com.google.android.libraries.places), which needs Google's
 * server: the members the app calls, searching place names with the platform Geocoder.
 */
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

/**
 * The result travels in plain extras set by AutocompleteActivity, and the builder ignores its mode
 * and fields, so every intent opens the same list screen.
 */
public final class Autocomplete {

    static final String EXTRA_NAME = "places_name";
    static final String EXTRA_LAT = "places_lat";
    static final String EXTRA_LNG = "places_lng";
    static final String EXTRA_STATUS = "places_status";

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        return new Place(intent.getStringExtra(EXTRA_NAME),
                new LatLng(intent.getDoubleExtra(EXTRA_LAT, 0), intent.getDoubleExtra(EXTRA_LNG, 0)));
    }

    public static Status getStatusFromIntent(Intent intent) {
        return intent.getParcelableExtra(EXTRA_STATUS);
    }

    public static class IntentBuilder {

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
        }

        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class);
        }
    }
}
