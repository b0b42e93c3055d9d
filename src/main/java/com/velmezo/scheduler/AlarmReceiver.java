/*
 * Works out today's six athan times from the saved location and calculation method, schedules one
 * exact alarm for the next of them that broadcasts back to this receiver, and on delivery shows
 * the alert screen or a notification and then schedules the following alarm, so alarms form a
 * chain with one pending at a time. scheduleNextAlarm and cancelAlarm must build the same action,
 * class and request code to address the same PendingIntent, and they switch AlarmOsReceiver on and
 * off so boot and clock broadcasts restore the chain only while it is active.
 */
package com.velmezo.scheduler;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import android.widget.Toast;

import com.velmezo.AlarmActivity;
import com.velmezo.MainActivity;
import com.velmezo.R;
import com.velmezo.prayertimes.PrayerTimeCalculator;
import com.velmezo.config.AppConstants;
import com.velmezo.utils.AppPreferences;
import com.velmezo.utils.LocaleHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Cached by scheduleNextAlarm for later cancelling; a fresh instance has both null, which
     * cancelAlarm handles by rebuilding them.
     */
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    /**
     * Maps index 1 to 6 (fajr, chorouq, dohr, asr, maghrib, isha strings) to a localized name,
     * using R.string.jomoa for index 3 when jomoa is true; any other index returns an empty string
     * without reading resources.
     */
    private String getPrayerName(Context context, int prayerIndex, boolean jomoa) {
        int prayer = R.string.fajr;
        String name = "";

        switch (prayerIndex) {
            case 1://athan fajr
                prayer = R.string.fajr;
                break;
            case 2://athan chorouq
                prayer = R.string.chorouq;
                break;
            case 3://athan dohr or jomoa
                prayer = jomoa ? R.string.jomoa : R.string.dohr;
                break;
            case 4://athan asr
                prayer = R.string.asr;
                break;
            case 5://athan magrib
                prayer = R.string.maghrib;
                break;
            case 6://athan hesaa
                prayer = R.string.isha;
                break;
            default:
                return name;
        }
        name = context.getString(prayer);
        return name;
    }

    /**
     * Moves the given calendar to hour:minute on its own date and returns the same object; zeroing
     * seconds and milliseconds makes the result fall exactly on the minute for comparing and
     * triggering.
     */
    private Calendar setTimeOfDay(Calendar calendar, int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Picks one of three title templates: the Friday-early one only for index 3 with jomoa and
     * that setting on, else the general early one, else the plain one; Math.abs turns the signed
     * minute offsets that scheduleNextAlarm adds into counts for display.
     */
    private void showPrayerNotification(Context context, int prayerIndex, boolean jomoa) {
        AppPreferences prefs = new AppPreferences(context);
        String note = context.getString(R.string.athan_note);

        String prayerName = getPrayerName(context, prayerIndex, jomoa);
        String title = "";

        if (prayerIndex == 3 && jomoa && prefs.isUseAthanJomoaBeforeXMinutes()) {
            title = String.format(context.getString(R.string.notification_alarm_jomoa_befor_x_minute), String.valueOf(Math.abs(AppConstants.JOMOA_ATHAN_BEFORE_MINUTES)));
        } else if (prefs.isUseAthanBeforeXMinutes()) {
            title = String.format(context.getString(R.string.notification_alarm_befor_x_minute), prayerName, String.valueOf(Math.abs(AppConstants.ATHAN_BEFORE_MINUTES)));
        } else {
            title = String.format(context.getString(R.string.notification_alarm), prayerName);
        }

        //open main activity when tap notification
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the tap open MainActivity once; FLAG_IMMUTABLE is the mutability flag
        // newer Android releases demand on every PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 2003, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        //notification sound
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        //notification builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "ATHANMULIM18");
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle(title);
        builder.setContentText(note);
        builder.setAutoCancel(true);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(note));
        builder.setVibrate(new long[]{1000});
        builder.setSound(alarmSound);
        builder.setContentIntent(contentIntent);

        // Channels exist only from Android O, and the id must match the builder's, or the
        // notification is not posted there.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("ATHANMULIM18", "ATHANMULIM CHANNEL", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(notificationChannel);
        }

        // A fixed id makes each athan notification replace the previous one instead of stacking.
        manager.notify(2018041206, builder.build());
    }

    /**
     * Schedules only the next athan, replacing any pending one; onReceive calls it again after
     * each delivery to extend the chain.
     */
    public void scheduleNextAlarm(Context context) {
        AppPreferences prefs = new AppPreferences(context);

        double latitude = prefs.getLatitude();
        double longitude = prefs.getLongitude();

        // A coordinate equal to 0 counts as no saved location: the user gets a toast and nothing
        // is scheduled or cancelled, so an earlier alarm stays as it was.
        if (latitude == 0 || longitude == 0) {
            Toast.makeText(context, context.getString(R.string.notification_eror), Toast.LENGTH_SHORT).show();
            return;

        }
        Calendar today = Calendar.getInstance(TimeZone.getDefault());
        today.setTimeInMillis(System.currentTimeMillis());
        // jomoa follows today's weekday and is also sent with tomorrow's Fajr, where it has no
        // effect because only index 3 reads it.
        boolean jomoa = today.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY;
        int athanIndex = 0;

        // Each candidate starts at the current instant so setTimeOfDay below keeps today's date
        // and moves only the time.
        Calendar nextAlarmTime = Calendar.getInstance(TimeZone.getDefault());
        nextAlarmTime.setTimeInMillis(System.currentTimeMillis());

        Calendar fajrAlarm = Calendar.getInstance(TimeZone.getDefault());
        fajrAlarm.setTimeInMillis(System.currentTimeMillis());

        Calendar chorouqAlarm = Calendar.getInstance(TimeZone.getDefault());
        chorouqAlarm.setTimeInMillis(System.currentTimeMillis());

        Calendar dohrAlarm = Calendar.getInstance(TimeZone.getDefault());
        dohrAlarm.setTimeInMillis(System.currentTimeMillis());

        Calendar asrAlarm = Calendar.getInstance(TimeZone.getDefault());
        asrAlarm.setTimeInMillis(System.currentTimeMillis());

        Calendar magribAlarm = Calendar.getInstance(TimeZone.getDefault());
        magribAlarm.setTimeInMillis(System.currentTimeMillis());

        Calendar hesaaAlarm = Calendar.getInstance(TimeZone.getDefault());
        hesaaAlarm.setTimeInMillis(System.currentTimeMillis());

        Date date = new Date();
        // Offset in hours at this instant, daylight saving included: a zone at UTC+5:30 yields
        // 19,800,000 ms, which becomes 5.5.
        double timeZoneOffset = TimeZone.getDefault().getOffset(date.getTime()) / 1000.0 / 60 / 60;

        // methods 8 and 9 are calculated as method 7, then shifted by fixed per-prayer minutes
        PrayerTimeCalculator prayerTimeCalculator = PrayerTimeCalculator.getInstance();
        prayerTimeCalculator.setDate(today.get(Calendar.YEAR), (today.get(Calendar.MONTH) + 1), today.get(Calendar.DAY_OF_MONTH));
        prayerTimeCalculator.setLocation(latitude, longitude);
        prayerTimeCalculator.setTimezoneOffset(timeZoneOffset);
        prayerTimeCalculator.setCalculationMethod((prefs.getCalculationType() == 8 ||
                prefs.getCalculationType() == 9) ? 7 : prefs.getCalculationType());
        prayerTimeCalculator.setAsrMethod(0);
        prayerTimeCalculator.calculate();

        // Only hour and minute come from the calculator; the date stays the calendar's own.
        fajrAlarm = setTimeOfDay(fajrAlarm, prayerTimeCalculator.getFajr().getHour(), prayerTimeCalculator.getFajr().getMinute());
        chorouqAlarm = setTimeOfDay(chorouqAlarm, prayerTimeCalculator.getSunrise().getHour(), prayerTimeCalculator.getSunrise().getMinute());
        dohrAlarm = setTimeOfDay(dohrAlarm, prayerTimeCalculator.getDhuhr().getHour(), prayerTimeCalculator.getDhuhr().getMinute());
        asrAlarm = setTimeOfDay(asrAlarm, prayerTimeCalculator.getAsr().getHour(), prayerTimeCalculator.getAsr().getMinute());
        magribAlarm = setTimeOfDay(magribAlarm, prayerTimeCalculator.getMaghrib().getHour(), prayerTimeCalculator.getMaghrib().getMinute());
        hesaaAlarm = setTimeOfDay(hesaaAlarm, prayerTimeCalculator.getIsha().getHour(), prayerTimeCalculator.getIsha().getMinute());

        // Adjustments stack in a fixed order: method 8 or 9 offsets, then the user's per-prayer
        // minutes, then the early-athan shift; Calendar.add carries across midnight, so Isha at
        // 23:50 plus 15 minutes becomes 00:05 on the next date.
        if (prefs.getCalculationType() == 8) {
            fajrAlarm.add(Calendar.MINUTE, AppConstants.METHOD8_FAJR_OFFSET_MINUTES);
            chorouqAlarm.add(Calendar.MINUTE, AppConstants.METHOD8_SUNRISE_OFFSET_MINUTES);
            dohrAlarm.add(Calendar.MINUTE, AppConstants.METHOD8_DHUHR_OFFSET_MINUTES);
            asrAlarm.add(Calendar.MINUTE, AppConstants.METHOD8_ASR_OFFSET_MINUTES);
            magribAlarm.add(Calendar.MINUTE, AppConstants.METHOD8_MAGHRIB_OFFSET_MINUTES);
            hesaaAlarm.add(Calendar.MINUTE, AppConstants.METHOD8_ISHA_OFFSET_MINUTES);

        } else if (prefs.getCalculationType() == 9) {
            fajrAlarm.add(Calendar.MINUTE, AppConstants.METHOD9_FAJR_OFFSET_MINUTES);
            chorouqAlarm.add(Calendar.MINUTE, AppConstants.METHOD9_SUNRISE_OFFSET_MINUTES);
            dohrAlarm.add(Calendar.MINUTE, AppConstants.METHOD9_DHUHR_OFFSET_MINUTES);
            asrAlarm.add(Calendar.MINUTE, AppConstants.METHOD9_ASR_OFFSET_MINUTES);
            magribAlarm.add(Calendar.MINUTE, AppConstants.METHOD9_MAGHRIB_OFFSET_MINUTES);
            hesaaAlarm.add(Calendar.MINUTE, AppConstants.METHOD9_ISHA_OFFSET_MINUTES);
        }

        fajrAlarm.add(Calendar.MINUTE, prefs.getAddToFajr());
        chorouqAlarm.add(Calendar.MINUTE, prefs.getAddToChorouq());
        dohrAlarm.add(Calendar.MINUTE, prefs.getAddToDohr());
        asrAlarm.add(Calendar.MINUTE, prefs.getAddToAsr());
        magribAlarm.add(Calendar.MINUTE, prefs.getAddToMaghrib());
        hesaaAlarm.add(Calendar.MINUTE, prefs.getAddToIshaa());

        // On Friday with the jomoa-early setting Dhuhr gets the jomoa shift, and the check below
        // keeps the general shift off Dhuhr, so with both settings on Dhuhr moves by
        // JOMOA_ATHAN_BEFORE_MINUTES only while the other five move by ATHAN_BEFORE_MINUTES.
        if (jomoa && prefs.isUseAthanJomoaBeforeXMinutes()) {
            dohrAlarm.add(Calendar.MINUTE, AppConstants.JOMOA_ATHAN_BEFORE_MINUTES);
        }
        if (prefs.isUseAthanBeforeXMinutes()) {
            fajrAlarm.add(Calendar.MINUTE, AppConstants.ATHAN_BEFORE_MINUTES);
            chorouqAlarm.add(Calendar.MINUTE, AppConstants.ATHAN_BEFORE_MINUTES);
            if (!jomoa || (jomoa && !prefs.isUseAthanJomoaBeforeXMinutes())) {
                dohrAlarm.add(Calendar.MINUTE, AppConstants.ATHAN_BEFORE_MINUTES);
            }
            asrAlarm.add(Calendar.MINUTE, AppConstants.ATHAN_BEFORE_MINUTES);
            magribAlarm.add(Calendar.MINUTE, AppConstants.ATHAN_BEFORE_MINUTES);
            hesaaAlarm.add(Calendar.MINUTE, AppConstants.ATHAN_BEFORE_MINUTES);
        }

        boolean nextPrayerFound = false;

        // Windows are tested in day order and assume the six times ascend; because the checks are
        // separate ifs, when adjustments break that order the last matching window wins.
        if (today.before(fajrAlarm)) {
            nextAlarmTime = fajrAlarm;
            nextPrayerFound = true;
            athanIndex = 1;
        }
        // For example, at 13:00 with Dhuhr at 12:30 and Asr at 15:45 only the Dhuhr–Asr window
        // matches, so Asr is chosen with index 4.
        if (today.after(fajrAlarm) && today.before(chorouqAlarm)) {
            nextAlarmTime = chorouqAlarm;
            nextPrayerFound = true;
            athanIndex = 2;
        }
        if (today.after(chorouqAlarm) && today.before(dohrAlarm)) {
            nextAlarmTime = dohrAlarm;
            nextPrayerFound = true;
            athanIndex = 3;
        }
        if (today.after(dohrAlarm) && today.before(asrAlarm)) {
            nextAlarmTime = asrAlarm;
            nextPrayerFound = true;
            athanIndex = 4;
        }
        if (today.after(asrAlarm) && today.before(magribAlarm)) {
            nextAlarmTime = magribAlarm;
            nextPrayerFound = true;
            athanIndex = 5;
        }
        if (today.after(magribAlarm) && today.before(hesaaAlarm)) {
            nextAlarmTime = hesaaAlarm;
            nextPrayerFound = true;
            athanIndex = 6;
        }

        // No window matched, so now is past Isha: tomorrow's Fajr is computed for tomorrow's date
        // with the same settings and today's timezone offset, then gets the method offset, the
        // user's Fajr minutes and the general early shift in the same order as above.
        if (!nextPrayerFound) {
            Calendar tomorrow = Calendar.getInstance(TimeZone.getDefault());
            tomorrow.setTimeInMillis(System.currentTimeMillis());
            tomorrow.add(Calendar.DAY_OF_YEAR, 1);

            PrayerTimeCalculator tomorrowTimeCalculator = PrayerTimeCalculator.getInstance();
            tomorrowTimeCalculator.setDate(tomorrow.get(Calendar.YEAR), (tomorrow.get(Calendar.MONTH) + 1), tomorrow.get(Calendar.DAY_OF_MONTH));
            tomorrowTimeCalculator.setLocation(latitude, longitude);
            tomorrowTimeCalculator.setTimezoneOffset(timeZoneOffset);
            tomorrowTimeCalculator.setCalculationMethod((prefs.getCalculationType() == 8 ||
                    prefs.getCalculationType() == 9) ? 7 : prefs.getCalculationType());
            tomorrowTimeCalculator.setAsrMethod(0);
            tomorrowTimeCalculator.calculate();

            nextAlarmTime = setTimeOfDay(tomorrow, tomorrowTimeCalculator.getFajr().getHour(), tomorrowTimeCalculator.getFajr().getMinute());

            if (prefs.getCalculationType() == 8) {
                nextAlarmTime.add(Calendar.MINUTE, AppConstants.METHOD8_FAJR_OFFSET_MINUTES);
            } else if (prefs.getCalculationType() == 9) {
                nextAlarmTime.add(Calendar.MINUTE, AppConstants.METHOD9_FAJR_OFFSET_MINUTES);
            }
            nextAlarmTime.add(Calendar.MINUTE, prefs.getAddToFajr());
            if (prefs.isUseAthanBeforeXMinutes()) {
                nextAlarmTime.add(Calendar.MINUTE, AppConstants.ATHAN_BEFORE_MINUTES);
            }
            athanIndex = 1;
        }

        prefs.setLastPrayerTime(nextAlarmTime.getTimeInMillis());
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Action, target class and request code identify this PendingIntent and cancelAlarm
        // rebuilds the same three; the extras carry the index, jomoa flag and trigger time that
        // onReceive reads back.
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        alarmIntent.setAction("com.velmezo.ACTION_ALARM");
        alarmIntent.putExtra("TAG_EXTRA_PRAYER_INDEX", athanIndex);
        alarmIntent.putExtra("TAG_EXTRA_PRAYER_ISJOMOAA", jomoa);
        alarmIntent.putExtra("TAG_EXTRA_PRAYER_TIME", nextAlarmTime.getTimeInMillis());
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this identity, so rescheduling
        // replaces the old alarm rather than adding a second one.
        pendingIntent = PendingIntent.getBroadcast(context, 2098419804, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setAlarmClock fires exactly even in idle modes; the same broadcast is also passed as
            // the show intent, which cancelAlarm uses.
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(nextAlarmTime.getTimeInMillis(), pendingIntent), pendingIntent);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // setAlarmClock does not exist below LOLLIPOP, so setExact is used above KITKAT and
            // plain set otherwise.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextAlarmTime.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, nextAlarmTime.getTimeInMillis(), pendingIntent);
        }
        // Enabling AlarmOsReceiver lets boot and clock-change broadcasts restore the chain;
        // cancelAlarm disables it again.
        ComponentName componentName = new ComponentName(context, AlarmOsReceiver.class);
        PackageManager packageManager = context.getPackageManager();
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Uses the cached manager and PendingIntent when this instance scheduled the alarm, or
     * rebuilds them on a fresh instance such as the one AlarmOsReceiver creates.
     */
    public void cancelAlarm(Context context) {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        if (alarmManager != null) {
            if (pendingIntent == null) {
                // Built with the same action, class and request code as in scheduleNextAlarm;
                // extras are left out because PendingIntent matching ignores them.
                pendingIntent = PendingIntent.getBroadcast(context, 2098419804, new Intent(context, AlarmReceiver.class).setAction("com.velmezo.ACTION_ALARM"), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Also cancels the show intent of the next system alarm clock, which for this
                // chain is the PendingIntent passed to setAlarmClock.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && alarmManager.getNextAlarmClock() != null && alarmManager.getNextAlarmClock().getShowIntent() != null) {
                    alarmManager.cancel(alarmManager.getNextAlarmClock().getShowIntent());
                }
            }
            alarmManager.cancel(pendingIntent);
        }
        // Disabled in every case; only scheduleNextAlarm in this class turns it back on.
        ComponentName componentName = new ComponentName(context, AlarmOsReceiver.class);
        PackageManager packageManager = context.getPackageManager();
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onReceive(Context _context, Intent intent) {
        // Only this receiver's own alarm action is handled; other broadcasts are ignored.
        if ("com.velmezo.ACTION_ALARM".equals(intent.getAction())) {
            Context context = LocaleHelper.wrapContext(_context);
            AppPreferences preferences = new AppPreferences(context);
            int prayerIndex = intent.getIntExtra("TAG_EXTRA_PRAYER_INDEX", -1);
            long triggerTime = intent.getLongExtra("TAG_EXTRA_PRAYER_TIME", -1);
            boolean isJomoa = intent.getBooleanExtra("TAG_EXTRA_PRAYER_ISJOMOAA", false);

            // An intent missing either extra does nothing, not even rescheduling.
            if (triggerTime != -1 && prayerIndex != -1) {
                // Delivery within 120000 ms (2 minutes) either side of the planned time alerts the
                // user; one arriving 180000 ms after a planned 05:00:00 is dropped silently but
                // still reschedules.
                long timeDiff = Math.abs(System.currentTimeMillis() - triggerTime);
                if (timeDiff <= 120000L) {
                    if (preferences.isTypeAthanWindow()) {
                        Intent scheduledIntent = new Intent(context, AlarmActivity.class);
                        scheduledIntent.putExtra("TAG_EXTRA_PRAYER_INDEX", prayerIndex);
                        scheduledIntent.putExtra("TAG_EXTRA_PRAYER_ISJOMOAA", isJomoa);
                        // NEW_TASK is required to start an activity from a receiver's context.
                        scheduledIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(scheduledIntent);
                    } else {
                        showPrayerNotification(context, prayerIndex, isJomoa);
                    }
                }
                // Rescheduling after every in-time or late delivery keeps the chain going.
                scheduleNextAlarm(context);
            }
        }
    }
}
