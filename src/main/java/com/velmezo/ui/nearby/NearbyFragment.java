/*
 * Finds the device's location and shows nearby mosques on a map, with a status banner for each
 * stage. On creation it checks Play services. When they are available, it requests the map
 * asynchronously and, if location permission is held, checks location settings; success starts a
 * one-shot location fix, and failure may ask the user to change settings. The fix is passed to the
 * activity-scoped NearbyViewModel, whose search-response LiveData leads to handleSearchResponse,
 * which adds markers from one of two JSON layouts. SettingsViewModel supplies permission and
 * activity-result events, and a denied permission or a declined settings change pops back.
 */
package com.velmezo.ui.nearby;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import binding.FragmentNearbyBinding;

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
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

import model.NearbyStatus;
import model.ActivityResultEvent;
import model.SearchResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.IconUtils;
import viewmodel.SettingsViewModel;

public class NearbyFragment extends Fragment implements View.OnClickListener, OnMapReadyCallback {

    private FragmentNearbyBinding binding;
    private FirebaseAnalytics analytics;
    private NearbyViewModel viewModel;

    /**
     * Null until onMapReady; marker loops skip every entry while it is null, so results that
     * arrive first only update the status.
     */
    private GoogleMap map;
    /**
     * Rebuilt on every startLocationUpdates call and reused by startLocating for the actual
     * location request.
     */
    private LocationRequest locationRequest;
    /**
     * Replaced on each startLocating call after the previous callback is removed, so only the
     * newest callback is tracked here; onDestroy unregisters that one.
     */
    private FusedLocationProviderClient locationClient;
    private LocationCallback locationCallback;

    // Source 1 is a Google Places response, source 2 a Foursquare response
    private void handleSearchResponse(SearchResponse result) {

        // Reads a top-level "status" string. "OK" adds one marker per entry of "results", using
        // geometry.location lat and lng. "ZERO_RESULTS", "OVER_QUERY_LIMIT" and any other value
        // each map to their own status code.
        if (result.getSource() == 1) {
            try {
                NearbyStatus status;
                // The success toast is shown before any entry is parsed. If a JSON error occurs
                // partway through the list, the toast and any markers already added remain, and
                // the catch below replaces the status with the load error.
                if (result.getData().getString("status").equalsIgnoreCase("OK")) {
                    Toast.makeText(requireActivity(), getString(R.string.nearby_warn_data_updated_successfully), Toast.LENGTH_SHORT).show();
                    status = new NearbyStatus(0x0000051D);
                    JSONArray places = result.getData().getJSONArray("results");

                    for (int i = 0; i < places.length(); i++) {
                        // The map check sits inside the loop, so no entry is even parsed while the
                        // map is not ready.
                        if (map != null) {
                            JSONObject place = (JSONObject) places.get(i);
                            JSONObject coordinate = place.getJSONObject("geometry").getJSONObject("location");
                            MarkerOptions mosque = new MarkerOptions();
                            mosque.title(place.getString("name"));
                            mosque.icon(IconUtils.getTintedMarkerIcon(requireContext(), R.drawable.ic_large_marker_mosque,
                                    ContextCompat.getColor(requireContext(), R.color.nearby_icon_color)));
                            // Coordinates are read with getString and then parsed, which accepts
                            // both JSON numbers and numeric strings.
                            mosque.position(new LatLng(Double.parseDouble(coordinate.getString("lat")),
                                    Double.parseDouble(coordinate.getString("lng"))));
                            map.addMarker(mosque);
                        }
                    }
                } else if (result.getData().getString("status").equalsIgnoreCase("ZERO_RESULTS")) {
                    status = new NearbyStatus(0x0000051C);
                } else if (result.getData().getString("status").equalsIgnoreCase("OVER_QUERY_LIMIT")) {
                    // This code is shared with the rate-limit and quota errors of the other
                    // response layout.
                    status = new NearbyStatus(0x0000051F);
                } else {
                    status = new NearbyStatus(0x00000520);
                }

                showStatus(status);

            } catch (JSONException e) {
                e.printStackTrace();
                // A missing key or wrong type anywhere in the response ends here with the status
                // that showStatus renders as the load error.
                showStatus(new NearbyStatus(0x0000051A));
            }
        } else if (result.getSource() == 2) {
            try {
                // Defaults to empty when meta has no errorType, so the comparisons below never see
                // null.
                String errorType = "";
                NearbyStatus status;
                // This layout reports its outcome in meta.code, an int, rather than in a status
                // string.
                JSONObject metaData = result.getData().getJSONObject("meta");
                int statusCode = metaData.getInt("code");

                if (metaData.has("errorType")) {
                    errorType = metaData.getString("errorType");
                }

                // Only code 200 counts as success. Unlike the other layout, success with an empty
                // venues list gets the same status as ZERO_RESULTS rather than the success status.
                if (statusCode == 200) {
                    Toast.makeText(requireActivity(), getString(R.string.nearby_warn_data_updated_successfully), Toast.LENGTH_SHORT).show();
                    JSONArray places = result.getData().getJSONObject("response").getJSONArray("venues");

                    for (int i = 0; i < places.length(); i++) {
                        if (map != null) {
                            JSONObject place = (JSONObject) places.get(i);
                            JSONObject coordinate = place.getJSONObject("location");
                            MarkerOptions mosque = new MarkerOptions();
                            mosque.title(place.getString("name"));
                            mosque.icon(IconUtils.getTintedMarkerIcon(requireContext(), R.drawable.ic_large_marker_mosque,
                                    ContextCompat.getColor(requireContext(), R.color.nearby_icon_color)));
                            mosque.position(new LatLng(Double.parseDouble(coordinate.getString("lat")),
                                    Double.parseDouble(coordinate.getString("lng"))));
                            map.addMarker(mosque);
                        }
                    }

                    if (places.length() > 0) {
                        status = new NearbyStatus(0x0000051E);
                    } else {
                        status = new NearbyStatus(0x0000051C);
                    }
                } else if (errorType.equalsIgnoreCase("rate_limit_exceeded") || errorType.equalsIgnoreCase("quota_exceeded")) {
                    status = new NearbyStatus(0x0000051F);
                } else {
                    status = new NearbyStatus(0x00000520);
                }

                showStatus(status);

            } catch (JSONException e) {
                e.printStackTrace();
                showStatus(new NearbyStatus(0x0000051A));
            }
        }
    }

    private void goBack() {
        Navigation.findNavController(requireView()).popBackStack();
    }

    /**
     * Builds a high-accuracy request with intervals taken from integer resources, then asks the
     * settings client whether device settings satisfy it. Success leads to
     * onLocationSettingsSuccess and failure to onLocationSettingsFailure. Both listeners are
     * registered with the activity, so the Task API drops them when that activity stops. Any
     * exception during setup is only printed.
     */
    private void startLocationUpdates() {
        try {
            locationRequest = new LocationRequest();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(getResources().getInteger(R.integer.location_update_interval));
            locationRequest.setFastestInterval(getResources().getInteger(R.integer.location_fastest_interval));

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            builder.addLocationRequest(locationRequest);

            LocationServices.getSettingsClient(requireActivity()).checkLocationSettings(builder.build())
                    .addOnSuccessListener(requireActivity(), this::onLocationSettingsSuccess)
                    .addOnFailureListener(requireActivity(), this::onLocationSettingsFailure);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the callback from an earlier run before creating a new client and callback, so
     * repeated refreshes and the second start from onMapReady do not stack listeners. It shows the
     * waiting-for-GPS status first; if neither fine nor coarse permission is granted, it returns
     * with that status still showing.
     */
    private void startLocating() {
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
        locationClient = LocationServices.getFusedLocationProviderClient(requireActivity());
        showStatus(new NearbyStatus(0x00000517));
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationAvailability(@NonNull LocationAvailability locationAvailability) {
                super.onLocationAvailability(locationAvailability);
            }

            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Only the last location in the delivered batch is used.
                Location location = locationResult.getLastLocation();
                LatLng currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
                if (map != null) {
                    // Clearing the map removes earlier mosque and position markers before the new
                    // fix is drawn; the camera then centres on the fix at zoom level 13.
                    map.clear();
                    MarkerOptions marker = new MarkerOptions().position(currentLocation).title(getString(R.string.nearby_my_location));
                    map.addMarker(marker);
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 13));
                }

                if (locationClient != null) {
                    // The callback unregisters itself after its first result, so each run yields a
                    // single fix; the refresh button starts a new run.
                    locationClient.removeLocationUpdates(this);
                }

                // Replaces the waiting-for-GPS banner with the status that onCreateView also shows
                // first, before the fix goes to the shared view model.
                showStatus(new NearbyStatus(0x00000516));
                viewModel.setLocation(location);
            }
        };

        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Looper.myLooper is the main looper here, because this is reached from activity-bound
        // Task listeners or from the resolution observer.
        locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
    }

    /**
     * Settings are satisfied: shows the refresh button and begins locating.
     */
    private void onLocationSettingsSuccess(LocationSettingsResponse locationSettingsResponse) {
        binding.refreshButton.setVisibility(View.VISIBLE);
        startLocating();
    }

    private void onLocationSettingsFailure(Exception exception) {
        // The settings task's failure is expected to be an ApiException; its status code selects
        // the handling below.
        int statusCode = ((ApiException) exception).getStatusCode();
        switch (statusCode) {
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    ResolvableApiException resolvable = (ResolvableApiException) exception;
                    // Opens the system dialog for changing location settings; the outcome is
                    // expected back through the activity-result LiveData, where onResolutionResult
                    // matches this same request code.
                    resolvable.startResolutionForResult(requireActivity(), 10103);
                } catch (IntentSender.SendIntentException sendEx) {
                    sendEx.printStackTrace();
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                // Settings cannot be changed from here, so only the enable-GPS status is shown;
                // any other failure code is ignored.
                showStatus(new NearbyStatus(0x0000051B));
                break;
            default:
                break;
        }
    }

    /**
     * A null response shows the status that showStatus renders as the load error.
     */
    private void onSearchResult(SearchResponse result) {
        if (result == null) {
            showStatus(new NearbyStatus(0x0000051A));
        } else {
            handleSearchResponse(result);
        }
    }

    /**
     * Leaves the screen when the settings model reports that location permission is not granted; a
     * true value changes nothing here.
     */
    private void onPermissionChecked(Boolean permit) {
        if (!permit) {
            Navigation.findNavController(requireView()).popBackStack();
        }
    }

    /**
     * Only events with request code 10103 are handled, so results for other requests pass through
     * unchanged. RESULT_OK shows refresh and reruns the settings check; any other result code pops
     * back.
     */
    private void onResolutionResult(ActivityResultEvent result) {
        if (result != null && result.getRequestCode() == 10103) {
            if (result.getResultCode() == RESULT_OK) {
                binding.refreshButton.setVisibility(View.VISIBLE);
                startLocationUpdates();
            } else {
                Navigation.findNavController(requireView()).popBackStack();
            }
        }
    }

    /**
     * Maps a status code to an icon, a message and a visible banner. Wait states use the wait
     * icon, failures the error icon, empty or limited results the alert icon, and success states
     * the help icon. A null status or code 0x00000514 clears and hides the banner, while a code
     * that matches none of the branches leaves the banner as it was.
     */
    private void showStatus(NearbyStatus status) {
        if (status != null && status.getCode() != 0x00000514) {
            if (status.getCode() == 0x00000516) {
                binding.statusIcon.setImageResource(R.drawable.ic_alert_wait);
                binding.statusLayout.setVisibility(View.VISIBLE);
                binding.statusText.setText(getString(R.string.nearby_warn_please_wait_db));
            } else if (status.getCode() == 0x00000518) {
                binding.statusIcon.setImageResource(R.drawable.ic_alert_error);
                binding.statusLayout.setVisibility(View.VISIBLE);
                binding.statusText.setText(getString(R.string.nearby_error_google_service_update));
            } else if (status.getCode() == 0x00000519) {
                binding.statusIcon.setImageResource(R.drawable.ic_alert_error);
                binding.statusLayout.setVisibility(View.VISIBLE);
                binding.statusText.setText(getString(R.string.nearby_error_google_service_require));
            } else if (status.getCode() == 0x0000051A) {
                binding.statusIcon.setImageResource(R.drawable.ic_alert_error);
                binding.statusLayout.setVisibility(View.VISIBLE);
                binding.statusText.setText(getString(R.string.nearby_error_load_db));
            } else if (status.getCode() == 0x0000051B) {
                binding.statusIcon.setImageResource(R.drawable.ic_alert_error);
                binding.statusLayout.setVisibility(View.VISIBLE);
                binding.statusText.setText(getString(R.string.nearby_error_enable_gps));
            } else if (status.getCode() == 0x00000517) {
                binding.statusIcon.setImageResource(R.drawable.ic_alert_wait);
                binding.statusLayout.setVisibility(View.VISIBLE);
                binding.statusText.setText(getString(R.string.nearby_warn_please_wait_gps));
            } else if (status.getCode() == 0x0000051C) {
                binding.statusIcon.setImageResource(R.drawable.ic_alert_alert);
                binding.statusLayout.setVisibility(View.VISIBLE);
                binding.statusText.setText(getString(R.string.nearby_error_no_result));
            } else if (status.getCode() == 0x0000051D) {
                binding.statusIcon.setImageResource(R.drawable.ic_alert_help);
                binding.statusLayout.setVisibility(View.VISIBLE);
                binding.statusText.setText(getString(R.string.nearby_msg_go_to_mosque_google));
            } else if (status.getCode() == 0x0000051E) {
                binding.statusIcon.setImageResource(R.drawable.ic_alert_help);
                binding.statusLayout.setVisibility(View.VISIBLE);
                binding.statusText.setText(getString(R.string.nearby_msg_go_to_mosque_foursquare));
            } else if (status.getCode() == 0x0000051F) {
                binding.statusIcon.setImageResource(R.drawable.ic_alert_alert);
                binding.statusLayout.setVisibility(View.VISIBLE);
                binding.statusText.setText(getString(R.string.nearby_error_over_query_limit));
            } else if (status.getCode() == 0x00000520) {
                binding.statusIcon.setImageResource(R.drawable.ic_alert_error);
                binding.statusLayout.setVisibility(View.VISIBLE);
                binding.statusText.setText(getString(R.string.nearby_error_invalid_request));
            }
        } else {
            // Resets text and icon as well as hiding the banner, so a later status starts from a
            // blank banner.
            binding.statusText.setText("");
            binding.statusIcon.setImageResource(R.drawable.ic_alert_alert);
            binding.statusLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registered with this fragment as lifecycle owner, so back presses pop the stack only
        // while the fragment is started, and the callback goes away when the fragment is
        // destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                goBack();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity against the binding's views set up in onCreateView.
        if (v == binding.backButton) {
            analytics.logEvent("press_btn_back", null);
            goBack();
        } else if (v == binding.refreshButton) {
            analytics.logEvent("press_btn_nearby_refresh", null);
            // Refresh reruns the whole settings check and location fix, not only the search.
            startLocationUpdates();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        analytics = FirebaseAnalytics.getInstance(requireContext());
        binding = FragmentNearbyBinding.inflate(inflater);
        binding.backButton.setOnClickListener(this);
        binding.refreshButton.setOnClickListener(this);
        // The banner starts in the wait state before Play services are checked.
        showStatus(new NearbyStatus(0x00000516));

        // Only SUCCESS sets up the map and location. SERVICE_VERSION_UPDATE_REQUIRED and every
        // other result each show their own error status, and nothing else starts.
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireContext());
        if (status == ConnectionResult.SUCCESS) {
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            if (mapFragment != null) {
                // A missing map fragment skips the map but not the permission check and settings
                // check below.
                mapFragment.getMapAsync(this);
            }
            // the search needs no map: it runs even where the map never becomes ready
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // With permission already held, the settings check starts now; onMapReady starts
                // it again, and startLocating then removes the earlier callback.
                startLocationUpdates();
            }
        } else if (status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            showStatus(new NearbyStatus(0x00000518));
        } else {
            showStatus(new NearbyStatus(0x00000519));
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any pending location delivery when the fragment is destroyed.
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Activity-scoped models observed with the view lifecycle owner: delivery stops with the
        // view, and a recreated view receives the latest search response, permission value and
        // activity result again.
        viewModel = new ViewModelProvider(requireActivity()).get(NearbyViewModel.class);
        viewModel.getSearchResponse().observe(getViewLifecycleOwner(), this::onSearchResult);

        SettingsViewModel settingsViewModel = new ViewModelProvider(requireActivity()).get(SettingsViewModel.class);
        settingsViewModel.getLocationGranted().observe(getViewLifecycleOwner(), this::onPermissionChecked);
        settingsViewModel.getActivityResult().observe(getViewLifecycleOwner(), this::onResolutionResult);

        // Records this fragment as the current one in the shared settings model.
        settingsViewModel.setCurrentFragment(NearbyFragment.class.getName());
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        // Stored so later search results and fixes can add markers; zoom controls, the my-location
        // button and the style from the raw resource are set on every ready map.
        map = googleMap;
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        MapStyleOptions mapStyleOptions = MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.maps_with_labels);
        map.setMapStyle(mapStyleOptions);
        // setMyLocationEnabled throws SecurityException without a location permission, so the
        // method returns before enabling that layer or starting location when neither permission
        // is held.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        map.setMyLocationEnabled(true);
        startLocationUpdates();
    }
}
