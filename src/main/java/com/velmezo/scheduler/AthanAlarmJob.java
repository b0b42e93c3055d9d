/*
 * Computes the next prayer time for the stored location, schedules one exact job for it, and
 * alerts the user when that job runs. scheduleAlarms works out today's six times from the
 * calculator, applies the method, user and "before X minutes" offsets, and picks the first time
 * still ahead, falling back to tomorrow's Fajr. It stores the prayer index, the Friday flag and
 * the target millis in the job extras. onRunJob reads them back, shows either the full-screen
 * AlarmActivity or a notification, and then calls scheduleAlarms again, so each run queues the
 * next one. cancelAlarms removes the pending job and disables the receiver that scheduleAlarms
 * enables.
 */
package com.velmezo.scheduler;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import android.widget.Toast;

import com.velmezo.AlarmActivity;
import com.velmezo.MainActivity;
import com.velmezo.R;
import com.velmezo.config.AppConstants;
import com.velmezo.prayertimes.PrayerTimeCalculator;
import com.velmezo.utils.AppPreferences;
import com.velmezo.utils.LocaleHelper;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Schedules and displays Athan alarm/notification for prayer times.
 */
public class AthanAlarmJob extends Job {

    /**
     * Maps indexes 1 to 6 to Fajr, Chorouq, Dohr, Asr, Maghrib and Isha, matching the indexes set
     * in scheduleAlarms; index 3 becomes Jomoa when the Friday flag is set, and any other index
     * yields an empty name.
     */
    private String getPrayerName(Context context, int prayerIndex, boolean isJomoa) {
        int prayerNameRes;
        switch (prayerIndex) {
            case 1:
                prayerNameRes = R.string.fajr;
                break;
            case 2:
                prayerNameRes = R.string.chorouq;
                break;
            case 3:
                prayerNameRes = isJomoa ? R.string.jomoa : R.string.dohr;
                break;
            case 4:
                prayerNameRes = R.string.asr;
                break;
            case 5:
                prayerNameRes = R.string.maghrib;
                break;
            case 6:
                prayerNameRes = R.string.isha;
                break;
            default:
                return "";
        }
        return context.getString(prayerNameRes);
    }

    /**
     * Mutates and returns the same calendar, keeping its date and zeroing seconds and millis so
     * that before/after checks compare whole minutes.
     */
    private Calendar setTimeOfDay(Calendar cal, int hour, int min) {
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, min);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * Chooses a title in three cases: the Friday Dohr early alert, the general early alert, or the
     * plain on-time alert.
     */
    private void showNotification(Context context, int index, boolean isJomoaa) {

        AppPreferences appPreferences = new AppPreferences(context);

        String contentText = context.getString(R.string.athan_note);
        final String prayerName = getPrayerName(context, index, isJomoaa);

        String title;
        if (index == 3 && isJomoaa && appPreferences.isUseAthanJomoaBeforeXMinutes()) {
            // Math.abs keeps the minute count shown as a positive number whatever the constant's
            // sign; this is the same constant scheduleAlarms adds to the Friday Dohr time.
            title = String.format(context.getString(R.string.notification_alarm_jomoa_befor_x_minute), String.valueOf(Math.abs(AppConstants.JOMOA_ATHAN_BEFORE_MINUTES)));
        } else if (appPreferences.isUseAthanBeforeXMinutes()) {
            title = String.format(context.getString(R.string.notification_alarm_befor_x_minute), prayerName, String.valueOf(Math.abs(AppConstants.ATHAN_BEFORE_MINUTES)));
        } else {
            title = String.format(context.getString(R.string.notification_alarm), prayerName);
        }

        Intent resultIntent = new Intent(context, MainActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the tap intent be used only once, and FLAG_IMMUTABLE is required for
        // PendingIntents on newer Android versions.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 2003, resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "ATHANMULIM18");
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle(title);
        builder.setContentText(contentText);
        builder.setAutoCancel(true);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(contentText));
        builder.setVibrate(new long[]{1000L});
        builder.setSound(defaultSound);
        builder.setContentIntent(resultPendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O on, a notification only appears on an existing channel; creating a
        // channel that already exists does nothing, so doing it on every call is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("ATHANMULIM18",
                    "ATHANMULIM CHANNEL",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // A fixed id means each new alert replaces the previous one instead of stacking.
        notificationManager.notify(2018041206, builder.build());
    }


    @NonNull
    @Override
    protected Result onRunJob(Params params) {
        // The wrapped context applies the app's chosen locale, so the prayer names and titles come
        // from the right language resources.
        Context context = LocaleHelper.wrapContext(getContext());

        AppPreferences appPreferences = new AppPreferences(context);
        PersistableBundleCompat extras = params.getExtras();


        // Defaults of -1 mark missing extras; in that case nothing is shown and nothing is
        // rescheduled, so the chain of jobs stops.
        int prayerIndex = extras.getInt("TAG_EXTRA_PRAYER_INDEX", -1);
        long timeInMillis = extras.getLong("TAG_EXTRA_PRAYER_TIME", -1L);
        boolean isJomoaa = extras.getBoolean("TAG_EXTRA_PRAYER_ISJOMOAA", false);

        if (timeInMillis != -1 && prayerIndex != -1) {
            long deltaMs = 2 * 60 * 1000;

            // The alert fires only within two minutes either side of the target. For example, a
            // target of 05:00:00 reached at 05:03:00 gives a difference of 180000 ms, more than
            // 120000 ms, so the alert is skipped but the next job is still scheduled.
            if (Math.abs(System.currentTimeMillis() - timeInMillis) <= deltaMs) {
                if (appPreferences.isTypeAthanWindow()) {
                    Intent intent = new Intent(context, AlarmActivity.class);
                    intent.putExtra("TAG_EXTRA_PRAYER_INDEX", prayerIndex);
                    intent.putExtra("TAG_EXTRA_PRAYER_ISJOMOAA", isJomoaa);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    showNotification(context, prayerIndex, isJomoaa);
                }
            }

            // Scheduling here, whether or not an alert was shown, is what keeps the alarms
            // repeating.
            scheduleAlarms(context);
        }
        return Result.SUCCESS;
    }

    /**
     * Must be called once to start the chain; every later run of onRunJob calls it again. Only one
     * future time is ever scheduled per call.
     */
    public void scheduleAlarms(Context context) {
        AppPreferences appPreferences = new AppPreferences(context);

        double lat = appPreferences.getLatitude();
        double lng = appPreferences.getLongitude();

        // A zero latitude or longitude is treated as no stored location, and no job is scheduled.
        // The toast is posted to the main looper because Toast needs a Looper thread and this may
        // run on a worker thread.
        if (lat == 0 || lng == 0) {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, context.getString(R.string.notification_eror), Toast.LENGTH_SHORT).show());
            return;
        }

        int prayerIndex = 0;
        Calendar time = Calendar.getInstance(TimeZone.getDefault());
        time.setTimeInMillis(System.currentTimeMillis());
        // The Friday flag is taken from today's date and is stored with whatever alarm is chosen,
        // including the next-day Fajr.
        boolean isJomoaa = time.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY;
        boolean needAddDay = true;

        Calendar nextFajrTime = Calendar.getInstance(TimeZone.getDefault());
        nextFajrTime.setTimeInMillis(System.currentTimeMillis());
        Calendar nextChurooqTime = Calendar.getInstance(TimeZone.getDefault());
        nextChurooqTime.setTimeInMillis(System.currentTimeMillis());
        Calendar nextDhuraTime = Calendar.getInstance(TimeZone.getDefault());
        nextDhuraTime.setTimeInMillis(System.currentTimeMillis());
        Calendar nextAsserTime = Calendar.getInstance(TimeZone.getDefault());
        nextAsserTime.setTimeInMillis(System.currentTimeMillis());
        Calendar nextMagribTime = Calendar.getInstance(TimeZone.getDefault());
        nextMagribTime.setTimeInMillis(System.currentTimeMillis());
        Calendar nextIshaTime = Calendar.getInstance(TimeZone.getDefault());
        nextIshaTime.setTimeInMillis(System.currentTimeMillis());


        Calendar nextAlarmTime = Calendar.getInstance(TimeZone.getDefault());
        nextAlarmTime.setTimeInMillis(System.currentTimeMillis());

        // Converts the current UTC offset from milliseconds to fractional hours; for example,
        // 19800000 ms gives 5.5.
        double timeZone = TimeZone.getDefault().getOffset(new Date().getTime()) / 1000.0 / 60 / 60;

        PrayerTimeCalculator calculator = PrayerTimeCalculator.getInstance();
        calculator.setDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1, time.get(Calendar.DATE));
        calculator.setCoordinates(lat, lng);
        calculator.setTimeZone(timeZone);
        int calculationType = appPreferences.getCalculationType();
        // Types 8 and 9 are computed with method 7 and then shifted by their own per-prayer
        // offsets below.
        if (calculationType == 8 || calculationType == 9) {
            calculationType = 7;
        }
        calculator.setCalculationMethod(calculationType);
        calculator.setAsrMethod(0);
        calculator.calculate();

        nextFajrTime = setTimeOfDay(nextFajrTime, calculator.getFajr().getHour(), calculator.getFajr().getMinute());
        nextChurooqTime = setTimeOfDay(nextChurooqTime, calculator.getChorouq().getHour(), calculator.getChorouq().getMinute());
        nextDhuraTime = setTimeOfDay(nextDhuraTime, calculator.getDohr().getHour(), calculator.getDohr().getMinute());
        nextAsserTime = setTimeOfDay(nextAsserTime, calculator.getAsr().getHour(), calculator.getAsr().getMinute());
        nextMagribTime = setTimeOfDay(nextMagribTime, calculator.getMaghrib().getHour(), calculator.getMaghrib().getMinute());
        nextIshaTime = setTimeOfDay(nextIshaTime, calculator.getIsha().getHour(), calculator.getIsha().getMinute());


        // The original calculation type is checked again here, because calculationType has already
        // been rewritten to 7.
        if (appPreferences.getCalculationType() == 8) {
            nextFajrTime.add(Calendar.MINUTE, AppConstants.METHOD8_FAJR_OFFSET_MINUTES);
            nextChurooqTime.add(Calendar.MINUTE, AppConstants.METHOD8_SUNRISE_OFFSET_MINUTES);
            nextDhuraTime.add(Calendar.MINUTE, AppConstants.METHOD8_DHUHR_OFFSET_MINUTES);
            nextAsserTime.add(Calendar.MINUTE, AppConstants.METHOD8_ASR_OFFSET_MINUTES);
            nextMagribTime.add(Calendar.MINUTE, AppConstants.METHOD8_MAGHRIB_OFFSET_MINUTES);
            nextIshaTime.add(Calendar.MINUTE, AppConstants.METHOD8_ISHA_OFFSET_MINUTES);
        } else if (appPreferences.getCalculationType() == 9) {
            nextFajrTime.add(Calendar.MINUTE, AppConstants.METHOD9_FAJR_OFFSET_MINUTES);
            nextChurooqTime.add(Calendar.MINUTE, AppConstants.METHOD9_SUNRISE_OFFSET_MINUTES);
            nextDhuraTime.add(Calendar.MINUTE, AppConstants.METHOD9_DHUHR_OFFSET_MINUTES);
            nextAsserTime.add(Calendar.MINUTE, AppConstants.METHOD9_ASR_OFFSET_MINUTES);
            nextMagribTime.add(Calendar.MINUTE, AppConstants.METHOD9_MAGHRIB_OFFSET_MINUTES);
            nextIshaTime.add(Calendar.MINUTE, AppConstants.METHOD9_ISHA_OFFSET_MINUTES);
        }

        // User adjustments stack on top of the method offsets; for example, a computed Dohr of
        // 12:30 with getAddToDohr() of 2 becomes 12:32.
        nextFajrTime.add(Calendar.MINUTE, appPreferences.getAddToFajr());
        nextChurooqTime.add(Calendar.MINUTE, appPreferences.getAddToChorouq());
        nextDhuraTime.add(Calendar.MINUTE, appPreferences.getAddToDohr());
        nextAsserTime.add(Calendar.MINUTE, appPreferences.getAddToAsr());
        nextMagribTime.add(Calendar.MINUTE, appPreferences.getAddToMaghrib());
        nextIshaTime.add(Calendar.MINUTE, appPreferences.getAddToIshaa());

        // On Friday the Jomoa offset replaces the general early offset for Dohr, which is why Dohr
        // is skipped below when this branch applies.
        if (isJomoaa && appPreferences.isUseAthanJomoaBeforeXMinutes()) {
            nextDhuraTime.add(Calendar.MINUTE, AppConstants.JOMOA_ATHAN_BEFORE_MINUTES);
        }

        if (appPreferences.isUseAthanBeforeXMinutes()) {
            nextFajrTime.add(Calendar.MINUTE, AppConstants.ATHAN_BEFORE_MINUTES);
            nextChurooqTime.add(Calendar.MINUTE, AppConstants.ATHAN_BEFORE_MINUTES);
            if (!isJomoaa || !appPreferences.isUseAthanJomoaBeforeXMinutes()) {
                nextDhuraTime.add(Calendar.MINUTE, AppConstants.ATHAN_BEFORE_MINUTES);
            }
            nextAsserTime.add(Calendar.MINUTE, AppConstants.ATHAN_BEFORE_MINUTES);
            nextMagribTime.add(Calendar.MINUTE, AppConstants.ATHAN_BEFORE_MINUTES);
            nextIshaTime.add(Calendar.MINUTE, AppConstants.ATHAN_BEFORE_MINUTES);
        }

        // The intervals do not overlap, so at most one branch matches. For example, at 14:00 with
        // Dohr at 12:32 and Asr at 15:45, only the Asr branch matches and the index is 4. After
        // Isha none match and needAddDay stays true.
        if (time.before(nextFajrTime)) {
            needAddDay = false;
            prayerIndex = 1;
            nextAlarmTime = nextFajrTime;
        }

        if (time.after(nextFajrTime) && time.before(nextChurooqTime)) {
            needAddDay = false;
            prayerIndex = 2;
            nextAlarmTime = nextChurooqTime;
        }

        if (time.after(nextChurooqTime) && time.before(nextDhuraTime)) {
            needAddDay = false;
            prayerIndex = 3;
            nextAlarmTime = nextDhuraTime;
        }

        if (time.after(nextDhuraTime) && time.before(nextAsserTime)) {
            needAddDay = false;
            prayerIndex = 4;
            nextAlarmTime = nextAsserTime;
        }

        if (time.after(nextAsserTime) && time.before(nextMagribTime)) {
            needAddDay = false;
            prayerIndex = 5;
            nextAlarmTime = nextMagribTime;
        }

        if (time.after(nextMagribTime) && time.before(nextIshaTime)) {
            needAddDay = false;
            prayerIndex = 6;
            nextAlarmTime = nextIshaTime;
        }

        // Tomorrow's Fajr gets the same method offset, user adjustment and early offset as
        // today's, so the next-day alarm is computed the same way as a same-day one.
        if (needAddDay) {

            Calendar nextDayTime = Calendar.getInstance(TimeZone.getDefault());
            nextDayTime.setTimeInMillis(System.currentTimeMillis());

            nextDayTime.add(Calendar.DAY_OF_YEAR, 1);

            // The calculator is a shared instance, so every input is set again before it
            // recalculates for the new date.
            calculator = PrayerTimeCalculator.getInstance();

            calculator.setDate(nextDayTime.get(Calendar.YEAR), nextDayTime.get(Calendar.MONTH) + 1, nextDayTime.get(Calendar.DATE));
            calculator.setCoordinates(lat, lng);
            calculator.setTimeZone(timeZone);
            calculationType = appPreferences.getCalculationType();
            if (calculationType == 8 || calculationType == 9) {
                calculationType = 7;
            }
            calculator.setCalculationMethod(calculationType);
            calculator.setAsrMethod(0);
            calculator.calculate();

            nextAlarmTime = setTimeOfDay(nextDayTime, calculator.getFajr().getHour(), calculator.getFajr().getMinute());

            if (appPreferences.getCalculationType() == 8) {
                nextAlarmTime.add(Calendar.MINUTE, AppConstants.METHOD8_FAJR_OFFSET_MINUTES);
            } else if (appPreferences.getCalculationType() == 9) {
                nextAlarmTime.add(Calendar.MINUTE, AppConstants.METHOD9_FAJR_OFFSET_MINUTES);
            }

            nextAlarmTime.add(Calendar.MINUTE, appPreferences.getAddToFajr());

            if (appPreferences.isUseAthanBeforeXMinutes()) {
                nextAlarmTime.add(Calendar.MINUTE, AppConstants.ATHAN_BEFORE_MINUTES);
            }

            prayerIndex = 1;
        }

        // Saves the chosen target time in preferences, where other code can read it.
        appPreferences.setLastPrayerTime(nextAlarmTime.getTimeInMillis());

        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putInt("TAG_EXTRA_PRAYER_INDEX", prayerIndex);
        extras.putBoolean("TAG_EXTRA_PRAYER_ISJOMOAA", isJomoaa);
        extras.putLong("TAG_EXTRA_PRAYER_TIME", nextAlarmTime.getTimeInMillis());

        // setExact takes a delay from now, not an absolute time. For example, a target 90 minutes
        // ahead gives 5400000 ms.
        new JobRequest.Builder("TAG_ALARM_JOB")
                .setExact(nextAlarmTime.getTimeInMillis() - time.getTimeInMillis())
                .setExtras(extras)
                .build()
                .schedule();

        // Enables the receiver while an alarm is pending; cancelAlarms disables it again.
        ComponentName receiver = new ComponentName(context, AlarmOsReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Cancels every pending job with the alarm tag, so no later run calls scheduleAlarms and the
     * chain stops until it is called again.
     */
    public void cancelAlarms(Context context) {

        JobManager.instance().cancelAllForTag("TAG_ALARM_JOB");

        ComponentName receiver = new ComponentName(context, AlarmOsReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
