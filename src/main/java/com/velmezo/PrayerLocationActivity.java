/*
 * Lets the user pick the location used for prayer times and stores it, with the athan switches, in
 * AppPreferences. A location comes either from a single network fix (on start or on
 * swipe-to-refresh) or from the activity started for result with request code 1; a fix is
 * reverse-geocoded on a background task into a locality and a country, and the country selects a
 * calculation-method id. The latitude, longitude, locality and countryName fields hold the unsaved
 * candidate. isSaved tells onBackPressed whether to ask before leaving. Saving rebuilds the
 * alarms, and leaving always opens MainActivity when no coordinates are stored, otherwise
 * PrayerActivity.
 */
package com.velmezo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velmezo.config.AppConstants;
import com.velmezo.scheduler.AlarmReceiver;
import com.velmezo.scheduler.AthanAlarmJob;
import com.velmezo.utils.AppPreferences;
import com.velmezo.utils.LocaleHelper;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own refresh listener and its own click listener; onClick tells the search
 * and save buttons apart by comparing view identity.
 */
public class PrayerLocationActivity extends AppCompatActivity implements
                        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    static {
        // Runs once in the static initializer, before any instance inflates a layout that uses
        // vector drawables.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Candidate coordinates, 0 until a fix or result arrives; saveLocation treats a zero value as
     * "no location".
     */
    private double latitude;
    private double longitude;
    /**
     * Locality and country may stay null when geocoding finds nothing; saveLocation stores them as
     * "" in that case.
     */
    private String locality;
    private String countryName;

    private TextView countryView;
    private TextView latitudeView;
    private TextView longitudeView;
    private TextView locationView;
    private TextView calculationTypeView;
    private SwitchCompat useTypeSwitch;
    private SwitchCompat useAthanSwitch;
    private SwitchCompat useAthanBeforeSwitch;
    private SwitchCompat useAthanJomoaBeforeSwitch;
    private FloatingActionButton saveButton;
    private ImageButton searchButton;
    private SwipeRefreshLayout swipeRefresh;
    private AppPreferences settings;
    private TextView alertText;
    private ImageView alertImage;
    /**
     * minutesFormat pads integers to two digits and coordinateFormat keeps up to six
     * decimals; both use the "ar" locale when the Arabic-number preference is set.
     */
    private NumberFormat minutesFormat;
    private NumberFormat coordinateFormat;
    private RelativeLayout alertContainer;
    private AthanAlarmJob alarmScheduler;
    private AlarmReceiver alarmReceiver;
    /**
     * Only isSaved is initialised to true, so leaving before any new fix or result needs no
     * confirmation; isNewLocation is set in onCreate.
     */
    private boolean isNewLocation, isSaved = true;
    private LocationListener locationListener;

    // Maps a country name to the id of its prayer-times calculation method
    private int getCalculationMethod(String name) {
        if(name != null && !name.equals("")) {
            // Matching ignores case and spaces, so "Saudi Arabia" becomes "saudiarabia" and
            // returns 4.
            switch (name.toLowerCase().replace(" ", "")) {
                case "morocco":
                    return 8;
                case "tunisia":
                    return 9;
                case "pakistan":
                    return 1;
                case "egypt":
                    return 5;
                case "iran":
                    return 6;
                case "saudiarabia":
                    return 4;
                case "unitedstates":
                    return 2;
            }
        }
        // A null, empty or unlisted country, such as "France", falls back to method 3.
        return 3;
    }

    /**
     * Turns a method id back into its display string; ids with no case here, such as 7, give an
     * empty string.
     */
    private String getCalculationMethodName(int type) {
        switch (type) {
            case 3:
                return getString(R.string.prayer_times_type_wml);
            case 1:
                return getString(R.string.prayer_times_type_karatchi);
            case 4:
                return getString(R.string.prayer_times_type_makkah);
            case 2:
                return getString(R.string.prayer_times_type_usa);
            case 5:
                return getString(R.string.prayer_times_type_egypt);
            case 6:
                return getString(R.string.prayer_times_type_tahran);
            case 8:
                return getString(R.string.prayer_times_type_maroc);
            case 9:
                return getString(R.string.prayer_times_type_tunisie);
        }
        return "";
    }

    /**
     * Implemented in detectLocation to receive reverse-geocoding results back on the UI thread.
     */
    public abstract class AddressCallback
    {
        public abstract void onAddressesFound(List<Address> addresses);
    }

    /**
     * Looks up at most one address for the location, in English, on an AsyncTask so the lookup
     * stays off the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    private void reverseGeocode(final Location location, final AddressCallback callback) {
        new AsyncTask<Void, Void, List<Address>>() {

            @Override
            protected List<Address> doInBackground(Void... params) {
                Geocoder geocoder = new Geocoder(PrayerLocationActivity.this, Locale.ENGLISH);
                try {
                    return geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                } catch (IOException e) {
                    // geocoder failure: no addresses are delivered
                }
                // On an IOException the result is null, so the callback is never invoked and the
                // location and country fields stay blank.
                return null;
            }

            @Override
            protected void onPostExecute(List<Address> addresses) {
                // onPostExecute runs on the UI thread, which lets the callback update views
                // directly.
                deliverAddresses(addresses);
            }

            private void deliverAddresses(final List<Address> addresses) {
                if (addresses == null || callback == null) {
                    return;
                }
                callback.onAddressesFound(addresses);
            }

        }.execute();
    }

    /**
     * Shows the alert container; nothing in this class hides it again, so each call just replaces
     * the message and icon.
     */
    private void showAlert(String message, Drawable alertDrawable) {
        alertText.setText(message);
        alertContainer.setVisibility(View.VISIBLE);
        alertImage.setImageDrawable(alertDrawable);
    }

    /**
     * True when either the fine or the coarse permission is granted; false only when both are
     * denied.
     */
    private boolean hasLocationPermission() {
        return !(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED);
    }

    private void openNextScreen() {
        Intent intent;
        // Stored coordinates of exactly 0/0 mean no location has been saved yet, so the user is
        // sent to MainActivity instead of PrayerActivity.
        if(settings.getLongitude() == 0f && settings.getLatitude() == 0f) {
            intent = new Intent(this, MainActivity.class);
        }
        else {
            intent = new Intent(this, PrayerActivity.class);
        }
        startActivity(intent);
        // Finishing removes this screen from the back stack, so returning does not land here
        // again.
        finish();
    }

    private void saveLocation() {
        // Both coordinates must be non-zero. Otherwise nothing is written, isSaved keeps its value
        // and the controls stay enabled.
        if (latitude != 0.0f && longitude != 0.0f) {
            settings.setLatitude((float) latitude);
            settings.setLongitude((float) longitude);
            settings.setLocationName((locality != null ? locality : ""));
            settings.setLocationCountry((countryName != null ? countryName : ""));
            // The calculation type changes only when the switch is on and a country is known;
            // otherwise the stored type is kept.
            if(countryName != null && !countryName.equals("") && useTypeSwitch.isChecked()) {
                settings.setCalculationType(getCalculationMethod(countryName));
            }
            if (useAthanSwitch.isChecked()) {
                settings.setUseAthan(true);
            }
            else {
                settings.setUseAthan(false);
            }
            if (useAthanBeforeSwitch.isChecked()) {
                settings.setUseAthanBeforeXMinutes(true);
            }
            else {
                settings.setUseAthanBeforeXMinutes(false);
            }
            if (useAthanJomoaBeforeSwitch.isChecked()) {
                settings.setUseAthanJomoaBeforeXMinutes(true);
            }
            else {
                settings.setUseAthanJomoaBeforeXMinutes(false);
            }
            // Alarms are rebuilt only when athan is enabled; the athan switch listener has already
            // written this preference immediately.
            if (settings.isUseAthan()) {
                updateAlarms();
            }
            // After a save, the save button stays inert until a new fix or result calls
            // enableControls.
            disableSaveControls();
            showAlert(getString(R.string.location_help), ContextCompat.getDrawable(this, R.drawable.alert_swipe));
            isSaved = true;
        }
    }

    /**
     * Both alarm mechanisms are cancelled before scheduling, so only the one chosen by the force
     * preference stays active.
     */
    private void updateAlarms() {
        alarmScheduler.cancelAlarms(this);
        alarmReceiver.cancelAlarm(this);
        if(settings.isUseAthan()) {
            if(settings.isUseAthanForce()) {
                alarmReceiver.scheduleNextAlarm(this);
            }
            else {
                alarmScheduler.scheduleAlarms(this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prayer_location);
        settings = new AppPreferences(this);
        // Without any location permission the user is sent on immediately.
        if (!hasLocationPermission()) {
            openNextScreen();
            return;
        }
        // The extra forces a fresh detection even when a location is already stored.
        isNewLocation = getIntent().getBooleanExtra("TAG_EXTRA_NEW_LOCATION", false);
        alarmScheduler = new AthanAlarmJob();
        alarmReceiver = new AlarmReceiver();
        if (settings.isUseNumberFormatArabic()) {
            minutesFormat = NumberFormat.getInstance(new Locale("ar"));
            coordinateFormat = NumberFormat.getInstance(new Locale("ar"));
        } else {
            minutesFormat = NumberFormat.getInstance(Locale.ENGLISH);
            coordinateFormat = NumberFormat.getInstance(Locale.ENGLISH);
        }
        // Two-digit minimum: a minute count of 5 is shown as "05".
        minutesFormat.setMinimumIntegerDigits(2);
        minutesFormat.setGroupingUsed(false);
        // Up to six decimals without grouping: 33.5731104 is shown as "33.57311".
        coordinateFormat.setMaximumFractionDigits(6);
        coordinateFormat.setGroupingUsed(false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView textUseAthanBefore = findViewById(R.id.tvTitleUseAthanBeforXMinutes);
        // Math.abs lets the constant be negative while the title still shows a positive minute
        // count.
        textUseAthanBefore.setText(String.format(getString(R.string.settings_use_athan_befor_x_minute),
                minutesFormat.format(Math.abs(AppConstants.ATHAN_BEFORE_MINUTES))));
        TextView textUseAthanJomoa = findViewById(R.id.tvTitleUseAthanJomoaBeforXMinutes);
        textUseAthanJomoa.setText(String.format(getString(R.string.settings_use_athan_jomoaa_befor_x_minute),
                minutesFormat.format(Math.abs(AppConstants.JOMOA_ATHAN_BEFORE_MINUTES))));
        alertContainer = findViewById(R.id.containerAlert);
        alertText = findViewById(R.id.tvAlert);
        alertImage = findViewById(R.id.ivAlert);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        countryView = findViewById(R.id.tvCountry);
        searchButton = findViewById(R.id.ibSearch);
        longitudeView = findViewById(R.id.tvLongitude);
        latitudeView = findViewById(R.id.tvLatitude);
        locationView = findViewById(R.id.tvLocation);
        calculationTypeView = findViewById(R.id.tvType);
        saveButton = findViewById(R.id.fab);
        useTypeSwitch = findViewById(R.id.switchUseType);
        useAthanSwitch = findViewById(R.id.switchUseAthan);
        useAthanBeforeSwitch = findViewById(R.id.switchUseAthanBeforXMinutes);
        useAthanJomoaBeforeSwitch = findViewById(R.id.switchUseAthanJomoaBeforXMinutes);
        swipeRefresh.setOnRefreshListener(this);
        searchButton.setOnClickListener(this);
        // Save and the switches stay disabled until a fix or a result supplies a candidate
        // location.
        disableSaveControls();
        if(settings.isUseAthan()) {
            useAthanSwitch.setChecked(true);
        }
        else {
            useAthanSwitch.setChecked(false);
        }
        if(settings.isUseAthanBeforeXMinutes()) {
            useAthanBeforeSwitch.setChecked(true);
        }
        else {
            useAthanBeforeSwitch.setChecked(false);
        }
        if(settings.isUseAthanJomoaBeforeXMinutes()) {
            useAthanJomoaBeforeSwitch.setChecked(true);
        }
        else {
            useAthanJomoaBeforeSwitch.setChecked(false);
        }
        // No stored location (or a new one was requested): detect it
        if (isNewLocation || (settings.getLatitude() == 0f && settings.getLongitude() == 0f)) {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Detection starts only when network location is enabled; otherwise an alert is shown and
            // the user can swipe to retry.
            if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                detectLocation();
            } else {
                showAlert(getString(R.string.location_start_activity), ContextCompat.getDrawable(this, R.drawable.alert_default));
            }
        } else {
            // A stored location is shown as-is, and isSaved stays true because nothing has
            // changed.
            latitudeView.setText(coordinateFormat.format(settings.getLatitude()));
            longitudeView.setText(coordinateFormat.format(settings.getLongitude()));
            if(!settings.getLocationName().equals("")) {
                locationView.setText(settings.getLocationName());
            }
            if(!settings.getLocationCountry().equals("")) {
                countryView.setText(settings.getLocationCountry());
            }
            calculationTypeView.setText(getCalculationMethodName(settings.getCalculationType()));
            showAlert(getString(R.string.location_help), ContextCompat.getDrawable(this, R.drawable.alert_swipe));
        }
        // The listener is attached after the initial setChecked calls, so restoring the saved
        // state does not write the preference back.
        useAthanSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                settings.setUseAthan(checked);
                useAthanJomoaBeforeSwitch.setEnabled(checked);
                useAthanBeforeSwitch.setEnabled(checked);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in openPlacePicker.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Place place =
                        PlaceAutocomplete.getPlace(this, data);
                // The coordinates come from the place's LatLng, and the locality from its name.
                latitude = place.getLatLng().latitude;
                longitude = place.getLatLng().longitude;
                locality = (String) place.getName();
                countryName = null;
                countryView.setText("");
                latitudeView.setText(coordinateFormat.format(latitude));
                longitudeView.setText(coordinateFormat.format(longitude));
                locationView.setText(locality);
                // The new candidate makes onBackPressed ask before leaving.
                isSaved = false;
                enableControls();
                showAlert(getString(R.string.click_submit_to_confirm), ContextCompat.getDrawable(this, R.drawable.alert_save));
                    // The geocoder runs synchronously on the UI thread here. If it returns nothing
                    // or fails, no country is kept for the picked place.
                    Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
                    try {
                        List<Address> addresses = geocoder.getFromLocation(place.getLatLng().latitude, place.getLatLng().longitude, 1);
                        if (addresses != null && addresses.size() > 0) {
                            countryName = addresses.get(0).getCountryName();
                            countryView.setText(countryName);
                            calculationTypeView.setText(getCalculationMethodName(getCalculationMethod(countryName)));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                // An error result shows the status taken from the returned data in the alert area.
                showAlert("Error: Status = " + PlaceAutocomplete.getStatus(this, data).toString(), ContextCompat.getDrawable(this, R.drawable.alert_default));
            }
        }
    }

    @Override
    public void onRefresh() {
        detectLocation();
    }

    @SuppressLint("MissingPermission")
    private void detectLocation() {
        // Clears the previous values and disables saving, so a stale location can't be saved while
        // waiting for the fix.
        showAlert(getString(R.string.location_search_loading), ContextCompat.getDrawable(this, R.drawable.alert_wait));
        latitudeView.setText("");
        longitudeView.setText("");
        locationView.setText("");
        countryView.setText("");
        calculationTypeView.setText("");
        disableSaveControls();
        final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                latitudeView.setText(coordinateFormat.format(latitude));
                longitudeView.setText(coordinateFormat.format(longitude));
                // The old locality and country are dropped so they can't be saved with the new
                // coordinates if geocoding finds nothing.
                locality = null;
                countryName = null;
                isSaved = false;
                // The switch stays off unless geocoding finds a locality, which keeps saveLocation
                // from changing the calculation type on a bare fix.
                useTypeSwitch.setChecked(false);
                enableControls();
                showAlert(getString(R.string.click_submit_to_confirm), ContextCompat.getDrawable(PrayerLocationActivity.this, R.drawable.alert_save));
                if (locationManager != null) {
                    // Updates are removed after the first fix, so each detection yields exactly
                    // one location.
                    locationManager.removeUpdates(this);
                }
                reverseGeocode(location, new AddressCallback() {
                    @Override
                    public void onAddressesFound(List<Address> addresses) {
                        // An address without a locality is ignored, and its country is ignored
                        // with it.
                        if (addresses.size() > 0) {
                            if(addresses.get(0).getLocality() != null && !addresses.get(0).getLocality().equals("")) {
                                locality = addresses.get(0).getLocality();
                                countryName = addresses.get(0).getCountryName();
                                locationView.setText(locality);
                                countryView.setText(countryName);
                                useTypeSwitch.setChecked(true);
                            }
                        }
                        // Runs even when nothing was found: countryName is then null and method 3
                        // is shown.
                        calculationTypeView.setText(getCalculationMethodName(getCalculationMethod(countryName)));
                    }
                });
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {

            }

            @Override
            public void onProviderDisabled(String s) {
                // Leaves the controls disabled; the user can swipe to refresh again once a
                // provider is back.
                showAlert(getString(R.string.location_gps_and_network_is_not_on), ContextCompat.getDrawable(PrayerLocationActivity.this, R.drawable.alert_default));
            }
        };
        if (locationManager != null) {
            // Zero minimum time and distance deliver the first network fix as soon as it is
            // available.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
        }
    }

    private void openPlacePicker() {
        try {
            PlaceAutocomplete.IntentBuilder intentBuilder =
                    new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY);
            // The builder receives 2 and its intent is started with request code 1, which
            // onActivityResult handles.
            startActivityForResult(intentBuilder.build(this), 1);
        } catch (GooglePlayServicesRepairableException e) {
            // A repairable Play services problem shows Google's error dialog for its status code.
            GoogleApiAvailability.getInstance()
                    .getErrorDialog(this, e.getConnectionStatusCode(), 0)
                    .show();
        } catch (GooglePlayServicesNotAvailableException e) {
            // A message built from the error code is logged under the tag "MainActivity" and
            // also shown as a toast.
            String msg = "Google Play Services is not available: " +
                    GoogleApiAvailability.getInstance()
                            .getErrorString(e.errorCode);

            Log.e("MainActivity", msg);

            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removing the click listener makes the save button inert; the gray icon marks that state.
     */
    private void disableSaveControls() {
        saveButton.setOnClickListener(null);
        saveButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_save_gray_24dp));
        useAthanSwitch.setEnabled(false);
        useAthanBeforeSwitch.setEnabled(false);
        useTypeSwitch.setEnabled(false);
        useAthanJomoaBeforeSwitch.setEnabled(false);
    }

    /**
     * Stops the refresh spinner and re-enables saving. The two before-minutes switches are enabled
     * only when athan is currently on.
     */
    private void enableControls() {
        swipeRefresh.setRefreshing(false);
        saveButton.setOnClickListener(this);
        saveButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_save_black_24dp));
        useAthanSwitch.setEnabled(true);
        if(settings.isUseAthan()) {
            useAthanJomoaBeforeSwitch.setEnabled(true);
            useAthanBeforeSwitch.setEnabled(true);
        }
        else {
            useAthanJomoaBeforeSwitch.setEnabled(false);
            useAthanBeforeSwitch.setEnabled(false);
        }
        useTypeSwitch.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // With nothing unsaved, the user leaves right away without a dialog.
        if (isSaved) {
            openNextScreen();
            return;
        }
        final Dialog dlg = new Dialog(this);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog can't be cancelled, so the user must choose to save or to leave.
        dlg.setCancelable(false);
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dlg.setContentView(R.layout.dialog_confirm);
        TextView confirmText = dlg.findViewById(R.id.tvConfirm);
        Button noButton = dlg.findViewById(R.id.btnExit);
        Button yesButton = dlg.findViewById(R.id.btnConfirm);
        confirmText.setText(R.string.confirm_exit_with_save);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                // Leaves without saving; the candidate location is discarded.
                openNextScreen();
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user leaves even when saveLocation writes nothing because a coordinate is
                // zero.
                saveLocation();
                dlg.dismiss();
                openNextScreen();
            }
        });
        // The dialog is shown only if the activity is not already finishing.
        if (!isFinishing()) {
            dlg.show();
        }
    }

    @Override
    protected void onDestroy() {
        // A detection still waiting for its fix ends with the screen.
        if (locationListener != null) {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Permission is checked again on every resume, so returning without any location
        // permission leaves this screen.
        if (!hasLocationPermission()) {
            openNextScreen();
        }
    }

    @Override
    public void onClick(View view) {
        if(view == searchButton) {
            openPlacePicker();
        }
        else if(view == saveButton) {
            saveLocation();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by LocaleHelper before the activity resolves any resources.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }
}
