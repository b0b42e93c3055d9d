/*
 * Stands in for Play services location (com.google.android.gms:play-services-location), which
 * needs the Play services app to answer: the members the app calls, answered from the platform
 * LocationManager.
 */
package com.google.android.gms.location;


public final class LocationAvailability {
}