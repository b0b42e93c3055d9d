/*
 * Shows a map with a line from the user's position to fixed Kaaba coordinates, and turns the map
 * camera to follow the device's rotation sensor. onCreate checks Google Play services and looks
 * for a rotation-vector sensor; if either check fails, it shows an inline alert instead of the
 * map. onMapReady receives the map object and then draws from either the live location or the
 * saved coordinates, depending on whether GPS is enabled. Each draw also registers the sensor
 * listener, and onSensorChanged rewrites the camera position whenever the rounded azimuth changes.
 * The sensor is unregistered in onPause and registered again in onResume.
 */
package com.velmezo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmezo.utils.AppPreferences;
import com.velmezo.utils.LocaleHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Also acts as the LocationListener that receives the updates requested in startLocationUpdates.
 */
public class QiblaActivity extends AppCompatActivity implements
        SensorEventListener, OnMapReadyCallback,
        LocationListener {

    private TextView titleView, alertText;
    private RelativeLayout alertContainer;
    private ImageView alertIcon;

    private Sensor rotationSensor;
    private SensorManager sensorManager;

    /**
     * Stays null until onMapReady runs. registerSensor checks it, so the sensor listener is only registered
     * after the map object is stored.
     */
    private GoogleMap map;

    /**
     * A 16-element array takes the 4x4 form of getRotationMatrixFromVector, which getOrientation
     * accepts.
     */
    private float[] rotationMatrix = new float[16];
    private float[] orientationAngles = new float[3];
    /**
     * Stops repeated registration, since drawQiblaRoute calls registerSensor on every location
     * update.
     */
    private boolean sensorRegistered = false;
    private NumberFormat numberFormat;

    private AppPreferences settings;
    private LocationManager locationManager;
    /**
     * Non-null only when a real fix is available. Only then does the title show a distance.
     */
    private Location lastLocation;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Falls back to the coordinates stored in preferences when no live fix is used.
     */
    private void moveToSavedLocation() {
        drawQiblaRoute(new LatLng(settings.getLatitude(), settings.getLongitude()));
    }

    private void moveToLocation(Location location) {
        drawQiblaRoute(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    private void drawQiblaRoute(LatLng latLng) {
        // Every redraw tries to register the sensor. The guards in registerSensor turn repeat
        // calls into no-ops.
        registerSensor();

        // Kaaba coordinates
        LatLng kaaba = new LatLng(21.4224698, 39.8262066);
        // The string passed here is the Location provider name; it is used only as a label.
        Location kaabaLocation = new Location(getString(R.string.kaaba));

        kaabaLocation.setLatitude(21.4224698);
        kaabaLocation.setLongitude(39.8262066);

        // distanceTo returns metres; dividing by 1000 and rounding gives whole kilometres. For
        // example, 1,234,567 m becomes 1235 km, shown as "1235" because grouping is off.
        if (lastLocation != null) {
            titleView.setText(String.format(
                    "%s (%s km)",
                    getString(R.string.qibla),
                    numberFormat.format(Math.round(
                            lastLocation.distanceTo(
                                    kaabaLocation
                            ) / 1000.0f
                    ))
            ));
        } else {
            titleView.setText(R.string.qibla);
        }

        if (map == null) {
            return;
        }
        map.clear();
        map.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.kaaba))
                .title(getString(R.string.kaaba))
                .position(kaaba));
        map.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.compass))
                .title(getString(R.string.my_location))
                .position(latLng));
        map.addPolyline(new PolylineOptions()
                .geodesic(true)
                .add(latLng)
                .add(kaaba)
                .color(ContextCompat.getColor(QiblaActivity.this, R.color.qibla_polyline_color))
        );
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10.0f));
    }

    /**
     * Shows the alert container with the given message and icon. Nothing in this class hides it
     * again.
     */
    private void showAlert(String message, Drawable image) {
        alertText.setText(message);
        alertContainer.setVisibility(RelativeLayout.VISIBLE);
        alertIcon.setImageDrawable(image);
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        Criteria criteria = new Criteria();
        // With enabledOnly set to true, only a currently enabled provider can be chosen. The
        // default Criteria puts no other limits on the choice.
        String provider = locationManager.getBestProvider(criteria, true);
        // Draws once straight away from the cached fix, or from the saved coordinates if there is
        // none, before any live update arrives.
        lastLocation = locationManager.getLastKnownLocation(provider);
        if (lastLocation != null) {
            moveToLocation(lastLocation);
        } else {
            moveToSavedLocation();
        }
        // Asks for updates at most every 5 minutes (5*60*1000 ms) and only after a move of 500
        // metres. Each one reaches onLocationChanged.
        locationManager.requestLocationUpdates(provider, 5 * 60 * 1000, 500, this);
    }

    private void registerSensor() {
        // Registers only when the map object is set, a rotation-vector sensor was found in
        // onCreate, and no registration is active. Updates arrive at the SENSOR_DELAY_UI rate.
        if (map != null && !sensorRegistered && rotationSensor != null) {
            sensorManager.registerListener(
                    this,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR),
                    SensorManager.SENSOR_DELAY_UI
            );
            sensorRegistered = true;
        }
    }

    private void unregisterSensor() {
        // Does nothing unless this class registered the listener, and clears the flag so onResume
        // can register again.
        if (sensorRegistered) {
            sensorManager.unregisterListener(this);
            sensorRegistered = false;
        }
    }

    /**
     * Either fine or coarse location permission is enough.
     */
    private boolean hasLocationPermission() {
        return (
                ContextCompat.checkSelfPermission(
                        this,
                        android.Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
        ) ||
                (
                        ContextCompat.checkSelfPermission(
                                this,
                                android.Manifest.permission.ACCESS_COARSE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                );
    }

    /**
     * Leaves for MainActivity and finishes this activity. It is used for back navigation and when
     * location permission is missing.
     */
    private void openMainActivity() {
        Intent intent = new Intent(QiblaActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;

        this.map.getUiSettings().setZoomControlsEnabled(true);
        this.map.getUiSettings().setMyLocationButtonEnabled(true);
        this.map.getUiSettings().setCompassEnabled(true);

        MapStyleOptions mapStyleObject = MapStyleOptions
                .loadRawResourceStyle(
                        this,
                        R.raw.maps
                );

        this.map.setMapStyle(mapStyleObject);
        this.map.setMyLocationEnabled(true);

        showQibla();
    }

    @SuppressLint("MissingPermission")
    private void showQibla() {
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            moveToSavedLocation();
        } else {
            startLocationUpdates();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    /**
     * Accuracy changes are ignored. Only the readings in onSensorChanged are used.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onBackPressed() {
        openMainActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qibla);

        // The permission is checked again in onResume, which also redirects to MainActivity when
        // it is missing.
        if (!hasLocationPermission()) {
            openMainActivity();
            return;
        }

        this.settings = new AppPreferences(QiblaActivity.this);
        this.numberFormat = NumberFormat.getInstance(
                this.settings.isUseNumberFormatArabic() ? new Locale("ar") : Locale.ENGLISH
        );
        // Grouping is turned off so a distance such as 1235 km prints without a separator.
        this.numberFormat.setGroupingUsed(false);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        this.titleView = (TextView) findViewById(R.id.tvTitle);
        this.titleView.setText(R.string.qibla);
        this.alertContainer = (RelativeLayout) findViewById(R.id.containerAlert);
        this.alertText = (TextView) findViewById(R.id.tvAlert);
        this.alertIcon = (ImageView) findViewById(R.id.ivAlert);

        // The status code picks the alert text. SUCCESS leads to the sensor check,
        // SERVICE_VERSION_UPDATE_REQUIRED gives the update message, and any other code keeps the
        // default message.
        int googleServiceStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(QiblaActivity.this);
        int errorResId = R.string.error_google_service_require;

        switch (googleServiceStatus) {
            case ConnectionResult.SUCCESS:
                this.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                this.rotationSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

                if (this.rotationSensor == null) {
                    errorResId = R.string.error_orientation_not_found;
                } else {
                    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                            .findFragmentById(R.id.map);
                    mapFragment.getMapAsync(this);
                    this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    // The distance needs no map: it is shown even where the map never becomes ready.
                    showQibla();
                    // Returns early so the alert below is shown only on a failure path. The
                    // LocationManager is needed later by onMapReady.
                    return;
                }
                break;

            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                errorResId = R.string.error_google_service_update;
                break;
        }

        // Reached when Play services are unavailable or need an update, or when no rotation-vector
        // sensor exists.
        showAlert(getString(errorResId), ContextCompat.getDrawable(this, R.drawable.alert_error));
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stored before the redraw so that drawQiblaRoute can compute the distance title from this
        // fix.
        this.lastLocation = location;
        moveToLocation(location);
    }

    @Override
    protected void onDestroy() {
        // The updates requested in startLocationUpdates end with the screen.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The sensor listener is removed while paused. onResume registers it again, provided the
        // map object is already set.
        unregisterSensor();
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Permission can be revoked while the activity is in the background, so it is checked
        // again on every resume.
        if (!hasLocationPermission()) {
            openMainActivity();
        } else {
            registerSensor();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Converts the rotation vector to a rotation matrix, then to orientation angles.
        // orientationAngles[0] is the azimuth in radians, in the range -π to π.
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        SensorManager.getOrientation(rotationMatrix, orientationAngles);
        // The value already held by the map is compared with the sensor azimuth in degrees. When
        // map is null, 0 is used.
        float bearing = (map != null) ? map.getCameraPosition().bearing : 0.0f;
        float degrees = (float) Math.toDegrees(orientationAngles[0]);
        // The camera is updated only when the two values differ after rounding to whole degrees,
        // which avoids redundant camera moves on sensor jitter.
        if (Math.round(bearing) == Math.round(degrees)) {
            return;
        }
        CameraPosition cameraPosition = map.getCameraPosition();
        // Copies the first three fields of the current position and passes the azimuth in degrees
        // as the last constructor argument, then moves the camera to the result.
        cameraPosition = new CameraPosition(
                cameraPosition.target,
                cameraPosition.zoom,
                cameraPosition.tilt,
                degrees
        );
        map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
}
