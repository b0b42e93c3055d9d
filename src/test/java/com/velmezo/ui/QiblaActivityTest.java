/*
 * Checks QiblaActivity on its own under Robolectric, using QiblaNearbyTest's PlayServicesPresent
 * shadow and its FakeMap in place of the real map. Each test grants fine location and registers a
 * rotation-vector sensor before building the activity. It then turns GPS on in the activity's own
 * LocationManager and hands the screen the fake map through onMapReady. The first test reads the
 * distance in the title, the drawn line, the camera target, and the camera bearing after a sensor
 * event. The second leaves the screen and runs the lifecycle to its end, then checks that no
 * location listener remains.
 */
package com.velmezo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.velmezo.QiblaActivity;
import com.velmezo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The old Qibla screen, started as MainActivity starts it, on QiblaNearbyTest's Play services and map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QiblaNearbyTest.PlayServicesPresent.class)
public class QiblaActivityTest {

    @Test
    public void showsTheWayFromTheLocationAndTurnsWithTheSensor() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added before setup, so it is already registered when the activity is
        // created.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        // The activity is built from an explicit Intent for QiblaActivity.
        QiblaActivity qibla = Robolectric.buildActivity(QiblaActivity.class, new Intent(app, QiblaActivity.class)).setup().get();

        // GPS on with a fix in Paris, in the screen's own LocationManager
        Location paris = new Location(LocationManager.GPS_PROVIDER);
        paris.setLatitude(48.8566);
        paris.setLongitude(2.3522);
        // The LocationManager comes from the activity, and its fix is set only after setup; the
        // title and line asserted below appear once onMapReady has run.
        LocationManager locations = (LocationManager) qibla.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, paris);

        QiblaNearbyTest.FakeMap map = new QiblaNearbyTest.FakeMap();
        qibla.onMapReady(map.map);
        // 4497 km is the distance from the Paris fix to the line's far end, written in whole
        // kilometres after the qibla title.
        assertEquals(app.getString(R.string.qibla) + " (4497 km)", ((TextView) qibla.findViewById(R.id.tvTitle)).getText().toString());
        // Index 2 is the third object the fake map recorded from addMarker or addPolyline; here it
        // is a PolylineOptions running from the fix to the Makkah point.
        PolylineOptions line = (PolylineOptions) map.drawn.get(2);
        assertEquals(new LatLng(48.8566, 2.3522), line.getPoints().get(0));
        assertEquals(new LatLng(21.4224698, 39.8262066), line.getPoints().get(1));
        // FakeMap stores whatever CameraPosition moveCamera receives, so target shows where the
        // screen centred the map.
        assertEquals(new LatLng(48.8566, 2.3522), map.camera.target);

        // the device turned 90 degrees west of north: the map turns with it
        float half = (float) Math.sqrt(0.5);
        // The vector (0, 0, √0.5, √0.5) is a turn of 90 degrees about the vertical axis. The
        // expected bearing is minus that angle modulo 360: -90 + 360 = 270, within half a degree.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR))
                .setValues(new float[]{0, 0, half, half}).build());
        assertEquals(270, map.camera.bearing, 0.5);
    }

    @Test
    public void leavingStopsTheLocationUpdates() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        ActivityController<QiblaActivity> controller = Robolectric.buildActivity(QiblaActivity.class).setup();
        LocationManager locations = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is on but no fix is set, so the screen is only asked to start listening.
        controller.get().onMapReady(new QiblaNearbyTest.FakeMap().map);

        // The back press comes before pause, stop and destroy, as when a user leaves the screen.
        // Afterwards the shadow LocationManager must list no update listener.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }
}
