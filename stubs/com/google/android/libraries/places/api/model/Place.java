/*
 * Stands in for Places autocomplete (com.google.android.libraries.places), which needs Google's
 * server: the members the app calls, searching place names with the platform Geocoder.
 */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {

    public enum Field { NAME, LAT_LNG }

    private final String name;
    private final LatLng latLng;

    public Place(String name, LatLng latLng) {
        this.name = name;
        this.latLng = latLng;
    }

    public String getName() {
        return name;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}