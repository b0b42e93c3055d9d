/*
 * Drives the prayer, location, settings, calendar, athan-picker and alarm screens under
 * Robolectric and checks what they show against times computed directly with PrayerTimeCalculator.
 * It also exercises athan scheduling through JobManager jobs, AlarmManager alarms and the boot
 * receiver. setUp pins the default zone to Asia/Kolkata, grants location permissions and rebuilds
 * the JobManager singleton, so each test starts with an empty job store; tearDown restores the
 * zone. The helpers times, at and nextPrayer recompute the expected schedule from the real clock,
 * so assertions hold whatever time the tests run. FixedGeocoder is registered for the whole class,
 * so any Geocoder the app creates returns whatever a test puts in its static field.
 */
package com.velmezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.velmezo.prayertimes.PrayerTimeCalculator;
import com.velmezo.scheduler.AlarmJobCreator;
import com.velmezo.scheduler.AlarmOsReceiver;
import com.velmezo.scheduler.AlarmReceiver;
import com.velmezo.scheduler.AthanAlarmJob;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/** The old prayer screens as MainActivity opens them, and the old athan scheduler. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OldPrayerTest.FixedGeocoder.class)
public class OldPrayerTest {

    /** Every Geocoder answers with the addresses a test sets (Robolectric's own keeps them per instance). */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        /**
         * Static so that every Geocoder instance the app creates sees the same list; it stays
         * empty until a test assigns it.
         */
        static List<Address> found = Collections.emptyList();

        /**
         * Replaces getFromLocation and ignores the coordinates and maxResults, returning found
         * exactly as set.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return found;
        }
    }

    // A place in a +5:30 zone whose dhuhr falls between 12:00 and 13:00
    private static final float LAT = 31.63f, LNG = 74.87f;
    /**
     * Time views in the same order times() returns: fajr, sunrise, dhuhr, asr, maghrib, isha, so
     * TIMES[i] pairs with expected[i].
     */
    private static final int[] TIMES = {R.id.tvTimeFajr, R.id.tvTimeChorouq, R.id.tvTimeDohr, R.id.tvTimeAsr, R.id.tvTimeMaghrib, R.id.tvTimeIsha};
    /**
     * Index 6 is tomorrow's fajr, so nextPrayer()[0] - 1, which runs from 0 to 6, indexes this
     * array directly.
     */
    private static final int[] CONTAINERS = {R.id.containerFajr, R.id.containerChorouq, R.id.containerDohr, R.id.containerAsr,
            R.id.containerMaghrib, R.id.containerIsha, R.id.containerFajrTomorrow};

    /**
     * Robolectric supplies a fresh application for each test, so preferences and granted
     * permissions start empty.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AppPreferences prefs;
    /**
     * Holds the default zone from before setUp, so tearDown can put it back and later test classes
     * don't inherit Kolkata.
     */
    private TimeZone zone;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        // Matches the fixed 5.5-hour offset passed in times(); Kolkata has no daylight saving, so
        // that offset is right on every date.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        prefs = new AppPreferences(app);
        prefs.setUseAthanJomoaBeforeXMinutes(false);
        // JobManager keeps a static singleton; clearing it by reflection lets create() bind a new
        // one to this test's application, and the creator is added so the manager can build the
        // alarm job from its tag.
        ReflectionHelpers.setStaticField(JobManager.class, "instance", null);
        JobManager.create(app).addJobCreator(new AlarmJobCreator());
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /**
     * Stores the same LAT/LNG that times() uses, so the screens and the test compute identical
     * times.
     */
    private void savePlace() {
        prefs.setLatitude(LAT);
        prefs.setLongitude(LNG);
        prefs.setLocationName("Amritsar");
    }

    /**
     * The calculator is a shared singleton, so every input is set again before calculate().
     * Calendar months start at 0, hence the +1: January gives month 0 and is passed as 1.
     */
    private static PrayerTimeCalculator.Time[] times(Calendar day, int method) {
        PrayerTimeCalculator c = PrayerTimeCalculator.getInstance();
        c.setDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        c.setLocation(LAT, LNG);
        c.setTimeZone(5.5);
        c.setCalculationMethod(method);
        c.calculate();
        return new PrayerTimeCalculator.Time[]{c.getFajr(), c.getSunrise(), c.getDhuhr(), c.getAsr(), c.getMaghrib(), c.getIsha()};
    }

    /**
     * Zero-padded 24-hour text, e.g. hour 5 and minute 7 give "05:07", the form the screens show
     * by default.
     */
    private static String hhmm(PrayerTimeCalculator.Time t) {
        return String.format(Locale.ENGLISH, "%02d:%02d", t.getHour(), t.getMinute());
    }

    /**
     * Clones day so the caller's Calendar is untouched, and zeroes seconds and millis, so the
     * result equals a stored prayer time exactly to the minute.
     */
    private static long at(Calendar day, PrayerTimeCalculator.Time t) {
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, t.getHour());
        c.set(Calendar.MINUTE, t.getMinute());
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    // The next prayer (1 fajr .. 6 isha, 7 tomorrow's fajr) and its time
    private static long[] nextPrayer() {
        // Read once, so every comparison below uses the same instant. The loop returns the first
        // of today's six times strictly after now, sunrise included. At 13:00 with dhuhr at 12:35
        // and asr at 16:10, indexes 0 to 2 fail and it returns {4, asr}. After isha it falls
        // through to tomorrow's fajr with code 7.
        Calendar now = Calendar.getInstance();
        PrayerTimeCalculator.Time[] today = times(now, 3);
        for (int i = 0; i < 6; i++) {
            if (at(now, today[i]) > now.getTimeInMillis()) {
                return new long[]{i + 1, at(now, today[i])};
            }
        }
        Calendar tomorrow = (Calendar) now.clone();
        // DAY_OF_YEAR addition rolls over month and year ends, e.g. the last day of the year gives
        // the first of the next.
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        return new long[]{7, at(tomorrow, times(tomorrow, 3)[0])};
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private Set<JobRequest> jobs() {
        // All athan jobs share this tag, so the set's size is the number of scheduled athan jobs.
        return JobManager.instance().getAllJobRequestsForTag("TAG_ALARM_JOB");
    }

    private int receiverState() {
        // Yields DEFAULT, ENABLED or DISABLED; the scheduling and switch tests expect ENABLED
        // after scheduling and DISABLED after the athan is turned off.
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, AlarmOsReceiver.class));
    }

    private static void idle() {
        // Runs the main-looper tasks that are already due, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void prayerScreenShowsTheSixTimesOfTheCalculatorAndMarksTheNextPrayer() {
        savePlace();
        // setup() takes the activity through create, start and resume, so the time views are
        // filled before they are read.
        PrayerActivity activity = Robolectric.buildActivity(PrayerActivity.class, new Intent(app, PrayerActivity.class)).setup().get();

        PrayerTimeCalculator.Time[] expected = times(Calendar.getInstance(), 3);
        for (int i = 0; i < 6; i++) {
            assertEquals(hhmm(expected[i]), text(activity.findViewById(TIMES[i])));
        }
        // The highlighted container is the next prayer; when the test runs after isha this is
        // index 6, tomorrow's fajr.
        View next = activity.findViewById(CONTAINERS[(int) nextPrayer()[0] - 1]);
        // The cast assumes the highlight is a plain colour background; a different drawable type
        // would throw here.
        assertEquals(app.getColor(R.color.prayer_selected_bg), ((ColorDrawable) next.getBackground()).getColor());
    }

    @Test
    public void twelveHourClockShowsDhuhrAfterNoonAsTwelve() {
        savePlace();
        prefs.setUseClockFormat24(false);
        PrayerActivity activity = Robolectric.buildActivity(PrayerActivity.class, new Intent(app, PrayerActivity.class)).setup().get();

        PrayerTimeCalculator.Time dohr = times(Calendar.getInstance(), 3)[2];
        // Guards the premise that LAT/LNG with method 3 puts dhuhr in the 12 o'clock hour; in
        // 12-hour mode that hour must read 12, not 0, with PM.
        assertEquals(12, dohr.getHour());
        assertEquals(String.format(Locale.ENGLISH, "12:%02d", dohr.getMinute()), text(activity.findViewById(R.id.tvTimeDohr)));
        assertEquals("PM", text(activity.findViewById(R.id.tvPmAmDohr)));
    }

    @Test
    public void locationFromLocationManagerIsSavedWithItsCountrysMethodAndTheAthanScheduled() {
        Address address = new Address(Locale.ENGLISH);
        address.setLocality("Rabat");
        address.setCountryName("Morocco");
        FixedGeocoder.found = Collections.singletonList(address);
        // Runs AsyncTask work inline on the calling thread, so the geocoding step finishes
        // synchronously.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<PrayerLocationActivity> controller = Robolectric.buildActivity(PrayerLocationActivity.class,
                new Intent(app, PrayerLocationActivity.class));
        // get() only constructs the activity; the providers are enabled before setup() so that
        // onCreate finds them enabled.
        PrayerLocationActivity activity = controller.get();
        LocationManager manager = activity.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        controller.setup();

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(34.02);
        fix.setLongitude(-6.84);
        // Delivers the fix to the registered listeners; idle() then runs the callbacks they
        // posted, after which the geocoded locality is shown.
        shadowOf(manager).simulateLocation(fix);
        idle();
        assertEquals("Rabat", text(activity.findViewById(R.id.tvLocation)));
        // Pressing the FAB saves the shown location and triggers the checks below.
        activity.findViewById(R.id.fab).performClick();

        // Preferences keep floats, so the values are compared with a small tolerance instead of
        // exactly.
        assertEquals(34.02f, prefs.getLatitude(), 1e-4);
        assertEquals(-6.84f, prefs.getLongitude(), 1e-4);
        assertEquals("Rabat", prefs.getLocationName());
        assertEquals("Morocco", prefs.getLocationCountry());
        // A place in Morocco is saved with calculation type 8, taken from the geocoded country.
        assertEquals(8, prefs.getCalculationType());
        // Saving also schedules exactly one athan job.
        assertEquals(1, jobs().size());
    }

    @Test
    public void methodChosenInSettingsIsSavedAndChangesTheTimes() {
        savePlace();
        PrayerSettingsActivity settings = Robolectric.buildActivity(PrayerSettingsActivity.class,
                new Intent(app, PrayerSettingsActivity.class)).setup().get();
        // Choosing the Egypt option is stored immediately as type 5.
        settings.findViewById(R.id.rbTypeEgypt).performClick();
        assertEquals(5, prefs.getCalculationType());

        // Back starts PrayerActivity; the screen is built from that started intent, as the app
        // would open it.
        settings.onBackPressed();
        Intent back = shadowOf(settings).getNextStartedActivity();
        PrayerActivity prayer = Robolectric.buildActivity(PrayerActivity.class, back).setup().get();
        String fajr = hhmm(times(Calendar.getInstance(), 5)[0]);
        assertEquals(fajr, text(prayer.findViewById(R.id.tvTimeFajr)));
        // Makes the test meaningful: if methods 5 and 3 gave the same fajr, the previous assertion
        // could not tell them apart.
        assertNotEquals(hhmm(times(Calendar.getInstance(), 3)[0]), fajr);
    }

    @Test
    public void calendarShowsEachDayOfTheMonthAndTurnsToTheNext() {
        savePlace();
        PrayerCalendarActivity activity = Robolectric.buildActivity(PrayerCalendarActivity.class,
                new Intent(app, PrayerCalendarActivity.class)).setup().get();
        TableLayout table = activity.findViewById(R.id.tablePrayerCalendar);
        Calendar month = Calendar.getInstance();
        // Starts at the 1st so times(month, 3) gives the first row's day; the loop checks the
        // current month, then the next.
        month.set(Calendar.DAY_OF_MONTH, 1);

        for (int turn = 0; turn < 2; turn++) {
            // One row per day, e.g. 28 for a non-leap February or 31 for March.
            assertEquals(month.getActualMaximum(Calendar.DAY_OF_MONTH), table.getChildCount());
            // The header starts with the month name and year in US English, e.g. "March 2024".
            assertTrue(text(activity.findViewById(R.id.tvInfo)).startsWith(new SimpleDateFormat("MMMM yyyy", Locale.US).format(month.getTime())));
            TableRow first = (TableRow) table.getChildAt(0);
            PrayerTimeCalculator.Time[] day1 = times(month, 3);
            // Columns are day, fajr, dhuhr, asr, maghrib and isha, with sunrise left out, so isha
            // sits at column 5.
            assertEquals("01", text(first.getChildAt(0)));
            assertEquals(hhmm(day1[0]), text(first.getChildAt(1)));
            assertEquals(hhmm(day1[5]), text(first.getChildAt(5)));
            activity.findViewById(R.id.ibNextMonth).performClick();
            // Advances in step with the button; add() rolls December over to January of the next
            // year.
            month.add(Calendar.MONTH, 1);
        }
    }

    @Test
    public void athanChosenForAPrayerIsSavedAndItsSoundPreviewed() {
        // Every source reports a 3000 ms duration and a 10 ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 10));
        PrayerAthanActivity activity = Robolectric.buildActivity(PrayerAthanActivity.class,
                new Intent(app, PrayerAthanActivity.class).putExtra("TAG_EXTRA_PRAYER_INDEX", 3)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvAthan);
        // RecyclerView creates child views only after measure and layout; measure(0, 0) passes
        // UNSPECIFIED in both directions.
        layOut(list);
        list.getChildAt(0).findViewById(R.id.ibPlay).performClick();
        // 50 ms of looper time passes the 10 ms preparation delay, so the prepared callback runs
        // and shows the player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.containerPlayer).getVisibility());

        // Laid out again because the play click may have rebound the rows.
        layOut(list);
        // Tapping the second row saves its athan for dhuhr under the resource name asserted below.
        list.getChildAt(1).performClick();
        assertEquals("athan_fajr_mchari_laafassi", prefs.getAthanDohr());
    }

    private static void layOut(View view) {
        view.measure(0, 0);
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void shakeStopsTheAthanOfAlarmActivity() {
        // A zero preparation delay lets playback start during setup(), so the player is STARTED
        // before any shake.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // The one-element array serves as a mutable holder for the lambda; it keeps the shadow of
        // the last player created.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        SensorManager sensors = app.getSystemService(SensorManager.class);
        // Without an accelerometer the activity would have no sensor to listen to.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class, new Intent(app, AlarmActivity.class)
                .putExtra("TAG_EXTRA_PRAYER_INDEX", 1).putExtra("TAG_EXTRA_PRAYER_ISJOMOAA", false)).setup().get();
        // Prayer index 1 is shown as fajr in the alarm text.
        assertEquals(app.getString(R.string.notification_alarm, app.getString(R.string.fajr)), text(activity.findViewById(R.id.tvPrayer)));
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());

        // Twelve readings of 20 on each axis, 50 ms apart (timestamps in nanoseconds, 50,000,000
        // each), span 550 ms; the assertion below shows this counts as a shake.
        for (int i = 0; i < 12; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{20, 20, 20}).setTimestamp(i * 50_000_000L).build());
        }
        // END is the state after release(), so the athan player was both stopped and freed.
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
    }

    @Test
    public void locationScreenWithoutPermissionGoesOnToMainActivity() {
        // Overrides the grant from setUp.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        PrayerLocationActivity activity = Robolectric.buildActivity(PrayerLocationActivity.class,
                new Intent(app, PrayerLocationActivity.class)).setup().get();
        // Without permission the screen finishes at once and hands over to MainActivity.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void calendarMonthAcrossADaylightSavingChangeUsesThatMonthsOffset() {
        // New York observes daylight saving, so some month's 1st has an offset that differs from
        // today's.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        prefs.setLatitude(40.71f);
        prefs.setLongitude(-74.0f);
        PrayerCalendarActivity activity = Robolectric.buildActivity(PrayerCalendarActivity.class,
                new Intent(app, PrayerCalendarActivity.class)).setup().get();
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        // Noon on the 1st, so the offset read is that day's, clear of the early-morning switch.
        month.set(Calendar.HOUR_OF_DAY, 12);
        // Clicks next month until the first month whose 1st has a different offset, e.g. from -4 h
        // in summer to -5 h in December.
        int today = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        while (TimeZone.getDefault().getOffset(month.getTimeInMillis()) == today) {
            activity.findViewById(R.id.ibNextMonth).performClick();
            month.add(Calendar.MONTH, 1);
        }
        PrayerTimeCalculator c = PrayerTimeCalculator.getInstance();
        c.setDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, 1);
        c.setLocation(40.71f, -74.0f);
        // Milliseconds to hours, e.g. -18000000 / 3600000.0 = -5.0.
        c.setTimeZone(TimeZone.getDefault().getOffset(month.getTimeInMillis()) / 3600000.0);
        c.setCalculationMethod(3);
        c.calculate();
        TableRow first = (TableRow) ((TableLayout) activity.findViewById(R.id.tablePrayerCalendar)).getChildAt(0);
        // Column 2 is dhuhr; a screen using today's offset for that month would be one hour off.
        assertEquals(hhmm(c.getDhuhr()), text(first.getChildAt(2)));
    }

    @Test
    public void athanPreviewPlayedToItsEndIsReleasedOnLeaving() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 10));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        PrayerAthanActivity activity = Robolectric.buildActivity(PrayerAthanActivity.class,
                new Intent(app, PrayerAthanActivity.class).putExtra("TAG_EXTRA_PRAYER_INDEX", 3)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvAthan);
        layOut(list);
        list.getChildAt(0).findViewById(R.id.ibPlay).performClick();
        // Four seconds passes the 3000 ms length, so playback completes and the completion hides
        // the player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, activity.findViewById(R.id.containerPlayer).getVisibility());

        // Leaving after a completed preview must still release the player.
        activity.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
    }

    @Test
    public void athanPreviewStoppedBeforeItStartsIsReleased() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 10));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // ASSERT makes any call the player's current state forbids fail the test instead of being
        // ignored.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> {
            player[0] = shadow;
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        });
        PrayerAthanActivity activity = Robolectric.buildActivity(PrayerAthanActivity.class,
                new Intent(app, PrayerAthanActivity.class).putExtra("TAG_EXTRA_PRAYER_INDEX", 3)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvAthan);
        layOut(list);
        // The second click comes before any idling, so the 10 ms preparation hasn't ended and the
        // player is still preparing when it is stopped.
        list.getChildAt(0).findViewById(R.id.ibPlay).performClick();
        layOut(list);
        list.getChildAt(0).findViewById(R.id.ibPlay).performClick();
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
    }

    @Test
    public void alarmActivityReplacedByANewAlarmStopsItsAthanAndShakeListener() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        SensorManager sensors = app.getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Intent alarm = new Intent(app, AlarmActivity.class).putExtra("TAG_EXTRA_PRAYER_INDEX", 1);
        // A second alarm reaches the running screen through newIntent, then the screen is
        // destroyed; the last player created must be released and no sensor listener may remain.
        Robolectric.buildActivity(AlarmActivity.class, alarm).setup().newIntent(alarm).pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void athanOnSchedulesTheNextPrayerAsAJob() {
        savePlace();
        // With a saved place and default preferences, this schedules a single job for the next
        // prayer.
        new AthanAlarmJob().scheduleAlarms(app);

        long[] next = nextPrayer();
        JobRequest job = jobs().iterator().next();
        // The job numbers prayers 1 to 6, so tomorrow's fajr (code 7 from nextPrayer) is stored as
        // 1.
        assertEquals(next[0] == 7 ? 1 : next[0], job.getExtras().getInt("TAG_EXTRA_PRAYER_INDEX", -1));
        assertEquals(next[1], job.getExtras().getLong("TAG_EXTRA_PRAYER_TIME", -1));
        // The scheduled time is also recorded as the last prayer time, which the forced path
        // compares with the alarm trigger.
        assertEquals(next[1], prefs.getLastPrayerTime());
        // Scheduling enables the boot receiver so the athan can be restored after a reboot.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, receiverState());
    }

    // The forced path: the alarm set by AlarmReceiver, delivered when its time has come (or too late)
    private Intent scheduleAndFire(long lateMs) {
        // The force preference makes AlarmReceiver set an AlarmManager alarm instead of relying on
        // the job alone.
        savePlace();
        prefs.setUseAthanForce(true);
        new AlarmReceiver().scheduleNextAlarm(app);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm must fire exactly at the recorded prayer time.
        assertEquals(prefs.getLastPrayerTime(), alarm.getTriggerAtMs());
        // A copy of the alarm's saved intent, with the prayer time overwritten to lateMs before
        // now, simulating delivery that many milliseconds late.
        Intent fired = new Intent(shadowOf(alarm.operation).getSavedIntent())
                .putExtra("TAG_EXTRA_PRAYER_TIME", System.currentTimeMillis() - lateMs);
        new AlarmReceiver().onReceive(app, fired);
        return fired;
    }

    @Test
    public void alarmFiringInTimeOpensAlarmActivityAndLateOneIsDropped() {
        // Thirty seconds late still opens the alarm screen; the three-minute-late delivery below
        // doesn't, so the cut-off lies between the two.
        Intent fired = scheduleAndFire(30_000);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), opened.getComponent().getClassName());
        // Different defaults (-1 and 0) stop two missing extras from matching each other.
        assertEquals(fired.getIntExtra("TAG_EXTRA_PRAYER_INDEX", -1), opened.getIntExtra("TAG_EXTRA_PRAYER_INDEX", 0));

        // putExtra changes fired in place; getNextStartedActivity consumed the earlier start, so
        // null means nothing new was opened.
        new AlarmReceiver().onReceive(app, fired.putExtra("TAG_EXTRA_PRAYER_TIME", System.currentTimeMillis() - 180_000));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void alarmFiringInNotificationModePostsANotificationThatOpensMainActivity() {
        // Turns off the window style, so the athan is posted as a notification instead.
        prefs.setTypeAthanWindow(false);
        scheduleAndFire(0);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The first notification posted; its channel and tap target are checked.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("ATHANMULIM18", notification.getChannelId());
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void athanTurnedOffInSettingsCancelsTheAlarmAndTheJob() {
        savePlace();
        // A job and a forced alarm both exist before the switch is flipped, so the test shows that
        // both are cancelled.
        new AthanAlarmJob().scheduleAlarms(app);
        prefs.setUseAthanForce(true);
        PrayerSettingsActivity settings = Robolectric.buildActivity(PrayerSettingsActivity.class,
                new Intent(app, PrayerSettingsActivity.class)).setup().get();
        // The settings activity serves as the context, so its AlarmManager is the one inspected
        // below.
        new AlarmReceiver().scheduleNextAlarm(settings);
        ShadowAlarmManager alarms = shadowOf(settings.getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().size());

        ((SwitchCompat) settings.findViewById(R.id.switchUseAthan)).setChecked(false);
        // Unchecking the switch cancels the alarm and the job and disables the boot receiver.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(jobs().isEmpty());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, receiverState());
    }

    @Test
    public void bootReschedulesOnlyWithAthanOn() {
        savePlace();
        // Boot completion reschedules nothing while the athan is off; once it is on, the same
        // broadcast creates one job.
        prefs.setUseAthan(false);
        new AlarmOsReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(jobs().isEmpty());

        prefs.setUseAthan(true);
        new AlarmOsReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(1, jobs().size());
    }
}
