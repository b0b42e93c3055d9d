/*
 * Stands in for Play services location (com.google.android.gms:play-services-location), which
 * needs the Play services app to answer: the members the app calls, answered from the platform
 * LocationManager.
 */
package com.google.android.gms.location;


public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}