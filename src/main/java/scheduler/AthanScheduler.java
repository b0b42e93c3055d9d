/*
 * Keeps one pending alarm for the next prayer reminder. scheduleAlarms gets today's times from
 * PrayerCalendarViewModel.computeDay and shifts each by the configured reminder minutes. It takes
 * the first shifted time after now, or tomorrow's fajr if none is left, saves that time in
 * AppPreferences and sets an alarm whose PendingIntent starts AthanService. Calling it again
 * replaces the earlier alarm rather than adding a second, and cancelAlarms finds the same
 * PendingIntent to remove it.
 */
package scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.velmezo.R;
import com.velmezo.service.AthanService;
import com.velmezo.ui.prayer.PrayerCalendarViewModel;
import com.velmezo.utils.AppPreferences;

import java.util.Calendar;

import model.PrayerTimes;

/**
 * Sets the alarm of the next prayer time at the saved place; when it fires it starts AthanService with the prayer's
 * index (0 fajr, 1 chorouq, 2 dohr, 3 asr, 5 maghrib, 6 isha) and whether it falls on a Friday.
 */
public class AthanScheduler {

    public static final String EXTRA_PRAYER_INDEX = "TAG_EXTRA_PRAYER_INDEX";
    public static final String EXTRA_PRAYER_ISJOMOAA = "TAG_EXTRA_PRAYER_ISJOMOAA";

    /**
     * Shared by scheduleAlarms and cancelAlarms so both address one PendingIntent. With
     * FLAG_UPDATE_CURRENT, a reschedule updates that PendingIntent's extras, and AlarmManager
     * replaces the alarm already set for it.
     */
    private static final int REQUEST_CODE_ATHAN = 2004;
    /**
     * Parallel to the times array below, so times[i] is sent as INDEXES[i]; e.g. maghrib at i = 4
     * is sent as 5.
     */
    private static final int[] INDEXES = {0, 1, 2, 3, 5, 6};

    /**
     * Uses the current time; the package-private overload below accepts now as a parameter.
     */
    public void scheduleAlarms(Context context) {
        scheduleAlarms(context, Calendar.getInstance());
    }

    void scheduleAlarms(Context context, Calendar now) {
        AppPreferences preferences = new AppPreferences(context);
        // A saved position of exactly 0,0 counts as no location set; the method then returns
        // without scheduling or cancelling anything.
        if (preferences.getLatitude() == 0f && preferences.getLongitude() == 0f) {
            return;
        }

        PrayerTimes today = PrayerCalendarViewModel.computeDay(preferences, now);
        Calendar prayer = null;
        Calendar alarm = null;
        int index = 0;
        // A null fajr is taken to mean today's times are unavailable, so the loop is skipped and
        // tomorrow's fajr is tried.
        if (today.getFajr() != null) {
            Calendar[] times = {today.getFajr(), today.getChorouq(), today.getDohr(), today.getAsr(), today.getMaghrib(), today.getIsha()};
            // Stops at the first reminder time after now; e.g. with now at 13:00 and dohr's
            // reminder at 12:20, dohr is passed over and asr is tried next.
            for (int i = 0; i < times.length && alarm == null; i++) {
                Calendar time = reminderTime(context, preferences, times[i], INDEXES[i]);
                if (time.after(now)) {
                    prayer = times[i];
                    alarm = time;
                    index = INDEXES[i];
                }
            }
        }
        if (alarm == null) {
            // Cloned so now itself is not moved; adding one day keeps the time of day, and only
            // that day's fajr is used.
            Calendar tomorrow = (Calendar) now.clone();
            tomorrow.add(Calendar.DAY_OF_YEAR, 1);
            prayer = PrayerCalendarViewModel.computeDay(preferences, tomorrow).getFajr();
            // With no fajr for tomorrow nothing is scheduled, and any earlier alarm is left as it
            // was.
            if (prayer == null) {
                return;
            }
            alarm = reminderTime(context, preferences, prayer, 0);
            index = 0;
        }

        // Stores the reminder time, not the prayer time, before the alarm is set.
        preferences.setLastPrayerTime(alarm.getTimeInMillis());

        Intent intent = new Intent(context, AthanService.class);
        intent.putExtra(EXTRA_PRAYER_INDEX, index);
        // The Friday flag comes from the prayer's own day, even when the reminder shift moves the
        // alarm to another day.
        intent.putExtra(EXTRA_PRAYER_ISJOMOAA, prayer.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY);
        // Android 12 and later require a mutability flag on PendingIntents; the extras here are
        // fixed when the intent is built.
        PendingIntent pendingIntent = PendingIntent.getService(context, REQUEST_CODE_ATHAN, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From Android 12, exact alarms need the exact-alarm permission and throw
        // SecurityException without it, so an inexact alarm that may fire late is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarm.getTimeInMillis(), pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Exact, and allowed to fire while the device idles in Doze; setExact covers versions
            // before Android 6, which have no Doze.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarm.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarm.getTimeInMillis(), pendingIntent);
        }
    }

    public void cancelAlarms(Context context) {
        Intent intent = new Intent(context, AthanService.class);
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so cancelling with no
        // alarm set does nothing. Matching ignores extras, so this plain intent finds the one that
        // was built with them.
        PendingIntent pendingIntent = PendingIntent.getService(context, REQUEST_CODE_ATHAN, intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
            // Cancelling the PendingIntent itself makes a later FLAG_NO_CREATE lookup return null.
            pendingIntent.cancel();
        }
    }

    // The prayer time, earlier by the reminder the settings ask for (Jomoa's on a Friday's dohr)
    private Calendar reminderTime(Context context, AppPreferences preferences, Calendar time, int index) {
        // Cloned so the caller's prayer time is not shifted.
        Calendar alarm = (Calendar) time.clone();
        // The Jomoa shift applies only to index 2 on a Friday with its setting on. Otherwise the
        // general setting is checked, so a Friday dohr with the Jomoa setting off can still get
        // the general shift.
        if (index == 2 && time.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY && preferences.isUseAthanJomoaBeforeXMinutes()) {
            // The resource's minute count is added as it stands, so its sign decides whether the
            // alarm moves earlier or later.
            alarm.add(Calendar.MINUTE, context.getResources().getInteger(R.integer.use_athan_jomoa_before_x_minutes));
        } else if (preferences.isUseAthanBeforeXMinutes()) {
            alarm.add(Calendar.MINUTE, context.getResources().getInteger(R.integer.use_athan_before_x_minutes));
        }
        return alarm;
    }
}
