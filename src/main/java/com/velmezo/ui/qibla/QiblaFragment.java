/*
 * Finds the distance from the device's location to the Kaaba coordinate and shows it. It also
 * draws both points and a great-circle line on a map that turns with the device's heading.
 * onCreateView checks Google Play services, looks up the rotation vector sensor and requests the
 * map. If location permission is already granted, it starts the location settings check, which
 * onMapReady runs again. A passing check starts location updates, and the first fix sets the
 * distance text and an alert, draws on the map if it is ready, and stops the updates. Permission
 * and settings-dialog results come in through the activity-scoped SettingsViewModel and either
 * retry the check or navigate up.
 */
package com.velmezo.ui.qibla;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import binding.FragmentQiblaBinding;

import com.velmezo.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import data.AlertState;
import model.ActivityResultEvent;

import com.velmezo.utils.AppPreferences;
import util.IconUtils;

import viewmodel.SettingsViewModel;

import java.text.NumberFormat;
import java.util.Locale;

public class QiblaFragment extends Fragment implements
    View.OnClickListener,
    OnMapReadyCallback,
    SensorEventListener {

  /**
   * Obtained only when Google Play services are available, so it stays null otherwise;
   * registerSensor and unregisterSensor reach it only after a listener has been registered.
   */
  private SensorManager sensorManager;
  private Sensor rotationSensor;
  /**
   * getRotationMatrixFromVector fills this 4x4 matrix, and getOrientation reads it; orientation[0]
   * then holds the azimuth in radians.
   */
  private final float[] rotationMatrix = new float[16];
  private final float[] orientation = new float[3];

  /**
   * Tracks whether this fragment is registered with the sensor manager, so that repeated register
   * or unregister calls from onResume, onPause and the first fix do nothing.
   */
  private boolean listening = false;

  /**
   * Null until onMapReady runs; sensor registration and all drawing wait on it.
   */
  private GoogleMap map;
  private FusedLocationProviderClient locationClient;
  /**
   * Built by checkLocationSettings and reused by startLocationTracking, so a settings check must
   * run before tracking starts.
   */
  private LocationRequest locationRequest;
  private LocationCallback locationCallback;

  private FragmentQiblaBinding binding;
  /**
   * Uses Arabic or English digits with grouping off, so 4322 km prints as "4322" and not "4,322".
   */
  private NumberFormat distanceFormat;
  private FirebaseAnalytics analytics;

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // Enabled from the start and tied to this fragment's lifecycle, so system back does the same
    // navigateUp as the on-screen back button.
    OnBackPressedCallback callback = new OnBackPressedCallback(true) {
      @Override
      public void handleOnBackPressed() {
        navigateBack();
      }
    };

    requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The model is scoped to the activity, so the permission and resolution results that the
    // activity publishes reach this fragment through the LiveData observed below.
    SettingsViewModel settingsViewModel = new ViewModelProvider(requireActivity()).get(SettingsViewModel.class);
    settingsViewModel.setCurrentFragment(QiblaFragment.class.getName());
    settingsViewModel.setShowBanner(false);

    // A false value means permission was refused, and the screen is left.
    settingsViewModel.getLocationGranted().observe(getViewLifecycleOwner(), this::onPermissionResult);
    settingsViewModel.getActivityResult().observe(getViewLifecycleOwner(), this::onResolutionResult);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    analytics = FirebaseAnalytics.getInstance(requireContext());
    binding = FragmentQiblaBinding.inflate(inflater);
    binding.btnBack.setOnClickListener(this);
    // Shows "..." in place of the distance until the first location fix replaces it.
    binding.distanceText.setText(String.format(getString(R.string.qibla_message_distance), "..."));

    Locale locale = (new AppPreferences(requireContext())).isUseNumberFormatArabic() ? new Locale("ar") : Locale.ENGLISH;
    distanceFormat = NumberFormat.getInstance(locale);
    distanceFormat.setGroupingUsed(false);
    // Alert 1201 (waiting) shows first and stays until a later step replaces it.
    showAlert(new AlertState(1201, getString(R.string.qibla_warn_please_wait_db)));

    GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
    int connectionResult = availability.isGooglePlayServicesAvailable(requireContext());
    // Map, sensor and location work all need Play services; otherwise only an alert appears, 1203
    // when an update is required and 1204 for any other failure.
    if (connectionResult == ConnectionResult.SUCCESS) {
      sensorManager = (SensorManager) requireActivity().getSystemService(Context.SENSOR_SERVICE);
      if (sensorManager != null) {
        // rotationSensor stays null when the device has no rotation vector sensor, so no listener
        // is registered and the first fix shows alert 1206.
        this.rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
      }
      SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
      if (mapFragment != null) {
        // onMapReady is called later, once the map can be used.
        mapFragment.getMapAsync(this);
      }
      // the distance needs no map: it is found even where the map never becomes ready
      if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
          || ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
        checkLocationSettings();
      }
    } else {
      AlertState alertState = connectionResult == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED ?
          new AlertState(1203, getString(R.string.qibla_error_google_service_update)) :
          new AlertState(1204, getString(R.string.qibla_error_google_service_require));
      showAlert(alertState);
    }
    return binding.getRoot();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stops updates that are still pending, such as when the fragment is destroyed before the
    // first fix arrived.
    if (locationClient != null && locationCallback != null) {
      locationClient.removeLocationUpdates(locationCallback);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Sensor listening follows the resumed state; onResume registers it again, but only once the
    // map is ready.
    unregisterSensor();
  }

  @Override
  public void onResume() {
    super.onResume();
    registerSensor();
  }

  @Override
  public void onClick(View view) {
    if (view == binding.btnBack) {
      analytics.logEvent("press_btn_back", null);
      navigateBack();
    }
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    // Turns the rotation vector into a rotation matrix and then into azimuth, pitch and roll; only
    // the azimuth in orientation[0] is used.
    SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
    SensorManager.getOrientation(rotationMatrix, orientation);

    float oldBearing = map != null ?
        map.getCameraPosition().bearing : 0;
    // The azimuth in radians becomes degrees, so -π/2 becomes -90.
    float newBearing = Double.valueOf(Math.toDegrees(orientation[0])).floatValue();

    // Small jitter is ignored: 44.8 and 45.3 both round to 45, and the camera is not moved.
    if (Math.round(oldBearing) == Math.round(newBearing)) {
      return;
    }
    CameraPosition currentCamPos = map.getCameraPosition();

    // Keeps the current target, zoom and tilt and changes only the bearing, so the map turns to
    // follow the device's heading.
    CameraPosition camPos = new CameraPosition(
        currentCamPos.target,
        currentCamPos.zoom,
        currentCamPos.tilt,
        newBearing
    );

    CameraUpdate camUpdate = CameraUpdateFactory.newCameraPosition(camPos);
    // moveCamera jumps at once without animation, which suits updates at SENSOR_DELAY_UI rate.
    map.moveCamera(camUpdate);
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  // set up the maps
  @SuppressLint("MissingPermission")
  @Override
  public void onMapReady(@NonNull GoogleMap googleMap) {
    this.map = googleMap;
    // Loads the map style from a raw resource that has no labels.
    MapStyleOptions mapStyleOptions = MapStyleOptions.loadRawResourceStyle(
        requireContext(),
        R.raw.maps_without_labels
    );
    this.map.setMapStyle(mapStyleOptions);

    boolean locationPermitted = ContextCompat.checkSelfPermission(
        requireContext(),
        Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
        requireContext(),
        Manifest.permission.ACCESS_COARSE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED;

    // Without location permission, the map keeps only its style; the location layer and settings
    // check are skipped.
    if (!locationPermitted) {
      return;
    }

    // Turns on the device location dot, shows zoom controls and hides the built-in compass and
    // my-location button.
    map.setMyLocationEnabled(true);
    UiSettings uiSettings = map.getUiSettings();
    uiSettings.setZoomControlsEnabled(true);
    uiSettings.setCompassEnabled(false);
    uiSettings.setMyLocationButtonEnabled(false);

    // May run a second time after the call in onCreateView, and each passing check starts tracking
    // again.
    checkLocationSettings();
  }

  private void navigateBack() {
    NavController navController = Navigation.findNavController(requireView());
    navController.navigateUp();
  }

  @SuppressLint("MissingPermission")
  private void checkLocationSettings() {
    try {
      // Asks for high-accuracy fixes, with both intervals taken from integer resources.
      locationRequest = new LocationRequest();
      locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
      locationRequest.setInterval(getResources().getInteger(
          R.integer.location_update_interval));
      locationRequest.setFastestInterval(getResources().getInteger(
          R.integer.location_fastest_interval));

      LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
          .addLocationRequest(locationRequest);
      builder.addLocationRequest(locationRequest);

      // Asks Play services whether the device's location settings meet this request; success and
      // failure go to the two handlers below.
      Task<LocationSettingsResponse> settingsCheck = LocationServices
          .getSettingsClient(requireActivity())
          .checkLocationSettings(builder.build());

      // Registered with the activity, so these listeners are removed when the activity stops.
      settingsCheck.addOnSuccessListener(requireActivity(), this::onLocationSettingsSuccess)
          .addOnFailureListener(requireActivity(), this::onLocationSettingsFailure);
    } catch (Exception e) {
      // Failures are only printed, so the wait alert stays on screen.
      e.printStackTrace();
    }
  }

  @SuppressLint("MissingPermission")
  private void startLocationTracking() {
    // A new client replaces any earlier one, and onDestroy removes updates only from the latest
    // client and callback.
    locationClient = LocationServices.getFusedLocationProviderClient(requireActivity());
    // Alert 1202 tells the user a GPS fix is being awaited.
    showAlert(new AlertState(1202, getString(R.string.qibla_warn_please_wait_gps)));

    locationCallback = new LocationCallback() {
      @Override
      public void onLocationAvailability(@NonNull LocationAvailability locationAvailability) {
        super.onLocationAvailability(locationAvailability);
      }

      @Override
      public void onLocationResult(@NonNull LocationResult locationResult) {
        // Uses only the newest location in the delivered batch.
        Location location = locationResult.getLastLocation();

        LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());

        // The first fix registers the sensor if the map is ready and nothing is listening yet.
        registerSensor();
        // kaaba co-ordinate
        LatLng kaaba = new LatLng(21.4224698, 39.8262066);
        Location kaabaLocation = new Location(getString(R.string.qibla_kaaba));
        kaabaLocation.setLatitude(kaaba.latitude);
        kaabaLocation.setLongitude(kaaba.longitude);

        Location userLocation = new Location(getString(R.string.qibla_my_location));
        userLocation.setLatitude(currentLatLng.latitude);
        userLocation.setLongitude(currentLatLng.longitude);

        // distanceTo returns metres as a float; dividing by 1000 gives kilometres, so 4321567.8 m
        // becomes 4321.5678 and rounds to 4322.
        long distance = Math.round((userLocation.distanceTo(kaabaLocation)) / 1000);

        String finalDistance = "" + distanceFormat.format(distance);
        AlertState alertState;
        // The distance text is the same either way; the alert is 1206 without an orientation
        // sensor and 1207 (calibrate) with one.
        if (rotationSensor == null) {
          binding.distanceText.setText(String.format(getString(R.string.qibla_message_distance), finalDistance));
          alertState = new AlertState(1206, getString(R.string.qibla_error_orientation_not_found));
        } else {
          binding.distanceText.setText(String.format(getString(R.string.qibla_message_distance), finalDistance));
          alertState = new AlertState(1207, getString(R.string.qibla_message_calibrate));
        }
        showAlert(alertState);
        // Without a map there is nothing to draw, so updates stop after the distance has been
        // shown.
        if (map == null) {
          locationClient.removeLocationUpdates(this);
          return;
        }
        // Clears earlier markers and lines before drawing, so repeated fixes do not stack
        // overlays.
        map.clear();
        int iconColor = ContextCompat.getColor(requireContext(), R.color.qibla_icon_color);
        map.addMarker(
            new MarkerOptions()
                .icon(IconUtils.getTintedMarkerIcon(requireContext(), R.drawable.ic_very_large_almasjid_alharam, iconColor))
                .title(getString(R.string.qibla_kaaba))
                .position(kaaba)
        );

        map.addMarker(
            new MarkerOptions()
                .icon(IconUtils.getTintedMarkerIcon(requireContext(), R.drawable.ic_very_large_direction, iconColor))
                .title(getString(R.string.qibla_my_location))
                .position(currentLatLng)
        );

        // geodesic(true) draws the line along the great circle between the two points and not as a
        // straight line on the projection.
        PolylineOptions polyline = new PolylineOptions()
            .geodesic(true)
            .add(currentLatLng)
            .add(kaaba)
            .color(ContextCompat.getColor(requireContext(), R.color.qibla_polyline_color));

        map.addPolyline(polyline);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
            currentLatLng, 13f
        );

        // Centres on the user at zoom level 13.
        map.moveCamera(cameraUpdate);
        // Stops updates after the first drawn fix, so tracking gives a single result.
        if (locationClient != null) {
          locationClient.removeLocationUpdates(this);
        }
      }
    };

    // Checks permission again before requesting updates, and returns without a request if it is
    // missing.
    boolean locationPermitted = ContextCompat.checkSelfPermission(
        requireContext(),
        Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
        requireContext(),
        Manifest.permission.ACCESS_COARSE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED;

    if (!locationPermitted) {
      return;
    }
    // Callbacks arrive on the current thread's looper.
    locationClient.requestLocationUpdates(locationRequest, locationCallback,
        Looper.myLooper());
  }

  private void onLocationSettingsSuccess(LocationSettingsResponse locationSettingsResponse) {
    startLocationTracking();
  }

  private void onLocationSettingsFailure(Exception e) {
    // Reads the status code, which decides whether the settings can be fixed.
    int statusCode = ((ApiException) e).getStatusCode();
    switch (statusCode) {
      case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
        try {
          ResolvableApiException resolvable = (ResolvableApiException) e;
          // Shows the system dialog for changing location settings; its result comes back with
          // request code 10104 and is handled in onResolutionResult.
          resolvable.startResolutionForResult(
              requireActivity(),
              10104);
        } catch (IntentSender.SendIntentException sendEx) {
          sendEx.printStackTrace();
        }

        break;
      case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
        // The settings cannot be changed from here, so alert 1205 asks the user to enable GPS;
        // other status codes do nothing.
        showAlert(new AlertState(1205, getString(R.string.qibla_error_enable_gps)));
        break;
    }
  }

  // callbacks
  private void onPermissionResult(Boolean success) {
    if (success) {
      return;
    }
    // Permission was refused, so the screen is left.
    NavController navController = Navigation.findNavController(requireView());
    navController.navigateUp();
  }

  private void onResolutionResult(ActivityResultEvent result) {
    // Skips null events and results for other request codes; 10104 is the code passed to
    // startResolutionForResult.
    if (result == null || result.getRequestCode() != 10104) {
      return;
    }

    if (result.getResultCode() == Activity.RESULT_OK) {
      // The user accepted the change, so the check runs again and should now pass and start
      // tracking.
      checkLocationSettings();
    } else {
      NavController navController = Navigation.findNavController(requireView());
      navController.navigateUp();
    }
  }

  private void registerSensor() {
    // Registers only once the map exists and the fragment is not already listening; nothing
    // happens when there is no sensor.
    if (map == null || listening) {
      return;
    }
    if (rotationSensor != null) {
      sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_UI);
      listening = true;
    }
  }

  private void unregisterSensor() {
    if (listening) {
      sensorManager.unregisterListener(this);
      listening = false;
    }
  }

  private void showAlert(AlertState alertState) {
    // 1200 means no alert
    if (alertState == null || alertState.getCode() == 1200) {
      // Resets the text and icon and hides the container.
      binding.alertText.setText("");
      binding.alertIcon.setImageResource(R.drawable.ic_alert_alert);
      binding.alertContainer.setVisibility(View.GONE);
      return;
    }

    // The error icon is the default, used for codes 1203 and 1204.
    int icon = R.drawable.ic_alert_error;
    if (alertState.getCode() == 1203 || alertState.getCode() == 1204) {
      // Google Play services missing or outdated
      binding.alertContainer.setVisibility(View.VISIBLE);
      binding.alertIcon.setImageResource(icon);
    } else if (alertState.getCode() == 1201 || alertState.getCode() == 1202) {
      // waiting for data or location
      binding.alertContainer.setVisibility(View.VISIBLE);
      icon = R.drawable.ic_alert_wait;
      binding.alertIcon.setImageResource(icon);
    } else if (alertState.getCode() == 1207) {
      binding.alertContainer.setVisibility(View.VISIBLE);
      icon = R.drawable.ic_alert_calibrate;
      binding.alertIcon.setImageResource(icon);
    } else if (alertState.getCode() == 1205 || alertState.getCode() == 1206) {
      // GPS unavailable or no orientation sensor
      binding.alertContainer.setVisibility(View.VISIBLE);
      icon = R.drawable.ic_alert_alert;
      binding.alertIcon.setImageResource(icon);
    } else {
      // Unknown codes leave the alert exactly as it was, including its text.
      return;
    }

    // The message is set only for the codes handled above.
    binding.alertText.setText(alertState.getMessage());
  }
}
