/*
 * Lets the user choose the location used for prayer times, either from a one-shot device fix or
 * from a place search, and shows its coordinates, city, country and a suggested calculation method
 * before saving. requestCurrentLocation checks the device location settings; success starts
 * tracking, and a failure may launch a resolution dialog. Place-search and settings-dialog results
 * come back through the activity-scoped SettingsViewModel into handleActivityResult. The chosen
 * values sit in the fragment's fields until saveLocation writes them to AppPreferences.
 * canNavigateBack holds the user on screen while an unconfirmed choice is shown, and cancel
 * restores the saved display.
 */
package com.velmezo.ui.prayer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import binding.FragmentPrayerLocationBinding;

import com.velmezo.R;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.firebase.analytics.FirebaseAnalytics;

import scheduler.AthanScheduler;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;

import model.ActivityResultEvent;
import model.LocationStatus;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import viewmodel.SettingsViewModel;

import com.velmezo.utils.AppPreferences;
import util.PrayerNames;

public class PrayerLocationFragment extends Fragment implements View.OnClickListener {

    /**
     * Request codes for the settings-resolution dialog and the place search. Both are started on
     * the activity, so their results are read back from the view model's activity-result stream
     * and matched against these codes.
     */
    private static final int REQUEST_CODE_ENABLE_LOCATION_SETTINGS = 10101;
    private static final int REQUEST_CODE_PLACE_SEARCH = 10102;

    /**
     * Status codes carried by LocationStatus and dispatched in showStatus; they are only compared
     * with one another.
     */
    private static final int LOCATION_STATUS_NONE = 1400;
    private static final int LOCATION_STATUS_CONFIRM_SAVE = 1401;
    private static final int LOCATION_STATUS_ERROR_AUTOCOMPLETE = 1402;
    private static final int LOCATION_STATUS_ENABLE_LOCATION_SETTINGS = 1404;
    private static final int LOCATION_STATUS_WAITING_FOR_GPS_LOCATION = 1405;

    private FirebaseAnalytics analytics;
    private AthanScheduler alarmScheduler;
    private AppPreferences settings;
    private FragmentPrayerLocationBinding binding;

    private SettingsViewModel viewModel;

    private LocationRequest locationRequest;
    private FusedLocationProviderClient locationClient;

    private LocationCallback locationCallback;

    private NumberFormat coordinateFormat;

    private NumberFormat offsetFormat;

    /**
     * Pending selection, written only by saveLocation. Both coordinates start at 0, which
     * saveLocation treats as no selection.
     */
    private double latitude;

    private double longitude;

    /**
     * Reset to null on each new fix or place so values from an earlier choice are not saved with
     * new coordinates.
     */
    private String countryName;

    private String countryCode;

    private String city;

    /**
     * Device UTC offset label built by updateTimeZoneLabel; it is also sent with the save
     * analytics event.
     */
    private String timezone;

    /**
     * False while an unsaved location is on screen, so back shows the confirm area instead of
     * leaving. A new fix or place sets it false; save and cancel set it true.
     */
    private boolean canNavigateBack = true;

    private void navigateBack() {
        if (canNavigateBack) {
            Navigation.findNavController(requireView()).navigateUp();
        } else {
            // Posted to the UI thread's queue rather than run at once; scrolling up brings the
            // status and confirm buttons into view.
            binding.scrollView.post(this::scrollToTop);
        }
    }

    /**
     * Builds a high-accuracy request with intervals from resources and keeps it in a field because
     * startLocationTracking reuses it. The settings client then checks whether device settings
     * satisfy it. Success starts tracking and failure goes to onLocationSettingsFailure. The
     * listeners are bound to the activity, so they are dropped when it stops. Any exception here
     * is only printed, leaving the screen as it was.
     */
    private void requestCurrentLocation() {
        try {
            locationRequest = new LocationRequest();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(getResources().getInteger(R.integer.location_update_interval));
            locationRequest.setFastestInterval(getResources().getInteger(R.integer.location_fastest_interval));

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);
            builder.addLocationRequest(locationRequest);

            LocationServices.getSettingsClient(requireActivity())
                    .checkLocationSettings(builder.build())
                    .addOnSuccessListener(requireActivity(), response -> {
                        onLocationSettingsSuccess(response);
                    })
                    .addOnFailureListener(requireActivity(), error -> {
                        onLocationSettingsFailure(error);
                    });
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Places must be initialized with the API key before an autocomplete intent can be built. Only
     * the name and coordinates are requested, so the country is later found by reverse geocoding.
     * The activity starts the search, so the result reaches this fragment through the view model.
     */
    private void openPlaceSearch() {
        if (!Places.isInitialized()) {
            Places.initialize(requireContext().getApplicationContext(), getString(R.string.places_for_android_key));
        }
        List<Place.Field> fields = Arrays.asList(
                Place.Field.NAME,
                Place.Field.LAT_LNG);
        Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                .build(requireActivity());
        requireActivity().startActivityForResult(intent, REQUEST_CODE_PLACE_SEARCH);
    }

    /**
     * Shows a waiting status and "..." placeholders, then registers a callback that takes the
     * first fix and unregisters itself, making this a one-shot lookup. locationRequest must
     * already be built by requestCurrentLocation.
     */
    private void startLocationTracking() {
        locationClient = LocationServices.getFusedLocationProviderClient(requireActivity());

        showStatus(new LocationStatus(LOCATION_STATUS_WAITING_FOR_GPS_LOCATION));

        binding.latitudeText.setText("...");
        binding.longitudeText.setText("...");
        binding.cityText.setText("...");
        binding.countryText.setText("...");
        binding.prayerNamesText.setText("...");

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationAvailability(@NonNull LocationAvailability availability) {
                super.onLocationAvailability(availability);
            }

            @Override
            public void onLocationResult(@NonNull LocationResult result) {
                // The newest location in the delivered batch.
                Location loc = result.getLastLocation();

                longitude = loc.getLongitude();
                latitude = loc.getLatitude();

                binding.latitudeText.setText(coordinateFormat.format(latitude));
                binding.longitudeText.setText(coordinateFormat.format(longitude));

                city = null;
                countryName = null;
                countryCode = null;

                // Confirm buttons appear at once. The method text stays hidden and the toggle
                // disabled until geocoding yields a country code.
                binding.confirmButtons.setVisibility(View.VISIBLE);
                binding.prayerNamesText.setVisibility(View.GONE);
                binding.prayerNamesToggle.setEnabled(false);

                showStatus(new LocationStatus(LOCATION_STATUS_CONFIRM_SAVE));

                // Blocks leaving the screen until the user saves or cancels.
                canNavigateBack = false;

                // Set once reverse geocoding has run without an IOException
                boolean geocoded = false;
                // Reverse geocoding asks for a single address in English. It runs only when a
                // geocoder backend exists on the device.
                if (Geocoder.isPresent()) {
                    Geocoder geo = new Geocoder(requireContext(), Locale.ENGLISH);

                    try {
                        List<Address> addresses = geo.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);

                        if (addresses != null && addresses.size() > 0) {

                            city = addresses.get(0).getLocality();
                            countryCode = addresses.get(0).getCountryCode();
                            countryName = addresses.get(0).getCountryName();

                            if (city != null && !city.equals("")) {
                                binding.cityText.setText(city);
                            } else {
                                binding.cityText.setText(R.string.prayer_location_message_unknown);
                            }

                            if (countryName != null && !countryName.equals("")) {
                                binding.countryText.setText(countryName);
                            } else {
                                binding.countryText.setText(R.string.prayer_location_message_unknown);
                            }

                            // A country code enables and checks the toggle and shows the method
                            // PrayerNames suggests for that country. saveLocation applies that
                            // method only while the toggle stays checked.
                            if (countryCode != null && !countryCode.equals("")) {
                                binding.prayerNamesToggle.setEnabled(true);
                                binding.prayerNamesText.setVisibility(View.VISIBLE);
                                binding.prayerNamesToggle.setChecked(true);
                                binding.prayerNamesText.setText(PrayerNames.getMethodName(
                                        requireContext(),
                                        PrayerNames.forCountry(countryCode)
                                ));
                            }
                        }
                        // Reached only when getFromLocation returned without an IOException.
                        geocoded = true;
                    } catch (IOException err) {
                    }
                }
                // With no geocoder or a failed lookup, city and country show unknown and the
                // toggle is unchecked. countryCode stays null, so saving keeps the current
                // calculation method.
                if (!geocoded) {
                    binding.prayerNamesText.setVisibility(View.VISIBLE);
                    binding.prayerNamesText.setText("");
                    binding.prayerNamesToggle.setChecked(false);

                    binding.cityText.setText(R.string.prayer_location_message_unknown);
                    binding.countryText.setText(R.string.prayer_location_message_unknown);
                }

                // Stops updates after the first result, so later fixes cannot overwrite a choice
                // the user is confirming.
                if (locationClient != null) {
                    locationClient.removeLocationUpdates(this);
                }
            }
        };

        // Either fine or coarse permission is enough. Without both, no updates are requested and
        // the waiting status stays.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Looper.myLooper is the main looper here, because the settings success listener runs
            // on the UI thread. Callbacks can therefore touch the views.
            locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
        }
    }

    /**
     * Redraws the screen from AppPreferences and clears the status and confirm buttons. An empty
     * stored name or country shows the unknown message. It is used at start when coordinates are
     * saved and when the user cancels.
     */
    private void showSavedLocation() {
        showStatus(null);

        binding.latitudeText.setText(coordinateFormat.format(settings.getLatitude()));
        binding.longitudeText.setText(coordinateFormat.format(settings.getLongitude()));
        if (!settings.getLocationName().equals("")) {
            binding.cityText.setText(settings.getLocationName());
        } else {
            binding.cityText.setText(R.string.prayer_location_message_unknown);
        }
        if (!settings.getLocationCountry().equals("")) {
            binding.countryText.setText(settings.getLocationCountry());
        } else {
            binding.countryText.setText(R.string.prayer_location_message_unknown);
        }
        binding.prayerNamesText.setVisibility(View.VISIBLE);
        binding.prayerNamesText.setText(PrayerNames.getMethodName(requireContext(), settings.getCalculationType()));
        binding.confirmButtons.setVisibility(View.GONE);
    }

    private void scrollToTop() {
        binding.scrollView.fullScroll(View.FOCUS_UP);
    }

    private void onLocationSettingsSuccess(LocationSettingsResponse response) {
        startLocationTracking();
    }

    /**
     * RESOLUTION_REQUIRED opens the system dialog to change settings; its outcome returns with
     * REQUEST_CODE_ENABLE_LOCATION_SETTINGS, and handleActivityResult retries on OK.
     * SETTINGS_CHANGE_UNAVAILABLE shows the enable-GPS status. Any other code does nothing.
     */
    private void onLocationSettingsFailure(Exception exception) {
        switch (((ApiException) exception).getStatusCode()) {
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    ResolvableApiException resolvable = (ResolvableApiException) exception;
                    resolvable.startResolutionForResult(requireActivity(), REQUEST_CODE_ENABLE_LOCATION_SETTINGS);
                } catch (IntentSender.SendIntentException sendEx) {
                    sendEx.printStackTrace();
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                showStatus(new LocationStatus(LOCATION_STATUS_ENABLE_LOCATION_SETTINGS));
                break;
        }
    }

    /**
     * Fed by the view model's permission state; a denial leaves the screen.
     */
    private void onLocationGrantedChanged(Boolean granted) {
        if (!granted) {
            Navigation.findNavController(requireView()).navigateUp();
        }
    }

    /**
     * Null is ignored; onDestroy posts null to clear the stream. A successful place search follows
     * the same steps as a device fix, except the place name seeds the city. A search error shows
     * its status text, and other result codes such as cancel change nothing. For the settings
     * dialog, OK retries the location request and anything else shows the enable-GPS status.
     */
    private void handleActivityResult(ActivityResultEvent info) {
        if (info != null) {
            if (info.getRequestCode() == REQUEST_CODE_PLACE_SEARCH) {
                if (info.getResultCode() == Activity.RESULT_OK) {
                    Place place = Autocomplete.getPlaceFromIntent(info.getData());

                    // A place without coordinates is ignored and the screen is left unchanged.
                    if (place.getLatLng() != null) {
                        latitude = place.getLatLng().latitude;
                        longitude = place.getLatLng().longitude;
                        city = place.getName();
                        countryName = null;
                        countryCode = null;

                        binding.latitudeText.setText(coordinateFormat.format(latitude));
                        binding.longitudeText.setText(coordinateFormat.format(longitude));

                        if (city != null && !city.equals("")) {
                            binding.cityText.setText(city);
                        } else {
                            binding.cityText.setText(R.string.prayer_location_message_unknown);
                        }

                        binding.confirmButtons.setVisibility(View.VISIBLE);
                        binding.prayerNamesText.setVisibility(View.GONE);
                        binding.prayerNamesToggle.setEnabled(false);

                        showStatus(new LocationStatus(LOCATION_STATUS_CONFIRM_SAVE));

                        canNavigateBack = false;

                        if (Geocoder.isPresent()) {
                            Geocoder geo = new Geocoder(requireContext(), Locale.ENGLISH);

                            try {
                                List<Address> addresses = geo.getFromLocation(
                                        place.getLatLng().latitude,
                                        place.getLatLng().longitude,
                                        1
                                );

                                if (addresses != null && addresses.size() > 0) {
                                    String locality = addresses.get(0).getLocality();
                                    countryCode = addresses.get(0).getCountryCode();
                                    countryName = addresses.get(0).getCountryName();

                                    // A geocoded locality replaces the place name. For example,
                                    // locality null and place name "Old Town" keeps "Old Town",
                                    // while a non-empty locality is shown and saved instead.
                                    if (locality != null && !locality.equals("")) {
                                        city = locality;
                                        binding.cityText.setText(locality);
                                    } else if (city != null && !city.equals("")) {
                                        binding.cityText.setText(city);
                                    } else {
                                        binding.cityText.setText(R.string.prayer_location_message_unknown);
                                    }

                                    if (countryName != null && !countryName.equals("")) {
                                        binding.countryText.setText(countryName);
                                    } else {
                                        binding.countryText.setText(R.string.prayer_location_message_unknown);
                                    }

                                    if (countryCode != null && !countryCode.equals("")) {
                                        binding.prayerNamesToggle.setEnabled(true);
                                        binding.prayerNamesToggle.setChecked(true);
                                        binding.prayerNamesText.setVisibility(View.VISIBLE);
                                        binding.prayerNamesText.setText(PrayerNames.getMethodName(
                                                requireContext(),
                                                PrayerNames.forCountry(countryCode)
                                        ));
                                    }
                                }
                                // Returning skips the fallback below once geocoding has run
                                // without an IOException.
                                return;
                            } catch (IOException err) {
                            }
                        }
                        // Fallback when geocoding is unavailable or failed. The city label keeps
                        // the place name, and only the country becomes unknown.
                        binding.prayerNamesText.setVisibility(View.VISIBLE);
                        binding.prayerNamesText.setText("");
                        binding.prayerNamesToggle.setChecked(false);

                        binding.countryText.setText(R.string.prayer_location_message_unknown);
                    }
                } else if (info.getResultCode() == AutocompleteActivity.RESULT_ERROR) {
                    Status status = Autocomplete.getStatusFromIntent(info.getData());
                    showStatus(new LocationStatus(
                            LOCATION_STATUS_ERROR_AUTOCOMPLETE,
                            "Error: Status = " + status.toString()
                    ));
                }
            } else if (info.getRequestCode() == REQUEST_CODE_ENABLE_LOCATION_SETTINGS) {
                if (info.getResultCode() == Activity.RESULT_OK) {
                    requestCurrentLocation();
                } else {
                    showStatus(new LocationStatus(LOCATION_STATUS_ENABLE_LOCATION_SETTINGS));
                }
            }
        }
    }

    /**
     * Does nothing unless both coordinates are nonzero, which matches the 0/0 check in
     * onCreateView for an unset location. Coordinates are narrowed to float for the preference
     * store.
     */
    private void saveLocation() {
        showStatus(null);

        if (latitude != 0d && longitude != 0d) {
            Bundle params = new Bundle();

            settings.setLatitude((float) latitude);
            settings.setLongitude((float) longitude);
            settings.setLocationMode(0);

            // A null city or country is stored as an empty string, which showSavedLocation later
            // shows as unknown; only non-null values go into the analytics event.
            if (city != null) {
                settings.setLocationName(city);
                params.putString("city", city);
            } else {
                settings.setLocationName("");
            }

            if (countryName != null) {
                settings.setLocationCountry(countryName);
                params.putString("country", countryName);
            } else {
                settings.setLocationCountry("");
            }

            // The calculation method changes only when geocoding supplied a country code and the
            // user left the toggle checked.
            if (countryCode != null && !countryCode.equals("")) {
                if (binding.prayerNamesToggle.isChecked()) {
                    settings.setCalculationType(PrayerNames.forCountry(countryCode));
                }
            }

            if (settings.isUseAthan()) {
                rescheduleAthan();
            }

            // canNavigateBack was already set true by onClick before this call, so back now leaves
            // normally.
            binding.prayerNamesToggle.setEnabled(false);
            binding.confirmButtons.setVisibility(View.GONE);

            params.putDouble("latitude", latitude);
            params.putDouble("longitude", longitude);
            params.putString("timezone", timezone);

            analytics.logEvent("find_prayer_location", params);
        }
    }

    /**
     * Existing alarms are cancelled before new ones are scheduled, so the alarms are rebuilt after
     * the location changes.
     */
    private void rescheduleAthan() {
        alarmScheduler.cancelAlarms(requireContext());
        if (settings.isUseAthan()) {
            alarmScheduler.scheduleAlarms(requireContext());
        }
    }

    /**
     * Null and LOCATION_STATUS_NONE both hide the status row. Each other known code sets its own
     * icon and text, and an unknown code leaves the row unchanged.
     */
    @SuppressLint("SetTextI18n")
    private void showStatus(LocationStatus status) {
        if (status != null) {
            if (status.getCode() == LOCATION_STATUS_NONE) {
                binding.statusText.setText("");
                binding.statusIcon.setImageResource(R.drawable.ic_alert_alert);
                binding.statusLayout.setVisibility(View.GONE);
            } else if (status.getCode() == LOCATION_STATUS_CONFIRM_SAVE) {
                binding.statusLayout.setVisibility(View.VISIBLE);
                binding.statusIcon.setImageResource(R.drawable.ic_alert_save);
                binding.statusText.setText(getString(R.string.prayer_location_message_click_submit_to_confirm));
            } else if (status.getCode() == LOCATION_STATUS_ERROR_AUTOCOMPLETE) {
                binding.statusLayout.setVisibility(View.VISIBLE);
                binding.statusIcon.setImageResource(R.drawable.ic_alert_error);
                binding.statusText.setText(status.getMessage());
            } else if (status.getCode() == LOCATION_STATUS_ENABLE_LOCATION_SETTINGS) {
                binding.statusLayout.setVisibility(View.VISIBLE);
                binding.statusIcon.setImageResource(R.drawable.ic_alert_alert);
                binding.statusText.setText(getString(R.string.prayer_location_error_enable_gps));
            } else if (status.getCode() == LOCATION_STATUS_WAITING_FOR_GPS_LOCATION) {
                binding.statusLayout.setVisibility(View.VISIBLE);
                binding.statusIcon.setImageResource(R.drawable.ic_alert_wait);
                binding.statusText.setText(getString(R.string.prayer_location_warn_please_wait_gps));
            }
        }
        else {
            binding.statusText.setText("");
            binding.statusIcon.setImageResource(R.drawable.ic_alert_alert);
            binding.statusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The offset from UTC in milliseconds at the current instant, including daylight saving, is
     * divided by 3 600 000 to get hours. For +5:30, 19 800 000 gives 5.5 and the label "UTC+05.5"
     * with the English format. For -5 it is "UTC" plus "-05", since the formatter supplies the
     * minus sign.
     */
    private void updateTimeZoneLabel() {
        double offset = TimeZone.getDefault().getOffset(new Date().getTime()) / 3600000d;
        timezone = (offset >= 0.0 ? "UTC+" : "UTC")
                + offsetFormat.format(offset);
        binding.timezoneText.setText(timezone);
    }


    /**
     * The back callback is bound to this fragment's lifecycle, so system back goes through
     * navigateBack only while the fragment is active.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                navigateBack();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Save and cancel set canNavigateBack before acting. Every click is logged to analytics first.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == binding.backButton.getId()) {
            analytics.logEvent("press_btn_back", null);
            navigateBack();
        } else if (view == binding.saveButton) {
            analytics.logEvent("press_btn_prayer_location_save", null);
            canNavigateBack = true;
            saveLocation();
        } else if (view == binding.cancelButton) {
            analytics.logEvent("press_btn_prayer_location_cancel", null);
            canNavigateBack = true;
            showSavedLocation();
        } else if (view == binding.autoLocateButton) {
            analytics.logEvent("press_btn_prayer_location_auto", null);
            requestCurrentLocation();
        } else if (view == binding.manualLocateButton) {
            analytics.logEvent("press_btn_prayer_location_manual", null);
            openPlaceSearch();
        }
    }

    /**
     * Builds the number formats, Arabic or English, by preference. Offsets get at least two
     * integer digits and coordinates at most six fraction digits, both without grouping. Saved
     * coordinates of exactly 0/0 count as no location, so a fresh device lookup starts at once;
     * otherwise the saved location is shown. The intro message is hidden when its string resource
     * is empty.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.analytics = FirebaseAnalytics.getInstance(requireContext());
        this.settings = new AppPreferences(requireContext());

        binding = FragmentPrayerLocationBinding.inflate(inflater);

        if (settings.isUseNumberFormatArabic()) {
            offsetFormat = NumberFormat.getInstance(new Locale("ar"));
            coordinateFormat = NumberFormat.getInstance(new Locale("ar"));
        } else {
            offsetFormat = NumberFormat.getInstance(Locale.ENGLISH);
            coordinateFormat = NumberFormat.getInstance(Locale.ENGLISH);
        }

        offsetFormat.setMinimumIntegerDigits(2);
        offsetFormat.setGroupingUsed(false);
        coordinateFormat.setMaximumFractionDigits(6);
        coordinateFormat.setGroupingUsed(false);

        if (TextUtils.isEmpty(getString(R.string.prayer_location_message))) {
            binding.messageText.setVisibility(View.GONE);
        } else {
            binding.messageText.setVisibility(View.VISIBLE);
        }

        binding.backButton.setOnClickListener(this);
        binding.autoLocateButton.setOnClickListener(this);
        binding.manualLocateButton.setOnClickListener(this);
        binding.saveButton.setOnClickListener(this);
        binding.cancelButton.setOnClickListener(this);
        binding.confirmButtons.setVisibility(View.GONE);

        alarmScheduler = new AthanScheduler();

        if (settings.getLatitude() == 0f && settings.getLongitude() == 0f) {

            binding.prayerNamesText.setVisibility(View.GONE);
            requestCurrentLocation();

        } else {

            showSavedLocation();

        }

        updateTimeZoneLabel();

        return binding.getRoot();
    }

    /**
     * Clearing the activity result stops the view model from replaying a stale result to a later
     * instance of this screen. Updates still pending from a fix that never arrived are removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        viewModel.setActivityResult(null);
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
    }

    /**
     * Refreshes the offset label, since the device time zone can change while the screen is
     * paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateTimeZoneLabel();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view model is scoped to the activity so both share activity results and permission
        // state. Its observers are tied to the view's lifecycle.
        viewModel = new ViewModelProvider(requireActivity()).get(SettingsViewModel.class);
        viewModel.setCurrentFragment(PrayerLocationFragment.class.getName());
        viewModel.getLocationGranted().observe(getViewLifecycleOwner(), this::onLocationGrantedChanged);
        viewModel.getActivityResult().observe(getViewLifecycleOwner(), this::handleActivityResult);
    }
}
