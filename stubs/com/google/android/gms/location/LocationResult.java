/*
 * Stands in for Play services location (com.google.android.gms:play-services-location), which
 * needs the Play services app to answer: the members the app calls, answered from the platform
 * LocationManager.
 */
package com.google.android.gms.location;


import android.location.Location;

import java.util.Collections;
import java.util.List;

public final class LocationResult {

    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(Collections.unmodifiableList(locations));
    }

    /** The newest fix of the result, or null when it has none. */
    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}