/*
 * Stands in for the legacy place picker (com.google.android.gms.location.places.ui), no longer served:
 * the members PrayerLocationActivity calls. The search screen and its result are those of the Places
 * autocomplete stand-in, which finds places with the platform Geocoder.
 */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.Arrays;

public class PlaceAutocomplete {

    public static final int MODE_FULLSCREEN = 1;
    public static final int MODE_OVERLAY = 2;
    public static final int RESULT_ERROR = 2;

    public static Place getPlace(Context context, Intent intent) {
        final com.google.android.libraries.places.api.model.Place place = Autocomplete.getPlaceFromIntent(intent);
        return new Place() {
            @Override
            public CharSequence getName() {
                return place.getName();
            }

            @Override
            public LatLng getLatLng() {
                return place.getLatLng();
            }
        };
    }

    public static Status getStatus(Context context, Intent intent) {
        return Autocomplete.getStatusFromIntent(intent);
    }

    public static class IntentBuilder {

        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        /**
         * Never throws either declared exception in this stub, unlike the Play services place
         * picker, which throws them when Play services is missing or needs repair; the search here
         * asks only for the name and location.
         */
        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Autocomplete.IntentBuilder(mode == MODE_OVERLAY ? AutocompleteActivityMode.OVERLAY : AutocompleteActivityMode.FULLSCREEN,
                    Arrays.asList(com.google.android.libraries.places.api.model.Place.Field.NAME,
                            com.google.android.libraries.places.api.model.Place.Field.LAT_LNG)).build(activity);
        }
    }
}
