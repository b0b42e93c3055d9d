package com.velmezo.ui.prayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.velmezo.R;
import com.velmezo.prayertimes.PrayerTimeCalculator;
import com.velmezo.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PrayerScreensTest {

    private Context context;
    private AppPreferences prefs;
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        // the library keeps its first factory, with the application of the first test, in a static field
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        context = RuntimeEnvironment.getApplication();
        prefs = new AppPreferences(context);
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        prefs.setLatitude(34.02f);
        prefs.setLongitude(-6.84f);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private FragmentActivity show(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static <V extends View> V view(Fragment fragment, int id) {
        return fragment.requireView().findViewById(id);
    }

    private static TextView row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    // The calculator's times today at the saved place, as the screens write them
    private String[] expectedTimes(int method, int fajrAdjustment) {
        Calendar now = Calendar.getInstance();
        PrayerTimeCalculator c = PrayerTimeCalculator.getInstance();
        c.setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        c.setLocation(34.02f, -6.84f);
        c.setTimeZone(0);
        c.setCalculationMethod(method);
        c.calculate();
        PrayerTimeCalculator.Time[] t = {c.getFajr().plusMinutes(fajrAdjustment), c.getSunrise(), c.getDhuhr(), c.getAsr(), c.getMaghrib(), c.getIsha()};
        String[] out = new String[6];
        for (int i = 0; i < 6; i++) {
            out[i] = String.format(Locale.ENGLISH, "%02d:%02d", t[i].getHour(), t[i].getMinute());
        }
        return out;
    }

    private static String[] shownTimes(Fragment fragment) {
        int[] ids = {R.id.fajrTime, R.id.chorouqTime, R.id.dohrTime, R.id.asrTime, R.id.maghribTime, R.id.ishaTime};
        String[] out = new String[6];
        for (int i = 0; i < 6; i++) {
            out[i] = ((TextView) view(fragment, ids[i])).getText().toString();
        }
        return out;
    }

    @Test
    public void prayerScreenShowsTheCalculatorsTimesAndCountsDownToTheNextPrayer() {
        PrayerFragment fragment = new PrayerFragment();
        show(fragment);

        String[] expected = expectedTimes(3, 0);
        assertEquals(String.join(" ", expected), String.join(" ", shownTimes(fragment)));
        assertTrue(((TextView) view(fragment, R.id.locationText)).getText().toString().contains("34.02 / -6.84"));

        // the prayers still to come count down in their own colour, the past ones count up
        int[] timers = {R.id.fajrTimer, R.id.chorouqTimer, R.id.dohrTimer, R.id.asrTimer, R.id.maghribTimer, R.id.ishaTimer};
        String now = String.format(Locale.ENGLISH, "%1$tH:%1$tM", Calendar.getInstance());
        int rest = ContextCompat.getColor(context, R.color.prayer_card_timer_rest_color);
        for (int i = 0; i < 6; i++) {
            TextView timer = view(fragment, timers[i]);
            assertEquals(expected[i], expected[i].compareTo(now) > 0, timer.getCurrentTextColor() == rest);
        }
    }

    @Test
    public void adjustmentIsSavedMovesThatPrayerAndReschedulesTheAthan() {
        PrayerFragment fragment = new PrayerFragment();
        show(fragment);

        view(fragment, R.id.fajrAddButton).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, prefs.getAddToFajr());
        assertEquals("01", ((TextView) view(fragment, R.id.fajrAdjustmentText)).getText().toString());
        assertEquals(expectedTimes(3, 1)[0], shownTimes(fragment)[0]);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void ishaPastMidnightShowsTheIshaMessage() {
        // at the equator on the Greenwich meridian, five hours ahead, isha falls after midnight every day
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00"));
        prefs.setLatitude(0.5f);
        prefs.setLongitude(0f);
        PrayerFragment fragment = new PrayerFragment();
        show(fragment);

        TextView isha = view(fragment, R.id.ishaError24Text);
        assertEquals(View.VISIBLE, isha.getVisibility());
        assertTrue(isha.getText().toString().startsWith("Isha cannot be computed"));
        assertEquals(View.GONE, view(fragment, R.id.maghribErrorText).getVisibility());
        assertEquals(View.VISIBLE, view(fragment, R.id.prayerTimesLayout).getVisibility());
    }

    @Test
    public void calendarShowsTheMonthsDaysAndMovesToTheNextMonth() {
        PrayerCalendarFragment fragment = new PrayerCalendarFragment();
        show(fragment);
        RecyclerView list = view(fragment, R.id.recyclerView);
        Calendar month = Calendar.getInstance();

        assertEquals(month.getActualMaximum(Calendar.DAY_OF_MONTH), list.getAdapter().getItemCount());
        assertEquals("01", row(list, 0, R.id.tvDay).getText().toString());

        view(fragment, R.id.btnNextMonth).performClick();
        shadowOf(getMainLooper()).idle();

        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, 1);
        assertEquals(month.getActualMaximum(Calendar.DAY_OF_MONTH), list.getAdapter().getItemCount());
        String title = month.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH).toUpperCase();
        assertTrue(((TextView) view(fragment, R.id.tvMonthTitle)).getText().toString().startsWith(title));
    }

    // The platform geocoder: Casablanca in the north, nothing found in the south
    @Implements(Geocoder.class)
    public static class CasablancaGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.ENGLISH);
            address.setLocality("Casablanca");
            address.setCountryCode("MA");
            address.setCountryName("Morocco");
            return latitude > 0 ? Collections.singletonList(address) : Collections.emptyList();
        }
    }

    private void fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(getMainLooper()).idle();
    }

    // The fragment as it opens with no saved place, then a fix of the device location in Casablanca
    private PrayerLocationFragment locateInCasablanca() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        prefs.setLatitude(0f);
        prefs.setLongitude(0f);
        PrayerLocationFragment fragment = new PrayerLocationFragment();
        show(fragment);
        fix(33.5731, -7.5898);
        return fragment;
    }

    @Test
    @Config(shadows = CasablancaGeocoder.class)
    public void locationResultSavesCityCoordinatesAndTheCountrysMethod() {
        PrayerLocationFragment fragment = locateInCasablanca();

        assertEquals("Casablanca", ((TextView) view(fragment, R.id.cityText)).getText().toString());
        view(fragment, R.id.saveButton).performClick();

        assertEquals("Casablanca", prefs.getLocationName());
        assertEquals("Morocco", prefs.getLocationCountry());
        assertEquals(33.5731f, prefs.getLatitude(), 1e-4);
        assertEquals(-7.5898f, prefs.getLongitude(), 1e-4);
        assertEquals(8, prefs.getCalculationType());
    }

    @Test
    @Config(shadows = CasablancaGeocoder.class)
    public void placeFoundNowhereKeepsNoCountryNorMethodOfTheEarlierLookup() {
        PrayerLocationFragment fragment = locateInCasablanca();
        view(fragment, R.id.autoLocateButton).performClick();
        shadowOf(getMainLooper()).idle();
        fix(-10, -20);
        view(fragment, R.id.saveButton).performClick();

        assertEquals(-10f, prefs.getLatitude(), 1e-4);
        assertEquals("", prefs.getLocationCountry());
        assertEquals(3, prefs.getCalculationType());
    }

    @Test
    public void changedMethodIsSavedAndChangesTheShownTimes() {
        PrayerSettingsFragment settings = new PrayerSettingsFragment();
        show(settings);
        view(settings, R.id.calculationType4Button).performClick();
        assertEquals(4, prefs.getCalculationType());

        PrayerFragment fragment = new PrayerFragment();
        show(fragment);
        assertEquals(String.join(" ", expectedTimes(4, 0)), String.join(" ", shownTimes(fragment)));
    }

    @Test
    public void athanSwitchedOffCancelsTheAlarm() {
        new scheduler.AthanScheduler().scheduleAlarms(context);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        PrayerSettingsFragment settings = new PrayerSettingsFragment();
        show(settings);
        view(settings, R.id.useAthanSwitch).performClick();

        assertFalse(prefs.isUseAthan());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void blockedNotificationsShowTheAthanOffAndLockItsChoice() {
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        PrayerSettingsFragment settings = new PrayerSettingsFragment();
        show(settings);

        assertFalse(prefs.isUseAthan());
        assertFalse(((CompoundButton) view(settings, R.id.useAthanSwitch)).isChecked());
        assertFalse(view(settings, R.id.selectAthanLayout).hasOnClickListeners());
        assertEquals(View.VISIBLE, view(settings, R.id.athanErrorText).getVisibility());
    }

    @Test
    public void athanChosenForFajrIsSaved() {
        PrayerAthanFragment fragment = new PrayerAthanFragment();
        show(fragment);
        RecyclerView list = view(fragment, R.id.recyclerView);

        row(list, 2, R.id.ib_select).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals("athan_short", prefs.getAthanFajr());
        assertEquals("Chosen", row(list, 2, R.id.ib_select).getText().toString());

        // a tap plays the sound, a second one stops it
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        row(list, 2, R.id.ib_play).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Stop", row(list, 2, R.id.ib_play).getText().toString());
        row(list, 2, R.id.ib_play).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Play", row(list, 2, R.id.ib_play).getText().toString());
    }
}
