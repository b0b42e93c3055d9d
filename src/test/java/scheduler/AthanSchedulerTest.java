/*
 * Checks which single alarm AthanScheduler sets for a given moment and that DeviceReceiver
 * reschedules on boot only when athan is on. setUp pins the default zone to UTC and saves a place,
 * and expected() recomputes prayer times for that same place and zone. As a result, the trigger
 * times match exactly, less any reminder offset. ShadowAlarmManager exposes the pending alarms and
 * the intents they would start.
 */
package scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.velmezo.prayertimes.PrayerTimeCalculator;
import com.velmezo.receiver.DeviceReceiver;
import com.velmezo.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AthanSchedulerTest {

    private Context context;
    private AppPreferences prefs;
    private ShadowAlarmManager alarms;
    private TimeZone zone;

    @Before
    public void setUp() {
        // The old zone is kept so tearDown can restore it; without that, later tests in the same
        // JVM would run in UTC.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        context = RuntimeEnvironment.getApplication();
        prefs = new AppPreferences(context);
        // These coordinates must match those in expected(), or the times compared would be for
        // different places.
        prefs.setLatitude(34.02f);
        prefs.setLongitude(-6.84f);
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /**
     * clear() zeroes the seconds and milliseconds so times compare exactly; month is 1-based here
     * and Calendar's is 0-based, so at(2025, 3, 14, 9, 0) is 14 March 09:00:00.000 in the default
     * zone.
     */
    private static Calendar at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar;
    }

    // The calculator's time of that day at the saved place (Muslim World League), in UTC milliseconds
    private static long expected(int year, int month, int day, boolean fajr) {
        PrayerTimeCalculator c = PrayerTimeCalculator.getInstance();
        c.setDate(year, month, day);
        c.setLocation(34.02f, -6.84f);
        // Offset 0 matches the UTC default zone, so the calculator's hour and minute turn straight
        // into the same instant through at().
        c.setTimeZone(0);
        c.setCalculationMethod(3);
        c.calculate();
        PrayerTimeCalculator.Time t = fajr ? c.getFajr() : c.getDhuhr();
        return at(year, month, day, t.getHour(), t.getMinute()).getTimeInMillis();
    }

    private ShadowAlarmManager.ScheduledAlarm onlyAlarm() {
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Exactly one pending alarm is required: the scheduler sets only the next prayer.
        assertEquals(1, scheduled.size());
        return scheduled.get(0);
    }

    @Test
    public void fridayMorningAlarmIsJomoaAnHourBeforeDohrAndStartsAthanService() {
        // 14 March 2025 is a Friday; Jomoa's reminder is on by default
        new AthanScheduler().scheduleAlarms(context, at(2025, 3, 14, 9, 0));

        ShadowAlarmManager.ScheduledAlarm alarm = onlyAlarm();
        // 60 × 60000 ms is one hour before that day's dhuhr.
        assertEquals(expected(2025, 3, 14, false) - 60 * 60000, alarm.getTriggerAtMs());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertTrue(shadowOf(alarm.operation).isServiceIntent());
        assertEquals("com.velmezo.service.AthanService", intent.getComponent().getClassName());
        // Index 2 is the dhuhr slot, the one PrayerNames names jomoa on Fridays.
        assertEquals(2, intent.getIntExtra(AthanScheduler.EXTRA_PRAYER_INDEX, -1));
        assertTrue(intent.getBooleanExtra(AthanScheduler.EXTRA_PRAYER_ISJOMOAA, false));
        // The scheduler saves the trigger time, which the boot test reads.
        assertEquals(alarm.getTriggerAtMs(), prefs.getLastPrayerTime());
    }

    @Test
    public void afterIshaTheAlarmIsTomorrowsFajrBeforeItsReminderMinutes() {
        prefs.setUseAthanBeforeXMinutes(true);
        new AthanScheduler().scheduleAlarms(context, at(2025, 3, 13, 23, 30));

        ShadowAlarmManager.ScheduledAlarm alarm = onlyAlarm();
        // After isha on the 13th, the next prayer is fajr on the 14th; 10 × 60000 ms puts the
        // alarm ten minutes before it.
        assertEquals(expected(2025, 3, 14, true) - 10 * 60000, alarm.getTriggerAtMs());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(0, intent.getIntExtra(AthanScheduler.EXTRA_PRAYER_INDEX, -1));
    }

    @Test
    public void bootReschedulesOnlyWhenAthanIsOn() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        prefs.setUseAthan(false);
        new DeviceReceiver().onReceive(context, boot);
        // With athan off, nothing is scheduled, so the saved time stays at 0.
        assertEquals(0, prefs.getLastPrayerTime());

        // the receiver's context has its own alarm service: the scheduled time it records tells
        prefs.setUseAthan(true);
        new DeviceReceiver().onReceive(context, boot);
        // Compared with the real clock because the receiver schedules from the current time, not
        // from a fixed date.
        assertTrue(prefs.getLastPrayerTime() > System.currentTimeMillis());
    }
}
