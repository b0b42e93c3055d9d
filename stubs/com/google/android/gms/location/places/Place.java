/*
 * Stands in for the legacy Places place (com.google.android.gms.location.places), no longer served:
 * the members PrayerLocationActivity calls, filled from the Places autocomplete stand-in's result.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    CharSequence getName();

    LatLng getLatLng();
}
