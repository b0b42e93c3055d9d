/*
 * Stands in for Play services location (com.google.android.gms:play-services-location), which
 * needs the Play services app to answer: the members the app calls, answered from the platform
 * LocationManager.
 */
package com.google.android.gms.location;


import com.google.android.gms.common.api.CommonStatusCodes;

public final class LocationSettingsStatusCodes extends CommonStatusCodes {

    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}