/*
 * Drives the home screen's buttons under Robolectric and checks which activity each one starts,
 * using the OldScreens helpers to open the screen and read the class name it started. With the
 * permissions granted and the database copied, each button opens its own screen. Without location
 * permission, the location buttons start nothing and show a snackbar. The Quran text and adkar
 * buttons have no listeners until the background database copy finishes. The paused AsyncTask
 * executor is reset after each test so one test's override does not reach the next.
 */
package com.velmezo;

import static com.velmezo.OldScreens.open;
import static com.velmezo.OldScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.velmezo.database.QuranDatabaseHelper;
import com.velmezo.ui.SettingsActivity;
import com.velmezo.utils.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    /**
     * A fresh MainActivity is opened for each click so every button starts from the same state;
     * the result is the started class name, or null when nothing was started.
     */
    private String click(int id) {
        MainActivity main = open(MainActivity.class);
        main.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, so an activity started later in
        // that work is also seen.
        shadowOf(Looper.getMainLooper()).idle();
        return started(main);
    }

    @Test
    public void eachButtonOpensItsScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Copying the database first makes the Quran text and adkar buttons clickable; the last
        // test shows they have no listeners before the copy.
        new QuranDatabaseHelper(app).copyDatabaseIfNeeded();
        int[] buttons = {R.id.ibQuranAudio, R.id.ibNearby, R.id.ibLive, R.id.ibQuranText, R.id.ibPrayer, R.id.ibAdkar,
                R.id.ibQibla, R.id.ibHelp, R.id.ibSettings};
        Class<?>[] screens = {QuranAudioActivity.class, NearbyActivity.class, LiveActivity.class, QuranTextActivity.class,
                PrayerLocationActivity.class, AdkarCategoriesActivity.class, QiblaActivity.class, HelpActivity.class,
                SettingsActivity.class};
        // buttons and screens are parallel arrays, so index i of one pairs with index i of the
        // other.
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(screens[i].getName(), click(buttons[i]));
        }
        // with a saved place, prayer opens the times instead of the location screen
        new AppPreferences(app).setLatitude(33.57f);
        assertEquals(PrayerActivity.class.getName(), click(R.id.ibPrayer));
    }

    @Test
    public void locationScreensAskForThePermissionFirst() {
        // No permission is granted in this test, so each of these screens must be held back behind
        // the permission request.
        for (int id : new int[]{R.id.ibQibla, R.id.ibNearby, R.id.ibPrayer}) {
            MainActivity main = open(MainActivity.class);
            main.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(started(main));
            assertEquals(app.getString(R.string.permission_location_ask),
                    ((TextView) main.findViewById(R.id.snackbar_text)).getText().toString());
        }
    }

    @Test
    public void quranAndAdkarOpenOnceTheDatabaseIsCopied() {
        List<Runnable> background = new ArrayList<>();
        // Background AsyncTask work is queued in this list instead of being run, which holds
        // MainActivity in its state before the database copy.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        MainActivity main = open(MainActivity.class);
        ImageButton adkar = main.findViewById(R.id.ibAdkar);
        ImageButton quran = main.findViewById(R.id.ibQuranText);
        // Before the copy, neither button has a listener and the adkar button shows the loading
        // icon.
        assertFalse(adkar.hasOnClickListeners() || quran.hasOnClickListeners());
        assertEquals(R.drawable.icon_loading, shadowOf(adkar.getDrawable()).getCreatedFromResId());

        // Running the queued tasks by hand completes the copy, and idling the looper then delivers
        // their results to the activity.
        for (Runnable task : background) {
            task.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new QuranDatabaseHelper(app).databaseExists());
        assertEquals(R.drawable.icon_adkar, shadowOf(adkar.getDrawable()).getCreatedFromResId());
        adkar.performClick();
        assertEquals(AdkarCategoriesActivity.class.getName(), started(main));
        quran.performClick();
        assertEquals(QuranTextActivity.class.getName(), started(main));
    }
}
