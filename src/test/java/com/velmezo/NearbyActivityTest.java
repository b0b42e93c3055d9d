/*
 * Tests the nearby-mosques screen against a local HTTP server that OldScreens.serve starts before
 * each test and LocalServer.stop shuts down after it. A test opens the screen, may give it a GPS
 * fix through locate, presses refresh, and polls with await until the list shows the three places
 * the server returns. The cases are a search around a GPS fix, a search around the saved place
 * with a GPS alert, removal of location listeners once the screen is left, and a refresh made
 * while the list is scrolled.
 */
package com.velmezo;

import static com.velmezo.OldScreens.await;
import static com.velmezo.OldScreens.count;
import static com.velmezo.OldScreens.open;
import static com.velmezo.OldScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmezo.ui.QiblaNearbyTest;
import com.velmezo.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.LocalServer;

/** Mosques the local server finds around the location from the platform's LocationManager, or the saved place. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QiblaNearbyTest.PlayServicesPresent.class)
public class NearbyActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the fix that locate hands to the screen; setUp fills in its coordinates.
     */
    private final Location paris = new Location(LocationManager.GPS_PROVIDER);

    @Before
    public void setUp() throws Exception {
        // The server is started before any screen asks it for places.
        OldScreens.serve();
        // Fine location is granted so the screen goes on to locate instead of asking for
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        paris.setLatitude(48.8566);
        paris.setLongitude(2.3522);
    }

    /** GPS on with a fix in Paris, in the screen's own LocationManager (the platform shares one, this machine not). */
    private void locate(Context screen) {
        LocationManager locations = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, paris);
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    @Test
    public void nearbyListsThePlacesTheServerFindsAroundTheLocation() {
        NearbyActivity nearby = open(NearbyActivity.class);
        locate(nearby);
        nearby.findViewById(R.id.ibRefresh).performClick();
        RecyclerView places = nearby.findViewById(R.id.rvPlaces);
        TextView alert = nearby.findViewById(R.id.tvAlert);
        // An empty alert shows that no GPS warning is left, unlike the saved-place case below,
        // where the alert stays.
        await(() -> count(places) == 3 && alert.getText().length() == 0);
        assertEquals("Mosque 1", row(places, 0, R.id.tvName));
        assertEquals("901 m", row(places, 1, R.id.tvVicinity));
    }

    @Test
    public void nearbySearchesAroundTheSavedPlaceWithoutGps() {
        // A saved latitude and longitude with no GPS fix make the screen search around the saved
        // place and show the enable-GPS alert.
        new AppPreferences(app).setLatitude(33.5731f);
        new AppPreferences(app).setLongitude(-7.5898f);
        NearbyActivity nearby = open(NearbyActivity.class);
        RecyclerView places = nearby.findViewById(R.id.rvPlaces);
        await(() -> count(places) == 3);
        assertEquals(app.getString(R.string.nearby_ask_enable_gps), ((TextView) nearby.findViewById(R.id.tvAlert)).getText().toString());
    }

    @Test
    public void nearbyLeftStopsItsLocationUpdates() {
        // setup() creates, starts and resumes the screen, and the controller is kept so the test
        // can drive pause, stop and destroy itself.
        ActivityController<NearbyActivity> controller = Robolectric.buildActivity(NearbyActivity.class).setup();
        locate(controller.get());
        controller.get().findViewById(R.id.ibRefresh).performClick();
        LocationManager locations = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // An empty listener list shows that the location updates requested by the refresh were
        // removed while the screen was left.
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void nearbyRefreshedWhileItsPlacesAreShownScrollsUntilTheNewOnesCome() {
        NearbyActivity nearby = open(NearbyActivity.class);
        locate(nearby);
        nearby.findViewById(R.id.ibRefresh).performClick();
        RecyclerView places = nearby.findViewById(R.id.rvPlaces);
        await(() -> count(places) == 3);
        // A layout only 10 pixels tall leaves most rows off-screen, so the scroll below has room
        // to move while the new results load.
        places.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        places.layout(0, 0, 1080, 10);

        nearby.findViewById(R.id.ibRefresh).performClick();
        // Scrolling right after the second refresh, before its results come, checks that the list
        // still ends with the new first row.
        places.scrollBy(0, 1000);
        await(() -> count(places) == 3);
        assertEquals("Mosque 1", row(places, 0, R.id.tvName));
    }
}
