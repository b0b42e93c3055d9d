/*
 * Stands in for Play services location (com.google.android.gms:play-services-location), which
 * needs the Play services app to answer: the members the app calls, answered from the platform
 * LocationManager.
 */
package com.google.android.gms.location;


import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fixes come straight from the platform LocationManager, not from Play services' fused provider:
 * only GPS (for high accuracy) and network fixes arrive, and onLocationAvailability is never
 * called, unlike the library.
 */
public class FusedLocationProviderClient {

    private static final Map<LocationCallback, LocationListener> LISTENERS = new HashMap<>();

    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The platform providers that serve the requests: GPS for high accuracy, and the network. */
    static List<String> providers(List<LocationRequest> requests) {
        List<String> providers = new ArrayList<>();
        for (LocationRequest request : requests) {
            if (request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY && !providers.contains(LocationManager.GPS_PROVIDER)) {
                providers.add(LocationManager.GPS_PROVIDER);
            }
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        return providers;
    }

    /** Each fix of an enabled provider reaches the callback on the looper, as a result of one location. */
    @SuppressWarnings("MissingPermission")
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        for (String provider : providers(Collections.singletonList(request))) {
            if (manager.getAllProviders().contains(provider) && manager.isProviderEnabled(provider)) {
                // The minimum time is the request's fastest interval and its interval is ignored;
                // a provider that is off at this moment is never registered, even if it is turned
                // on later.
                manager.requestLocationUpdates(provider, request.getFastestInterval(), 0, listener,
                        looper != null ? looper : Looper.getMainLooper());
            }
        }
        synchronized (LISTENERS) {
            LISTENERS.put(callback, listener);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (LISTENERS) {
            listener = LISTENERS.remove(callback);
        }
        if (listener != null) {
            manager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }
}
