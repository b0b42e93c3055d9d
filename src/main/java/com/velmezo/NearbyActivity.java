/*
 * Shows mosques near the user on a map and in a list, centred on the device's location or, failing
 * that, on the coordinates saved in AppPreferences. onCreate checks Play services availability and
 * asks for the map asynchronously. onMapReady then either shows the saved position or calls
 * requestLocation, which shows the last known fix and registers for further updates. Both paths
 * end in loadNearbyPlaces, which queries the Places nearby-search web service, adds a marker for
 * each result and refills the shared places list that PlacesAdapter renders. Without fine or
 * coarse location permission the activity sends the user back to MainActivity, both on create and
 * on every resume.
 */
package com.velmezo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velmezo.adapters.MyGridLayoutManager;
import com.velmezo.application.MainApplication;
import com.velmezo.config.AppConstants;
import com.velmezo.model.NearbyPlace;
import com.velmezo.utils.AppPreferences;
import com.velmezo.utils.LocaleHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener in three roles: location updates registered in requestLocation,
 * clicks on the refresh button, and the map callback requested through getMapAsync.
 */
public class NearbyActivity extends  AppCompatActivity implements  LocationListener, View.OnClickListener,OnMapReadyCallback {

    private RelativeLayout alertContainer ;
    private TextView alertText;
    private ImageView alertIcon;
    private MyGridLayoutManager layoutManager;
    private AppPreferences settings;
    /**
     * Fix that is currently shown on screen. onLocationChanged compares new fixes against it, so
     * moves under 50 m do not trigger a new search.
     */
    private Location lastLocation;
    /**
     * Stays null until onMapReady runs. Every map call checks for null, so the place list can
     * still load before the map is ready.
     */
    private GoogleMap map;
    /**
     * Only assigned when Play services report SUCCESS. requestLocation and onMapReady are reached
     * only in that case, through the refresh listener and getMapAsync, so they never see it unset.
     */
    private LocationManager locationManager;
    private PlacesAdapter adapter;
    /**
     * Shared between loadNearbyPlaces, which clears and refills it, and PlacesAdapter, which reads
     * it by position.
     */
    private List<NearbyPlace> places = new ArrayList<>();
    private ImageButton refreshButton;
    /**
     * Formats distances in list rows. Grouping is off, so 1234 m shows as "1234" rather than
     * "1,234".
     */
    private NumberFormat numberFormat;

    static {
        // Runs once when the class loads, before any instance is created, so that vector drawables
        // referenced from resources can be inflated by AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby);

        // openMainActivity finishes this activity when neither location permission is granted.
        if(!hasLocationPermission()){
            openMainActivity();
            return;
        }

        settings = new AppPreferences(this);

        // Digits follow the user setting: with Arabic number format on, the same distance is
        // formatted in the "ar" locale, otherwise in English.
        Locale locale = Locale.ENGLISH;
        if(settings.isUseNumberFormatArabic())
            locale = new Locale("ar");

        numberFormat = NumberFormat.getInstance(locale);
        numberFormat.setGroupingUsed(false);

        // Set custom toolbar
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

        refreshButton = (ImageButton) findViewById(R.id.ibRefresh);
        alertContainer = (RelativeLayout) findViewById(R.id.containerAlert);
        alertText = (TextView) findViewById(R.id.tvAlert);
        alertIcon = (ImageView) findViewById(R.id.ivAlert);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvPlaces);
        // Full list refreshes go through notifyDataSetChanged. With the item animator removed,
        // those refreshes do not animate rows.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);

        adapter = new PlacesAdapter();
        recyclerView.setAdapter(adapter);

        // Receives 1 and the current list size. That size is always zero here, because places is
        // filled only when a search response arrives.
        layoutManager = new MyGridLayoutManager(this, 1, places.size());
        recyclerView.setLayoutManager(layoutManager);

        // Only SUCCESS wires up the map, the location manager and the refresh button. Any other
        // result shows an error alert instead, with a separate message when an update is required,
        // and leaves the refresh button without a listener.
        int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (availability == ConnectionResult.SUCCESS) {
            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            refreshButton.setOnClickListener(this);
            refreshButton.setVisibility(View.VISIBLE);
            // The places need no map: they load even where the map never becomes ready.
            showPlaces();
        } else {
            String message = getString(R.string.error_google_service_require);
            if(availability == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED){
                message = getString(R.string.error_google_service_update);
            }
            showAlert(message, ContextCompat.getDrawable(this, R.drawable.alert_error));
        }
    }

    /**
     * Either fine or coarse permission is enough. The location code below works with whichever
     * provider is available.
     */
    private boolean hasLocationPermission(){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            return true;
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            return  false;
        }
    }

    /**
     * Finishing after starting MainActivity removes this screen from the back stack. It is used
     * both when permission is missing and for every back press.
     */
    private void openMainActivity(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Resets the icon to the default so that the next showAlert starts from a neutral state, then
     * hides the whole container.
     */
    private void hideAlert(){
        alertText.setText("");
        alertIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.alert_default));
        alertContainer.setVisibility(View.GONE);
    }

    private void showAlert(String text, Drawable icon){
        alertText.setText(text);
        alertContainer.setVisibility(View.VISIBLE);
        alertIcon.setImageDrawable(icon);
    }

    @Override
    public void onLocationChanged(Location location) {
        if(!isSameLocation(lastLocation, location)){
            lastLocation = location;
            showLocation(lastLocation);
        }
    }

    /**
     * Provider status changes need no handling. Only onLocationChanged drives the screen.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onClick(View view) {
        if(view == refreshButton){
            requestLocation();
        }
    }

    @SuppressLint("MissingPermission")
    private void requestLocation(){
        Criteria criteria = new Criteria();
        String providerName = locationManager.getBestProvider(criteria, true);
        // No enabled provider: fall back to the saved position
        if(providerName == null){
            showSavedLocation();
            return;
        }
        lastLocation = locationManager.getLastKnownLocation(providerName);
        if(lastLocation != null){
            showLocation(lastLocation);
        } else {
            showSavedLocation();
        }
        // 300000 ms is five minutes. An update also needs a 500 m move, and onLocationChanged then
        // drops anything under 50 m from the shown fix.
        long time = 300000;
        float distance = 500;
        locationManager.requestLocationUpdates(providerName, time, distance, this);
    }

    /**
     * Puts a "my location" marker at the fix and moves the camera to zoom 14, then searches around
     * the same coordinates. Passing false means the GPS prompt is not shown afterwards.
     */
    private void showLocation(Location loc){
        LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());

        // Show on map
        if (map != null) {
            map.clear();
            map.addMarker(new MarkerOptions().position(latLng).title(getString(R.string.my_location)));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0F));
        }

        loadNearbyPlaces(loc.getLatitude(), loc.getLongitude(), false);
    }


    /**
     * Mirrors showLocation but uses the coordinates saved in settings. Passing true makes a
     * successful search end with a prompt to enable GPS instead of hiding the alert.
     */
    private void showSavedLocation(){
        // Get latlng
        LatLng latLng = new LatLng(settings.getLatitude(), settings.getLongitude());

        if (map != null) {
            map.clear();
            map.addMarker(new MarkerOptions().position(latLng).title(getString(R.string.my_location)));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0F));
        }

        loadNearbyPlaces(settings.getLatitude(), settings.getLongitude(),true);
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onMapReady(GoogleMap googleMap) {
        // Assign map
        this.map = googleMap;

        // Set basic settings
        this.map.getUiSettings().setMyLocationButtonEnabled(true);
        this.map.getUiSettings().setCompassEnabled(true);
        this.map.setMyLocationEnabled(true);

        // Set map style
        MapStyleOptions style = MapStyleOptions.loadRawResourceStyle(this, R.raw.maps);
        // The style JSON is loaded from the raw "maps" resource.
        googleMap.setMapStyle(style);

        showPlaces();
    }

    private void showPlaces() {
        // Without GPS show the saved position, otherwise request the current location
        if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            showSavedLocation();
        } else {
            requestLocation();
        }

    }

    /**
     * Treats two fixes as the same when they are under 50 m apart. For example, fixes 30 m apart
     * return true and fixes 80 m apart return false. A null on either side returns false.
     */
    private boolean isSameLocation(Location a, Location b){
        if(a != null && b != null){
            if(a.distanceTo(b) < 50){
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    /**
     * Clears places and shows a wait alert, then sends one search request. The response handler
     * rebuilds the list and markers, and its finally block notifies the adapter whether parsing
     * succeeded or not.
     */
    private void loadNearbyPlaces(double latitude, double longitude, final boolean should_ask_for_gps_enabled) {
        // Prepare updating
        places.clear();
        if(adapter != null) adapter.notifyDataSetChanged();
        showAlert(getString(R.string.please_wait), ContextCompat.getDrawable(this, R.drawable.alert_wait));

        // Origin for the distance of each place
        final Location locationFrom = new Location(getString(R.string.my_location));
        locationFrom.setLatitude(latitude);
        locationFrom.setLongitude(longitude);
        // A single Location object is reused for every result, with only its coordinates
        // overwritten before each distanceTo call.
        final Location locationTo = new Location("Location To");

        // rankby=distance returns results nearest first, and that order is kept in places and in
        // the list.
        StringBuilder endPoint = new StringBuilder(AppConstants.NEARBY_SEARCH_URL);
        endPoint.append("location="+latitude+","+longitude);
        endPoint.append("&rankby=distance");
        endPoint.append("&type=mosque");
        String placeLanguage = "";
        if(!placeLanguage.equals("")){
            endPoint.append("&language="+placeLanguage);
        }
        endPoint.append("&key=YOUR_PLACES_API_KEY");

        // Built with the URL and two callbacks: the first handles a parsed JSON reply, the second
        // handles any failure.
        final JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, endPoint.toString(),null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status = response.getString("status");
                            // OK fills the list. ZERO_RESULTS shows a plain "no result" alert.
                            // OVER_QUERY_LIMIT gets its own error, and any other status is
                            // reported as an invalid request.
                            if(status.equalsIgnoreCase("OK")) {
                                JSONArray array = response.getJSONArray("results");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject objectPlace = (JSONObject) array.get(i);
                                    NearbyPlace item = new NearbyPlace();
                                    item.setPlaceId(objectPlace.getString("place_id"));
                                    item.setTitle(objectPlace.getString("name"));
                                    item.setVicinity(objectPlace.getString("vicinity"));
                                    item.setIconUrl(objectPlace.getString("icon"));
                                    // A missing key, here or in the string fields above, throws
                                    // JSONException. That abandons the remaining results and shows
                                    // the load error, while places added before it stay in the
                                    // list.
                                    JSONObject objectGeometry = objectPlace.getJSONObject("geometry");
                                    if(objectGeometry != null) {
                                        JSONObject objectLocation = objectGeometry.getJSONObject("location");
                                        if(objectLocation != null) {
                                            // getString also returns numeric values as text, so
                                            // the coordinates are parsed back to doubles.
                                            item.setLatitude(Double.parseDouble(objectLocation.getString("lat")));
                                            item.setLongitude(Double.parseDouble(objectLocation.getString("lng")));
                                        }
                                    }

                                    // Get distance
                                    locationTo.setLatitude(item.getLatitude());
                                    locationTo.setLongitude(item.getLongitude());
                                    // The distance is in metres, stored as a float and rounded to
                                    // whole metres only when bound to a row.
                                    item.setDistance(locationFrom.distanceTo(locationTo));

                                    // Result markers use the mosque icon and are added alongside
                                    // the user's marker.
                                    if (map != null) {
                                        // Add a marker for the place
                                        MarkerOptions marker = new MarkerOptions();
                                        marker.position( new LatLng(item.getLatitude(), item.getLongitude()));
                                        marker.title(item.getTitle());
                                        marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.mosque));
                                        map.addMarker(marker);
                                    }

                                    places.add(item);
                                }

                                // Hide the alert, or ask to enable GPS when the saved position was used
                                if(should_ask_for_gps_enabled){
                                    showAlert(getString(R.string.nearby_ask_enable_gps), ContextCompat.getDrawable(NearbyActivity.this, R.drawable.alert_default));
                                } else {
                                    hideAlert();
                                }
                            } else if (!status.equalsIgnoreCase("ZERO_RESULTS")) {
                                if (status.equalsIgnoreCase("OVER_QUERY_LIMIT")) {
                                    showAlert(getString(R.string.error_over_query_limit), ContextCompat.getDrawable(NearbyActivity.this, R.drawable.alert_error));
                                } else {
                                    showAlert(getString(R.string.error_invalid_request), ContextCompat.getDrawable(NearbyActivity.this, R.drawable.alert_error));
                                }
                            } else{
                                showAlert(getString(R.string.error_no_result), ContextCompat.getDrawable(NearbyActivity.this, R.drawable.alert_default));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showAlert(getString(R.string.error_load_db), ContextCompat.getDrawable(NearbyActivity.this, R.drawable.alert_default));
                        } finally {
                            // Runs after every outcome of the response, including a JSONException
                            // or a non-OK status, so the list always reflects the current places.
                            if(adapter != null) adapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed request only the alert changes.
                showAlert(getString(R.string.error_load_db), ContextCompat.getDrawable(NearbyActivity.this, R.drawable.alert_default));
            }
        });

        // A search still pending is dropped, so its answer is not added to this one's.
        MainApplication.getInstance().getRequestQueue().cancelAll(request -> request.getUrl().startsWith(AppConstants.NEARBY_SEARCH_URL));
        // Add the request to the RequestQueue.
        MainApplication.getInstance().addToRequestQueue(objectRequest);
    }

    @Override
    protected void onDestroy() {
        // The updates requested in requestLocation end with the screen.
        if(locationManager != null) locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Permission may have been revoked while the activity was in the background, so it is
        // checked again on every resume.
        if(!hasLocationPermission()){
            openMainActivity();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Resources and strings resolve in the language chosen through LocaleHelper.
        super.attachBaseContext(LocaleHelper.wrapContext(base));
    }

    @Override
    public void onBackPressed() {
        openMainActivity();
    }

    /**
     * Inner class that reads the outer places list and numberFormat directly, so it shows whatever
     * the last search left in the list.
     */
    public class PlacesAdapter extends  RecyclerView.Adapter<PlacesAdapter.PlaceViewHolder> {

        @Override
        public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_nearby, parent, false);
            return new PlaceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PlaceViewHolder holder, int position) {
            // Binding is skipped when the list is empty.
            if(places.size() > 0){
                holder.bind(position);
            }
        }

        @Override
        public int getItemCount() {
            return places.size();
        }

        public class PlaceViewHolder extends RecyclerView.ViewHolder{
            private TextView nameView;
            private TextView vicinityView;
            private ImageButton locateButton;

            private NearbyPlace place;

            public PlaceViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tvName);
                vicinityView = (TextView) itemView.findViewById(R.id.tvVicinity);
                locateButton = (ImageButton) itemView.findViewById(R.id.ivLocation);
                // The listener is created once per holder. It looks up the position at click time,
                // which gives NO_POSITION while the row is being removed or the layout is pending,
                // and those clicks are ignored.
                locateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = PlaceViewHolder.this.getAdapterPosition();
                        if(position != RecyclerView.NO_POSITION){
                            place = places.get(position);
                            // Opens the search URL for the place by its place_id.
                            String googleMapsUrlViewPlace = "https://www.google.com/maps/search/?api=1&query=qwerty&query_place_id=" + place.getPlaceId();
                            // Build the intent
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(googleMapsUrlViewPlace));
                            // The intent is started only when at least one installed app can
                            // handle it. Otherwise a short error toast is shown.
                            if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                                startActivity(intent);
                            } else {
                                Toast.makeText(NearbyActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }

            /**
             * A row shows only the parts it has data for. For example, a distance of 123.6 rounds
             * to 124 and shows as "124 m", while a distance of exactly 0 hides that line. The
             * locate button appears only when a place id exists.
             */
            private void bind(int position){
                place = places.get(position);
                if(place.getTitle() != null && !place.getTitle().equals("")){
                    nameView.setText(place.getTitle());
                    nameView.setVisibility(View.VISIBLE);
                } else {
                    nameView.setVisibility(View.GONE);
                }
                if(place.getDistance() != 0) {
                    vicinityView.setText(String.format("%s m", numberFormat.format(Math.round(place.getDistance()))));
                    vicinityView.setVisibility(View.VISIBLE);
                } else {
                    vicinityView.setVisibility(View.GONE);
                }
                if(place.getPlaceId() != null && !place.getPlaceId().equalsIgnoreCase("")){
                    locateButton.setVisibility(View.VISIBLE);
                } else{
                    locateButton.setVisibility(View.GONE);
                }
            }
        }
    }

}
