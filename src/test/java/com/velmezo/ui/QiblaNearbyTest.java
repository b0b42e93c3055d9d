/*
 * Reaches the Qibla and Nearby screens from the home grid with fine location granted. A shadow
 * reports Play services as present. Each screen gets a FakeMap through onMapReady, and GPS fixes
 * are pushed into the activity's LocationManager. FakeMap is built from dynamic proxies of the
 * map's delegate interfaces, which record every marker and polyline added and every camera move.
 * The Nearby tests also start LocalServer and point the app at it. The Home rule stops the server
 * and resets the view-model factory after each test. QiblaActivityTest reuses PlayServicesPresent
 * and FakeMap.
 */
package com.velmezo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.velmezo.ui.Home.idle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.velmezo.R;
import com.velmezo.ui.nearby.NearbyFragment;
import com.velmezo.ui.qibla.QiblaFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import server.LocalServer;

/** Qibla and Nearby as reached from home with the location permission, on a device with Play services. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QiblaNearbyTest.PlayServicesPresent.class)
public class QiblaNearbyTest {

    /** The device has Play services (the location work itself is done by the stand-in in stubs/). */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            // SUCCESS for any context, so the screens take their Play services path.
            return ConnectionResult.SUCCESS;
        }
    }

    /** Plays the part of the Play services app's map: records what the screen draws. */
    static class FakeMap {
        /**
         * Marker and polyline options in the order the screen added them; clear empties the list,
         * so indexes count from the last clear.
         */
        final List<Object> drawn = new ArrayList<>();
        /**
         * Starts at (0, 0), zoom 2, no tilt or bearing, until the screen moves the camera.
         */
        CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
        /**
         * The map delegate is a proxy; each call reaches this switch by method name. Calls not
         * listed return null, which proxy turns into a default value.
         */
        final GoogleMap map = new GoogleMap(proxy(IGoogleMapDelegate.class, (name, args) -> {
            switch (name) {
                case "getCameraPosition": return camera;
                // Camera updates made by the factory below wrap a CameraPosition, so unwrapping
                // the update yields the new camera.
                case "moveCamera": camera = (CameraPosition) ObjectWrapper.unwrap((com.google.android.gms.dynamic.IObjectWrapper) args[0]); return null;
                // The options themselves are kept. The null result becomes a do-nothing proxy of
                // the returned delegate interface, so the screen gets a usable object back.
                case "addMarker": case "addPolyline": drawn.add(args[0]); return null;
                case "clear": drawn.clear(); return null;
                default: return null;
            }
        }));

        FakeMap() {
            // The camera-update and bitmap-descriptor factories get proxies here. newLatLngZoom
            // builds a CameraPosition from its target and zoom; any other update wraps its first
            // argument unchanged. Each new FakeMap replaces these factory delegates.
            CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (name, args) -> ObjectWrapper.wrap(
                    name.equals("newLatLngZoom") ? new CameraPosition((LatLng) args[0], (Float) args[1], 0, 0) : args[0])));
            BitmapDescriptorFactory.zza(proxy(zze.class, (name, args) -> ObjectWrapper.wrap(args[0])));
        }
    }

    /**
     * Receives the method name and arguments of each proxied call.
     */
    interface Handler { Object call(String name, Object[] args); }

    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> type, Handler handler) {
        // Every call on the proxy goes to handler by method name.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            Object result = handler.call(m.getName(), args);
            // A null answer is replaced according to the method's return type: an interface gets
            // another proxy that answers null, so chained calls do not fail.
            if (result == null && m.getReturnType().isInterface()) {
                return proxy(m.getReturnType(), (n, a) -> null);
            }
            // A boolean return gets false, and other non-void primitives get 0.
            if (result == null && m.getReturnType() == boolean.class) return false;
            if (result == null && m.getReturnType().isPrimitive() && m.getReturnType() != void.class) return 0;
            return result;
        });
    }

    @Rule
    public final Home home = new Home();

    // StartActivity passes the granted permission to SettingsViewModel
    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private Fragment open(int title) {
        // Builds StartActivity and taps the entry with this title, then returns the fragment now
        // on top of the nav host.
        home.open(title);
        return home.fragment();
    }

    /**
     * Pushes one GPS fix into the activity's LocationManager, stamped with the current time, then
     * runs the main looper so the screen handles it.
     */
    private void locate(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) home.activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
    }

    private String text(int id) {
        // Looks up the id across the whole window, not only inside one fragment's view.
        return Home.text(home.activity.getWindow().getDecorView(), id);
    }

    @Test
    public void qiblaShowsTheDistanceAndTheLineToMakkahAndTurnsWithTheCompass() {
        // The activity is started first and the sensor is added to its SensorManager before the
        // tap, so QiblaFragment can find the sensor.
        home.start();
        SensorManager sensors = (SensorManager) home.activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        home.tap(R.string.main_action_qibla);
        QiblaFragment qibla = (QiblaFragment) home.fragment();
        // The first fix arrives before any map exists and fills in only the distance text.
        locate(48.8566, 2.3522); // Paris
        assertEquals("Distance to Makkah: 4497 km", text(R.id.distanceText));

        FakeMap fake = new FakeMap();
        qibla.onMapReady(fake.map);
        idle();
        // The fix is sent again after onMapReady, so the line and camera move are drawn on the
        // fake map.
        locate(48.8566, 2.3522);
        PolylineOptions line = (PolylineOptions) fake.drawn.get(2);
        Location from = point(line.getPoints().get(0));
        // The line starts at the fix, and its far end lies about 119 degrees east of north from
        // Paris, within 1 degree.
        assertEquals(119, from.bearingTo(point(line.getPoints().get(1))), 1);
        assertEquals(new LatLng(48.8566, 2.3522), fake.camera.target);

        float heading = 30;
        // A rotation of -30 degrees about the vertical axis. The quaternion's z and w are the sine
        // and cosine of half that angle, and the map bearing should come out as +30.
        double half = Math.toRadians(-heading) / 2;
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR))
                .setValues(new float[]{0, 0, (float) Math.sin(half), (float) Math.cos(half)}).build());
        assertEquals(heading, fake.camera.bearing, 0.5);
    }

    /**
     * A Location with no provider name, used only for its bearingTo and distanceTo.
     */
    private static Location point(LatLng latLng) {
        Location location = new Location("");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        return location;
    }

    /**
     * Polls up to 100 times, 50 ms apart, so about 5 s, running the main looper each time so
     * results from other threads reach the UI. It returns quietly when time runs out and leaves
     * the failure to the asserts that follow.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void nearbyShowsTheMosquesThatTheServerFindsAroundTheLocation() throws Exception {
        // The app is pointed at a LocalServer that is running, so the mosque search gets an
        // answer.
        LocalServer.pointAppAt(LocalServer.start(0));
        NearbyFragment nearby = (NearbyFragment) open(R.string.main_action_nearby);
        FakeMap fake = new FakeMap();
        nearby.onMapReady(fake.map);
        idle();
        locate(-6.2088, 106.8456); // Jakarta
        // Waits until more than one object is drawn, which means markers have arrived.
        waitFor(() -> fake.drawn.size() > 1);

        // Four objects: the first drawn before the search results, then three mosque markers at
        // indexes 1 to 3.
        assertEquals(4, fake.drawn.size());
        Location here = point(new LatLng(-6.2088, 106.8456));
        for (int i = 1; i < 4; i++) {
            MarkerOptions mosque = (MarkerOptions) fake.drawn.get(i);
            assertEquals("Mosque " + i, mosque.getTitle());
            // Each marker is titled "Mosque 1" to "Mosque 3" and lies within 2000 m of the Jakarta
            // fix.
            assertTrue(here.distanceTo(point(mosque.getPosition())) < 2000);
        }
        assertEquals(home.activity.getString(R.string.nearby_msg_go_to_mosque_google), text(R.id.statusText));
    }

    @Test
    public void aFailedSearchShowsTheFailureAndARefusedPermissionLeaves() throws Exception {
        // The server is started and stopped again, so the app holds an address where nothing
        // answers and the search fails.
        LocalServer.pointAppAt(LocalServer.start(0));
        LocalServer.stop();
        open(R.string.main_action_nearby);
        locate(21.0, 39.0);
        waitFor(() -> text(R.id.statusText).equals(home.activity.getString(R.string.nearby_error_load_db)));
        assertEquals(home.activity.getString(R.string.nearby_error_load_db), text(R.id.statusText));
        assertEquals(View.VISIBLE, home.activity.findViewById(R.id.statusLayout).getVisibility());

        // A denied answer to request 1002 for fine location sends navigation back to the home
        // destination.
        home.activity.onRequestPermissionsResult(1002, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(R.id.startFragment, home.nav().getCurrentDestination().getId());
    }
}
