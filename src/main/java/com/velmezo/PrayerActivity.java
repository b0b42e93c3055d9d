/*
 * Shows today's prayer times for the saved location, with a live timer per prayer and a highlight
 * on the upcoming one. onCreate binds the views, reads AppPreferences, and computes the time zone
 * offset and number formats. It then starts clockUpdater, which on each tick recomputes today's
 * times and tomorrow's fajr through PrayerTimeCalculator, redraws every row and reposts itself on
 * the shared Handler until onDestroy removes it. A single onClick handles every click: navigation
 * buttons open another screen and finish this one, alarm buttons cycle a stored notification mode,
 * plus/minus buttons change a stored minute offset and rebuild alarms through updateAlarms, and
 * prayer titles open the athan screen. At the end of onCreate a banner from one of two ad networks
 * is loaded, and the network of the last successful load is stored so the next launch can try the
 * other one.
 */
package com.velmezo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velmezo.prayertimes.PrayerTimeCalculator;
import com.velmezo.config.AppConstants;
import com.velmezo.scheduler.AlarmReceiver;
import com.velmezo.scheduler.AthanAlarmJob;
import com.velmezo.utils.AppPreferences;
import com.velmezo.utils.LocaleHelper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.google.android.gms.ads.AdRequest;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.Period;

/**
 * Acts as its own click listener: onCreate registers every interactive view with this activity,
 * and onClick tells them apart by comparing references.
 */
public class PrayerActivity extends AppCompatActivity
        implements View.OnClickListener {

    private TextView dateText;
    /**
     * Per-prayer text views. Each prayer has a title, a time, an AM/PM marker and a timer, and
     * each prayer except tomorrow's fajr also has a minute-adjustment label. clockUpdater rewrites
     * the time, marker and timer views on every tick.
     */
    private TextView fajrTimeText, fajrRemainingText, chorouqRemainingText, chorouqTimeText, dohrRemainingText,
            dohrTimeText, asrRemainingText, asrTimeText, maghribTimeText, maghribRemainingText, ishaTimeText,
            ishaRemainingText, fajrTomorrowTimeText, fajrTomorrowRemainingText, fajrTitle, chorouqTitle, dohrTitle,
            asrTitle, maghribTitle, ishaTitle, fajrTomorrowTitle, fajrAdjustText, chorouqAdjustText,
            dohrAdjustText, asrAdjustText, maghribAdjustText, ishaAdjustText, fajrAmPmText, chorouqAmPmText,
            dohrAmPmText, asrAmPmText, maghribAmPmText, ishaAmPmText, fajrTomorrowAmPmText;
    /**
     * Alarm buttons show the stored notification mode as an icon. Each add/remove button moves one
     * prayer's stored offset by one minute per click.
     */
    private ImageButton fajrAlarmButton, chorouqAlarmButton, dohrAlarmButton, asrAlarmButton,
            maghribAlarmButton, ishaAlarmButton, fajrAddButton, fajrRemoveButton, chorouqAddButton,
            chorouqRemoveButton, dohrAddButton, dohrRemoveButton, asrAddButton, asrRemoveButton,
            maghribAddButton, maghribRemoveButton, ishaAddButton, ishaRemoveButton, calendarButton,
            settingsButton;
    private FloatingActionButton locationButton;
    /**
     * Row containers. clockUpdater clears their backgrounds on each tick and then colours the row
     * of the upcoming prayer.
     */
    private RelativeLayout fajrContainer, chorouqContainer, dohrContainer, asrContainer,
            maghribContainer, ishaContainer, fajrTomorrowContainer;
    /**
     * Formats every number shown on screen with at least two integer digits and no grouping, so 7
     * reads "07" and a four-digit year stays as it is. It is built in onCreate, before the first
     * tick uses it.
     */
    private NumberFormat numberFormat;
    /**
     * Source of the Hijri date. It is built once in onCreate and shifted by the user's Hijri
     * adjustment; the clock reads its fields but never advances it.
     */
    private UmmalquraCalendar ummalquraCalendar;
    private com.google.android.gms.ads.AdView admobBanner;
    private com.facebook.ads.AdView facebookBanner;
    private Vibrator vibrator;
    private AppPreferences settings;
    boolean isFriday = false;
    /**
     * Created while the activity is constructed on the main thread, so it uses the main looper and
     * clockUpdater may touch views. The same instance both posts the runnable and removes it.
     */
    private Handler handler = new Handler();
    /**
     * Offset of the default time zone from UTC, in hours, with a fraction for half-hour zones. It
     * is computed once in onCreate and passed to both calculators on every tick.
     */
    private double timeZoneOffsetHours = 0;
    /**
     * Two alternative alarm mechanisms. updateAlarms cancels both and then arms at most one of
     * them, depending on the athan settings.
     */
    private AthanAlarmJob alarmScheduler;
    private AlarmReceiver alarmReceiver;

    /**
     * Adds an AdMob banner to the ad container and requests an ad. Only a successful load makes
     * the container visible and stores AdMob as the last network shown; onCreate reads that flag
     * to choose the network on the next launch.
     */
    private void loadAdmobBanner() {
        final RelativeLayout adContainer = findViewById(R.id.adView);
        admobBanner = new com.google.android.gms.ads.AdView(this);
        admobBanner.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        admobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adContainer.addView(admobBanner);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        admobBanner.loadAd(adRequest);
        // The listener is attached after loadAd is called. Every callback except onAdLoaded only
        // delegates to the base class, so a failed load leaves the container as it was.
        admobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setVisibility(View.VISIBLE);
                settings.setLastAdsBannerAdmob(true);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

        });

    }

    /**
     * Facebook counterpart of loadAdmobBanner. A successful load shows the same container and
     * stores false, which points the check in onCreate back to AdMob on the next launch. Errors,
     * clicks and impressions are ignored.
     */
    private void loadFacebookBanner() {
        final RelativeLayout adContainer = findViewById(R.id.adView);
        facebookBanner = new com.facebook.ads.AdView(this, "", AdSize.BANNER_HEIGHT_50);
        adContainer.addView(facebookBanner);
        facebookBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                adContainer.setVisibility(View.VISIBLE);
                settings.setLastAdsBannerAdmob(false);
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });
        facebookBanner.loadAd();

    }

    /**
     * Opens the athan screen for one prayer, passing its index under TAG_EXTRA_PRAYER_INDEX;
     * onClick uses 1 for fajr up to 6 for isha. A toast refuses the request unless the athan is
     * enabled and its window type is selected, and this activity is finished only when the screen
     * actually opens.
     */
    private void openAthan(int prayerIndex) {
        if (!settings.isUseAthan() || !settings.isTypeAthanWindow()) {
            Toast.makeText(this, getString(R.string.enable_use_athan_first), Toast.LENGTH_SHORT).show();
            return;
        }

        Intent athan = new Intent(this, PrayerAthanActivity.class);
        athan.putExtra("TAG_EXTRA_PRAYER_INDEX", prayerIndex);
        startActivity(athan);
        finish();
    }

    /**
     * Used for back navigation and when the location permission is missing. Finishing makes
     * MainActivity replace this screen rather than stack on top of it.
     */
    private void openMain() {
        Intent main = new Intent(this, MainActivity.class);
        startActivity(main);
        finish();
    }

    // ------------------ Alarm ------------------
    private void updateAlarms() {
        // Both mechanisms are cancelled first. Switching from one to the other, or turning the
        // athan off, therefore leaves no stale alarm armed by either.
        alarmScheduler.cancelAlarms(this);
        alarmReceiver.cancelAlarm(this);

        // Athan off: nothing is rearmed. Athan on without force: AthanAlarmJob schedules the
        // alarms and the method returns. Athan on with force: only AlarmReceiver arms its next
        // alarm.
        if (settings.isUseAthan()) {
            if (!settings.isUseAthanForce()) {
                alarmScheduler.scheduleAlarms(this);
                return;
            }
            alarmReceiver.scheduleNextAlarm(this);
        }
    }

    // ------------------ Vibration ------------------
    private void vibrateShort() {
        // A short 50 ms buzz as feedback for each plus/minus press. It fires before the limit
        // check, so a refused press is felt as well.
        vibrator.vibrate(50);
    }

    // ------------------ Time Calculation ------------------

    private Calendar setTimeOfDay(Calendar cal, int hour, int minute) {
        // Keeps the date already in cal and replaces only the time of day. Seconds and
        // milliseconds are zeroed so timers count from the exact minute. It changes and returns
        // the same object it receives.
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    // 12-hour clock: noon and midnight read 12, not 00
    private int hour12(Calendar cal) {
        // Calendar.HOUR gives 0 to 11, so 00:40 and 12:15 both give 0 and show as 12, while 13:05
        // gives 1.
        return cal.get(Calendar.HOUR) == 0 ? 12 : cal.get(Calendar.HOUR);
    }
    /**
     * One tick recomputes today's times and tomorrow's fajr from scratch, redraws every row, and
     * reposts itself 500 ms later. Only the views and the fields set in onCreate carry over
     * between ticks, so a changed offset or setting appears on the next tick.
     */
    private Runnable clockUpdater = new Runnable() {
        @Override
        public void run() {
            // Every calendar starts at the current instant in the default zone. The prayer
            // calendars keep today's date and later get only their time of day replaced; the two
            // tomorrow calendars are first moved one day ahead.
            Calendar now = java.util.Calendar.getInstance(TimeZone.getDefault());
            Calendar fajr = java.util.Calendar.getInstance(TimeZone.getDefault());
            Calendar chorouq = java.util.Calendar.getInstance(TimeZone.getDefault());
            Calendar dohr = java.util.Calendar.getInstance(TimeZone.getDefault());
            Calendar asr = java.util.Calendar.getInstance(TimeZone.getDefault());
            Calendar maghrib = java.util.Calendar.getInstance(TimeZone.getDefault());
            Calendar isha = java.util.Calendar.getInstance(TimeZone.getDefault());
            Calendar isha_next = java.util.Calendar.getInstance(TimeZone.getDefault());
            Calendar fajr_tomorrow = java.util.Calendar.getInstance(TimeZone.getDefault());

            now.setTimeInMillis(System.currentTimeMillis());
            fajr.setTimeInMillis(System.currentTimeMillis());
            chorouq.setTimeInMillis(System.currentTimeMillis());
            dohr.setTimeInMillis(System.currentTimeMillis());
            asr.setTimeInMillis(System.currentTimeMillis());
            maghrib.setTimeInMillis(System.currentTimeMillis());
            isha.setTimeInMillis(System.currentTimeMillis());
            fajr_tomorrow.setTimeInMillis(System.currentTimeMillis());
            // Moving the day forward before the time is set makes the calculator below run for
            // tomorrow's date. Month and year rollover are included, so the last day of a month
            // becomes the first day of the next.
            fajr_tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 1);

            isha_next.setTimeInMillis(System.currentTimeMillis());
            // isha_next is the same instant one day later. It serves only as the upper bound when
            // deciding whether the tomorrow-fajr row is the upcoming one.
            isha_next.add(java.util.Calendar.DAY_OF_YEAR, 1);

            //---jomoa
            if (now.get(Calendar.DAY_OF_WEEK) == java.util.Calendar.FRIDAY) {
                isFriday = true;
                dohrTitle.setText(getString(R.string.jomoa));
            } else {
                dohrTitle.setText(getString(R.string.dohr));
            }
            // Backgrounds are cleared on every tick before one row is highlighted below, so the
            // highlight from the previous period does not linger. The tomorrow-fajr row gets the
            // inactive colour instead of an empty background.
            fajrContainer.setBackgroundResource(0);
            chorouqContainer.setBackgroundResource(0);
            dohrContainer.setBackgroundResource(0);
            asrContainer.setBackgroundResource(0);
            maghribContainer.setBackgroundResource(0);
            ishaContainer.setBackgroundResource(0);
            fajrTomorrowContainer.setBackgroundColor(ContextCompat.getColor(PrayerActivity.this, R.color.prayer_inactif_bg));
            // The first line holds the Gregorian weekday, day, month and year; the second holds
            // the Hijri day, month and year. Names are Arabic or English by the saved language and
            // numbers go through numberFormat, so a day of 5 prints as "05". Any exception leaves
            // the line empty.
            String dateLine = "";
            try {
                if (LocaleHelper.getSavedLanguage(PrayerActivity.this).equalsIgnoreCase("ar")) {
                    dateLine = now.getDisplayName(Calendar.DAY_OF_WEEK, java.util.Calendar.LONG, new Locale("ar")) + " " + numberFormat.format(now.get(Calendar.DAY_OF_MONTH)) + " " + now.getDisplayName(Calendar.MONTH, java.util.Calendar.LONG, new Locale("ar")) + " " + numberFormat.format(now.get(Calendar.YEAR)) + "\n"
                            + numberFormat.format(ummalquraCalendar.get(UmmalquraCalendar.DAY_OF_MONTH)) + " " + ummalquraCalendar.getDisplayName(UmmalquraCalendar.MONTH, java.util.Calendar.LONG, new Locale("ar")) + " " + numberFormat.format(ummalquraCalendar.get(UmmalquraCalendar.YEAR));
                } else {
                    dateLine = now.getDisplayName(Calendar.DAY_OF_WEEK, java.util.Calendar.LONG, new Locale("en")) + " " + numberFormat.format(now.get(Calendar.DAY_OF_MONTH)) + " " + now.getDisplayName(Calendar.MONTH, java.util.Calendar.LONG, new Locale("en")) + " " + numberFormat.format(now.get(Calendar.YEAR)) + "\n"
                            + numberFormat.format(ummalquraCalendar.get(UmmalquraCalendar.DAY_OF_MONTH)) + " " + ummalquraCalendar.getDisplayName(UmmalquraCalendar.MONTH, java.util.Calendar.LONG, new Locale("en")) + " " + numberFormat.format(ummalquraCalendar.get(UmmalquraCalendar.YEAR));
                }
            } catch (Exception e) {
            }
            dateText.setText(dateLine);
            // In Arabic the tomorrow-fajr title puts the weekday after the label; otherwise the
            // weekday comes first.
            if (LocaleHelper.getSavedLanguage(PrayerActivity.this).equals("ar"))
                fajrTomorrowTitle.setText(String.format("%s %s", getString(R.string.fajr_tomorrow), fajr_tomorrow.getDisplayName(Calendar.DAY_OF_WEEK, java.util.Calendar.LONG, new Locale("ar"))));
            else
                fajrTomorrowTitle.setText(String.format("%s %s", fajr_tomorrow.getDisplayName(Calendar.DAY_OF_WEEK, java.util.Calendar.LONG, new Locale("en")), getString(R.string.fajr_tomorrow)));
            // Every calculator input is set before calculate. Calendar.MONTH is zero-based, hence
            // the +1: March is 2 in Calendar and is passed as 3.
            PrayerTimeCalculator prayerCalculator = PrayerTimeCalculator.getInstance();
            prayerCalculator.setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
            prayerCalculator.setLocation(settings.getLatitude(), settings.getLongitude());
            prayerCalculator.setTimeZone(timeZoneOffsetHours);
            int calculation_type;
            // types 8 and 9 are computed with type 7 and then shifted by fixed offsets
            switch (settings.getCalculationType()) {
                case 8:
                case 9:
                    calculation_type = 7;
                    break;
                default:
                    calculation_type = settings.getCalculationType();
                    break;
            }
            // Only the base method goes to the calculator. The shifts specific to types 8 and 9
            // are applied after the results are copied into the calendars.
            prayerCalculator.setCalculationMethod(calculation_type);
            prayerCalculator.setAsrJuristic(0);
            prayerCalculator.calculate();

            // The calculated hour and minute of each prayer are copied onto today's date, with
            // seconds at zero.
            fajr = setTimeOfDay(fajr, prayerCalculator.getFajr().getHour(), prayerCalculator.getFajr().getMinute());

            chorouq = setTimeOfDay(chorouq, prayerCalculator.getSunrise().getHour(), prayerCalculator.getSunrise().getMinute());

            dohr = setTimeOfDay(dohr, prayerCalculator.getDhuhr().getHour(), prayerCalculator.getDhuhr().getMinute());

            asr = setTimeOfDay(asr, prayerCalculator.getAsr().getHour(), prayerCalculator.getAsr().getMinute());

            maghrib = setTimeOfDay(maghrib, prayerCalculator.getMaghrib().getHour(), prayerCalculator.getMaghrib().getMinute());

            isha = setTimeOfDay(isha, prayerCalculator.getIsha().getHour(), prayerCalculator.getIsha().getMinute());

            // Method offsets are applied before the user's own adjustments. Both go through
            // Calendar.add, which carries into the hour and the day, so 04:58 plus 5 minutes
            // becomes 05:03.
            if (settings.getCalculationType() == 8) {

                fajr.add(Calendar.MINUTE, AppConstants.METHOD8_FAJR_OFFSET_MINUTES);
                chorouq.add(Calendar.MINUTE, AppConstants.METHOD8_SUNRISE_OFFSET_MINUTES);
                dohr.add(Calendar.MINUTE, AppConstants.METHOD8_DHUHR_OFFSET_MINUTES);
                asr.add(Calendar.MINUTE, AppConstants.METHOD8_ASR_OFFSET_MINUTES);
                maghrib.add(Calendar.MINUTE, AppConstants.METHOD8_MAGHRIB_OFFSET_MINUTES);
                isha.add(Calendar.MINUTE, AppConstants.METHOD8_ISHA_OFFSET_MINUTES);

            } else if (settings.getCalculationType() == 9) {
                fajr.add(Calendar.MINUTE, AppConstants.METHOD9_FAJR_OFFSET_MINUTES);
                chorouq.add(Calendar.MINUTE, AppConstants.METHOD9_SUNRISE_OFFSET_MINUTES);
                dohr.add(Calendar.MINUTE, AppConstants.METHOD9_DHUHR_OFFSET_MINUTES);
                asr.add(Calendar.MINUTE, AppConstants.METHOD9_ASR_OFFSET_MINUTES);
                maghrib.add(Calendar.MINUTE, AppConstants.METHOD9_MAGHRIB_OFFSET_MINUTES);
                isha.add(Calendar.MINUTE, AppConstants.METHOD9_ISHA_OFFSET_MINUTES);
            }

            // The user's per-prayer adjustments, changed by the plus/minus buttons. A negative
            // value moves the prayer earlier.
            fajr.add(Calendar.MINUTE, settings.getAddToFajr());

            chorouq.add(Calendar.MINUTE, settings.getAddToChorouq());

            dohr.add(Calendar.MINUTE, settings.getAddToDohr());

            asr.add(Calendar.MINUTE, settings.getAddToAsr());

            maghrib.add(Calendar.MINUTE, settings.getAddToMaghrib());

            isha.add(Calendar.MINUTE, settings.getAddToIshaa());

            // Each prayer row follows the same pattern. Once the prayer has passed, its timer
            // shows the time elapsed since it; before that, the time left until it. Both are
            // printed as hours:minutes:seconds, so fajr at 05:12 with now at 13:00:30 gives
            // "07:48:30". A passed prayer also highlights the next row while that prayer is still
            // ahead, which marks the upcoming one.
            if (now.after(fajr)) {
                // Start is always the earlier instant, so the Period fields are non-negative. Only
                // hours, minutes and seconds are printed, which covers spans within one day.
                Period duration = new Period(fajr.getTimeInMillis(), now.getTimeInMillis());
                fajrRemainingText.setText(String.format("%s:%s:%s", numberFormat.format(duration.getHours()), numberFormat.format(duration.getMinutes()), numberFormat.format(duration.getSeconds())));
                fajrRemainingText.setTextColor(ContextCompat.getColor(PrayerActivity.this, R.color.prayer_timepass_color));
                if (now.before(chorouq)) {
                    chorouqContainer.setBackgroundColor(ContextCompat.getColor(PrayerActivity.this, R.color.prayer_selected_bg));
                }
            } else {
                // Before fajr, the fajr row itself is the upcoming one. The after check leaves the
                // row unhighlighted at the exact instant when the two are equal.
                Period duration = new Period(now.getTimeInMillis(), fajr.getTimeInMillis());
                fajrRemainingText.setText(String.format("%s:%s:%s", numberFormat.format(duration.getHours()), numberFormat.format(duration.getMinutes()), numberFormat.format(duration.getSeconds())));
                fajrRemainingText.setTextColor(ContextCompat.getColor(PrayerActivity.this, R.color.prayer_timepass_color));
                if (fajr.after(now)) {
                    fajrContainer.setBackgroundColor(ContextCompat.getColor(PrayerActivity.this, R.color.prayer_selected_bg));
                }
            }

            // Example: at 09:00 with sunrise at 06:30 and dohr at 12:40, the chorouq timer shows
            // "02:30:00" elapsed and the dohr row is highlighted.
            if (now.after(chorouq)) {
                Period duration = new Period(chorouq.getTimeInMillis(), now.getTimeInMillis());
                chorouqRemainingText.setText(String.format("%s:%s:%s", numberFormat.format(duration.getHours()), numberFormat.format(duration.getMinutes()), numberFormat.format(duration.getSeconds())));
                chorouqRemainingText.setTextColor(ContextCompat.getColor(PrayerActivity.this, R.color.prayer_timepass_color));
                if (now.before(dohr)) {
                    dohrContainer.setBackgroundColor(ContextCompat.getColor(PrayerActivity.this, R.color.prayer_selected_bg));
                }
            } else {
                Period duration = new Period(now.getTimeInMillis(), chorouq.getTimeInMillis());
                chorouqRemainingText.setText(String.format("%s:%s:%s", numberFormat.format(duration.getHours()), numberFormat.format(duration.getMinutes()), numberFormat.format(duration.getSeconds())));
                chorouqRemainingText.setTextColor(ContextCompat.getColor(PrayerActivity.this, R.color.prayer_timepass_color));
            }


            // Same pattern for dohr: once it has passed and asr is still ahead, the asr row is
            // marked as upcoming.
            if (now.after(dohr)) {
                Period duration = new Period(dohr.getTimeInMillis(), now.getTimeInMillis());
                dohrRemainingText.setText(String.format("%s:%s:%s", numberFormat.format(duration.getHours()), numberFormat.format(duration.getMinutes()), numberFormat.format(duration.getSeconds())));
                dohrRemainingText.setTextColor(ContextCompat.getColor(PrayerActivity.this, R.color.prayer_timepass_color));
                if (now.before(asr)) {
                    asrContainer.setBackgroundColor(ContextCompat.getColor(PrayerActivity.this, R.color.prayer_selected_bg));
                }
            } else {
                Period duration = new Period(now.getTimeInMillis(), dohr.getTimeInMillis());
                dohrRemainingText.setText(String.format("%s:%s:%s", numberFormat.format(duration.getHours()), numberFormat.format(duration.getMinutes()), numberFormat.format(duration.getSeconds())));
                dohrRemainingText.setTextColor(ContextCompat.getColor(PrayerActivity.this, R.color.prayer_timepass_color));
            }

            // Same pattern for asr, marking the maghrib row between the two prayers.
            if (now.after(asr)) {
                Period duration = new Period(asr.getTimeInMillis(), now.getTimeInMillis());
                asrRemainingText.setText(String.format("%s:%s:%s", numberFormat.format(duration.getHours()), numberFormat.format(duration.getMinutes()), numberFormat.format(duration.getSeconds())));
                asrRemainingText.setTextColor(ContextCompat.getColor(PrayerActivity.this, R.color.prayer_timepass_color));
                if (now.before(maghrib)) {
                    maghribContainer.setBackgroundColor(ContextCompat.getColor(PrayerActivity.this, R.color.prayer_selected_bg));
                }
            } else {
                Period duration = new Period(now.getTimeInMillis(), asr.getTimeInMillis());
                asrRemainingText.setText(String.format("%s:%s:%s", numberFormat.format(duration.getHours()), numberFormat.format(duration.getMinutes()), numberFormat.format(duration.getSeconds())));
                asrRemainingText.setTextColor(ContextCompat.getColor(PrayerActivity.this, R.color.prayer_timepass_color));
            }

            // Same pattern for maghrib, marking the isha row until isha arrives.
            if (now.after(maghrib)) {
                Period duration = new Period(maghrib.getTimeInMillis(), now.getTimeInMillis());
                maghribRemainingText.setText(String.format("%s:%s:%s", numberFormat.format(duration.getHours()), numberFormat.format(duration.getMinutes()), numberFormat.format(duration.getSeconds())));
                maghribRemainingText.setTextColor(ContextCompat.getColor(PrayerActivity.this, R.color.prayer_timepass_color));
                if (now.before(isha)) {
                    ishaContainer.setBackgroundColor(ContextCompat.getColor(PrayerActivity.this, R.color.prayer_selected_bg));
                }
            } else {
                Period duration = new Period(now.getTimeInMillis(), maghrib.getTimeInMillis());
                maghribRemainingText.setText(String.format("%s:%s:%s", numberFormat.format(duration.getHours()), numberFormat.format(duration.getMinutes()), numberFormat.format(duration.getSeconds())));
                maghribRemainingText.setTextColor(ContextCompat.getColor(PrayerActivity.this, R.color.prayer_timepass_color));
            }


            // After isha the next prayer is tomorrow's fajr, so its row is highlighted. isha_next
            // lies a day ahead of now, so this test holds for the rest of the day.
            if (now.after(isha)) {
                Period duration = new Period(isha.getTimeInMillis(), now.getTimeInMillis());
                ishaRemainingText.setText(String.format("%s:%s:%s", numberFormat.format(duration.getHours()), numberFormat.format(duration.getMinutes()), numberFormat.format(duration.getSeconds())));
                ishaRemainingText.setTextColor(ContextCompat.getColor(PrayerActivity.this, R.color.prayer_timepass_color));
                if (now.before(isha_next)) {
                    fajrTomorrowContainer.setBackgroundColor(ContextCompat.getColor(PrayerActivity.this, R.color.prayer_selected_bg));
                }
            } else {
                Period duration = new Period(now.getTimeInMillis(), isha.getTimeInMillis());
                ishaRemainingText.setText(String.format("%s:%s:%s", numberFormat.format(duration.getHours()), numberFormat.format(duration.getMinutes()), numberFormat.format(duration.getSeconds())));
                ishaRemainingText.setTextColor(ContextCompat.getColor(PrayerActivity.this, R.color.prayer_timepass_color));
            }


            // Tomorrow's fajr gets the same full setup as today's, but for the date in
            // fajr_tomorrow. Whatever state getInstance returns is overwritten before calculate.
            PrayerTimeCalculator tomorrowCalculator = PrayerTimeCalculator.getInstance();
            tomorrowCalculator.setDate(fajr_tomorrow.get(Calendar.YEAR), fajr_tomorrow.get(Calendar.MONTH) + 1, fajr_tomorrow.get(Calendar.DAY_OF_MONTH));
            tomorrowCalculator.setLocation(settings.getLatitude(), settings.getLongitude());
            tomorrowCalculator.setTimeZone(timeZoneOffsetHours);
            int calculation_type_tomorrow;
            switch (settings.getCalculationType()) {
                case 8:
                case 9:
                    calculation_type_tomorrow = 7;
                    break;
                default:
                    calculation_type_tomorrow = settings.getCalculationType();
                    break;
            }
            tomorrowCalculator.setCalculationMethod(calculation_type_tomorrow);

            tomorrowCalculator.setAsrJuristic(0);

            tomorrowCalculator.calculate();

            // Only fajr is taken from tomorrow's result. It is shifted like today's fajr: the
            // method offset first, then the user's fajr adjustment.
            fajr_tomorrow = setTimeOfDay(fajr_tomorrow, tomorrowCalculator.getFajr().getHour(), tomorrowCalculator.getFajr().getMinute());

            if (settings.getCalculationType() == 8) {
                fajr_tomorrow.add(Calendar.MINUTE, AppConstants.METHOD8_FAJR_OFFSET_MINUTES);

            } else if (settings.getCalculationType() == 9) {
                fajr_tomorrow.add(Calendar.MINUTE, AppConstants.METHOD9_FAJR_OFFSET_MINUTES);

            }
            fajr_tomorrow.add(Calendar.MINUTE, settings.getAddToFajr());

            // This timer also prints days, as days:hours:minutes:seconds. From 20:00 to a fajr at
            // 05:10 the next morning it reads "00:09:10:00". If fajr_tomorrow is not ahead of now,
            // the previous text stays.
            if (now.before(fajr_tomorrow)) {

                Period duration = new Period(now.getTimeInMillis(), fajr_tomorrow.getTimeInMillis());
                fajrTomorrowRemainingText.setText(String.format("%s:%s:%s:%s", numberFormat.format(duration.getDays()), numberFormat.format(duration.getHours()), numberFormat.format(duration.getMinutes()), numberFormat.format(duration.getSeconds())));
                fajrTomorrowRemainingText.setTextColor(ContextCompat.getColor(PrayerActivity.this, R.color.prayer_timepass_color));
            }
            // 24-hour mode prints HOUR_OF_DAY and blanks every AM/PM marker. 12-hour mode prints
            // hour12 and sets each marker from AM_PM, so 13:05 shows "01:05" with PM and 00:40
            // shows "12:40" with AM.
            if (settings.isUseClockFormat24()) {
                fajrTimeText.setText(String.format("%s:%s", numberFormat.format(fajr.get(Calendar.HOUR_OF_DAY)), numberFormat.format(fajr.get(Calendar.MINUTE))));
                chorouqTimeText.setText(String.format("%s:%s", numberFormat.format(chorouq.get(Calendar.HOUR_OF_DAY)), numberFormat.format(chorouq.get(Calendar.MINUTE))));
                dohrTimeText.setText(String.format("%s:%s", numberFormat.format(dohr.get(Calendar.HOUR_OF_DAY)), numberFormat.format(dohr.get(Calendar.MINUTE))));
                asrTimeText.setText(String.format("%s:%s", numberFormat.format(asr.get(Calendar.HOUR_OF_DAY)), numberFormat.format(asr.get(Calendar.MINUTE))));
                maghribTimeText.setText(String.format("%s:%s", numberFormat.format(maghrib.get(Calendar.HOUR_OF_DAY)), numberFormat.format(maghrib.get(Calendar.MINUTE))));
                ishaTimeText.setText(String.format("%s:%s", numberFormat.format(isha.get(Calendar.HOUR_OF_DAY)), numberFormat.format(isha.get(Calendar.MINUTE))));
                fajrTomorrowTimeText.setText(String.format("%s:%s", numberFormat.format(fajr_tomorrow.get(Calendar.HOUR_OF_DAY)), numberFormat.format(fajr_tomorrow.get(Calendar.MINUTE))));
                fajrAmPmText.setText("");
                chorouqAmPmText.setText("");
                dohrAmPmText.setText("");
                asrAmPmText.setText("");
                maghribAmPmText.setText("");
                ishaAmPmText.setText("");
                fajrTomorrowAmPmText.setText("");

            } else {
                fajrTimeText.setText(String.format("%s:%s", numberFormat.format(hour12(fajr)), numberFormat.format(fajr.get(Calendar.MINUTE))));
                chorouqTimeText.setText(String.format("%s:%s", numberFormat.format(hour12(chorouq)), numberFormat.format(chorouq.get(Calendar.MINUTE))));
                dohrTimeText.setText(String.format("%s:%s", numberFormat.format(hour12(dohr)), numberFormat.format(dohr.get(Calendar.MINUTE))));
                asrTimeText.setText(String.format("%s:%s", numberFormat.format(hour12(asr)), numberFormat.format(asr.get(Calendar.MINUTE))));
                maghribTimeText.setText(String.format("%s:%s", numberFormat.format(hour12(maghrib)), numberFormat.format(maghrib.get(Calendar.MINUTE))));
                ishaTimeText.setText(String.format("%s:%s", numberFormat.format(hour12(isha)), numberFormat.format(isha.get(Calendar.MINUTE))));
                fajrTomorrowTimeText.setText(String.format("%s:%s", numberFormat.format(hour12(fajr_tomorrow)), numberFormat.format(fajr_tomorrow.get(Calendar.MINUTE))));
                fajrAmPmText.setText(fajr.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
                chorouqAmPmText.setText(chorouq.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
                dohrAmPmText.setText(dohr.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
                asrAmPmText.setText(asr.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
                maghribAmPmText.setText(maghrib.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
                ishaAmPmText.setText(isha.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
                fajrTomorrowAmPmText.setText(fajr_tomorrow.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
            }

            // Reposting keeps the loop going until stopClockUpdates removes the pending post. A
            // tick that throws before this line ends the loop.
            handler.postDelayed(this, 500);

        }
    }; //-----end update timers fajr and time remaining-------


    /**
     * Runs the first tick synchronously, and that tick schedules the next ones. Each run posts
     * itself again, so a second call would start a second loop beside the first.
     */
    private void updateClock() {
        clockUpdater.run();
    }

    /**
     * Removes any pending tick. Without this in onDestroy, the Handler would keep running the
     * runnable after the activity is gone.
     */
    private void stopClockUpdates() {
        handler.removeCallbacks(clockUpdater);
    }

    // ------------------ Lifecycle ------------------


    private boolean hasLocationPermission() {
        // Either fine or coarse location counts as granted.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    static {
        // Runs once when the class loads, before any instance exists, so AppCompat can inflate
        // vector drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context goes through LocaleHelper.wrapContext before the activity attaches it,
        // so resources and getString resolve through the wrapped context.
        super.attachBaseContext(LocaleHelper.wrapContext(base));
    }

    @Override
    public void onBackPressed() {
        // Back always goes to MainActivity and finishes this screen instead of the default
        // behaviour; the toolbar's up arrow also ends up here.
        openMain();
    }

    @Override
    public void onClick(View v) {
        // The location, settings and calendar buttons only set intent, which is started after the
        // chain while this screen finishes. Every other branch acts directly and leaves intent
        // null.
        Intent intent = null;
        boolean handled = true;
        if (v == locationButton) {
            intent = new Intent(this, PrayerLocationActivity.class);
        } else if (v == settingsButton) {
            intent = new Intent(this, PrayerSettingsActivity.class);
        } else if (v == calendarButton) {
            intent = new Intent(this, PrayerCalendarActivity.class);

        } else if (v == fajrAlarmButton) {
            // The notification mode cycles 0 → 1 → 2 → 0, with the icons off, active and
            // vibration. From 0 the switch breaks and the active icon is set after it; modes 1 and
            // 2 set their icon and return. An unknown stored value leaves both mode and icon
            // unchanged. The same pattern repeats for each prayer below.
            switch (settings.getNotificationFajr()) {
                case 0:
                    settings.setNotificationFajr(1);
                    break;
                case 1:
                    settings.setNotificationFajr(2);
                    fajrAlarmButton.setImageResource(R.drawable.ic_vibration_special_24dp);
                    return;
                case 2:
                    settings.setNotificationFajr(0);
                    fajrAlarmButton.setImageResource(R.drawable.ic_notifications_off_special_24dp);
                    return;
                default:
                    return;
            }
            fajrAlarmButton.setImageResource(R.drawable.ic_notifications_active_special_24dp);
        } else if (v == chorouqAlarmButton) {
            switch (settings.getNotificationChorouq()) {
                case 0:
                    settings.setNotificationChorouq(1);
                    break;
                case 1:
                    settings.setNotificationChorouq(2);
                    chorouqAlarmButton.setImageResource(R.drawable.ic_vibration_special_24dp);
                    return;
                case 2:
                    settings.setNotificationChorouq(0);
                    chorouqAlarmButton.setImageResource(R.drawable.ic_notifications_off_special_24dp);
                    return;
                default:
                    return;
            }
            chorouqAlarmButton.setImageResource(R.drawable.ic_notifications_active_special_24dp);
        } else if (v == dohrAlarmButton) {
            switch (settings.getNotificationDohr()) {
                case 0:
                    settings.setNotificationDohr(1);
                    break;
                case 1:
                    settings.setNotificationDohr(2);
                    dohrAlarmButton.setImageResource(R.drawable.ic_vibration_special_24dp);
                    return;
                case 2:
                    settings.setNotificationDohr(0);
                    dohrAlarmButton.setImageResource(R.drawable.ic_notifications_off_special_24dp);
                    return;
                default:
                    return;
            }
            dohrAlarmButton.setImageResource(R.drawable.ic_notifications_active_special_24dp);
        } else if (v == asrAlarmButton) {
            switch (settings.getNotificationAsr()) {
                case 0:
                    settings.setNotificationAsr(1);
                    break;
                case 1:
                    settings.setNotificationAsr(2);
                    asrAlarmButton.setImageResource(R.drawable.ic_vibration_special_24dp);
                    return;
                case 2:
                    settings.setNotificationAsr(0);
                    asrAlarmButton.setImageResource(R.drawable.ic_notifications_off_special_24dp);
                    return;
                default:
                    return;
            }
            asrAlarmButton.setImageResource(R.drawable.ic_notifications_active_special_24dp);
        } else if (v == maghribAlarmButton) {
            switch (settings.getNotificationMaghrib()) {
                case 0:
                    settings.setNotificationMaghrib(1);
                    break;
                case 1:
                    settings.setNotificationMaghrib(2);
                    maghribAlarmButton.setImageResource(R.drawable.ic_vibration_special_24dp);
                    return;
                case 2:
                    settings.setNotificationMaghrib(0);
                    maghribAlarmButton.setImageResource(R.drawable.ic_notifications_off_special_24dp);
                    return;
                default:
                    return;
            }
            maghribAlarmButton.setImageResource(R.drawable.ic_notifications_active_special_24dp);
        } else if (v == ishaAlarmButton) {
            switch (settings.getNotificationIsha()) {
                case 0:
                    settings.setNotificationIsha(1);
                    break;
                case 1:
                    settings.setNotificationIsha(2);
                    ishaAlarmButton.setImageResource(R.drawable.ic_vibration_special_24dp);
                    return;
                case 2:
                    settings.setNotificationIsha(0);
                    ishaAlarmButton.setImageResource(R.drawable.ic_notifications_off_special_24dp);
                    return;
                default:
                    return;
            }
            ishaAlarmButton.setImageResource(R.drawable.ic_notifications_active_special_24dp);
        } else if (v == fajrAddButton) {
            // Each plus/minus pair keeps the stored adjustment within ±MAX_PRAYER_ADJUST_MINUTES.
            // At the limit a toast appears and nothing changes. Otherwise the value moves by one,
            // the label is redrawn (-3 prints as "-03"), and updateAlarms rebuilds the alarms. The
            // clock picks up the new value on its next tick.
            vibrateShort();
            if (settings.getAddToFajr() >= AppConstants.MAX_PRAYER_ADJUST_MINUTES) {
                Toast.makeText(this, getString(R.string.error_max_change_prayer_time), Toast.LENGTH_SHORT).show();
                return;
            }
            settings.setAddToFajr(settings.getAddToFajr() + 1);
            fajrAdjustText.setText(numberFormat.format(settings.getAddToFajr()));
            updateAlarms();
        } else if (v == fajrRemoveButton) {
            vibrateShort();
            // The lower bound is the negated limit, so the range is symmetric around zero; the
            // same holds for every remove button below.
            if (settings.getAddToFajr() <= -AppConstants.MAX_PRAYER_ADJUST_MINUTES) {
                Toast.makeText(this, getString(R.string.error_max_change_prayer_time), Toast.LENGTH_SHORT).show();
                return;
            }
            settings.setAddToFajr(settings.getAddToFajr() - 1);
            fajrAdjustText.setText(numberFormat.format(settings.getAddToFajr()));
            updateAlarms();
        } else if (v == chorouqAddButton) {
            vibrateShort();
            if (settings.getAddToChorouq() >= AppConstants.MAX_PRAYER_ADJUST_MINUTES) {
                Toast.makeText(this, getString(R.string.error_max_change_prayer_time), Toast.LENGTH_SHORT).show();
                return;
            }
            settings.setAddToChorouq(settings.getAddToChorouq() + 1);
            chorouqAdjustText.setText(numberFormat.format(settings.getAddToChorouq()));
            updateAlarms();
        } else if (v == chorouqRemoveButton) {
            vibrateShort();
            if (settings.getAddToChorouq() <= -AppConstants.MAX_PRAYER_ADJUST_MINUTES) {
                Toast.makeText(this, getString(R.string.error_max_change_prayer_time), Toast.LENGTH_SHORT).show();
                return;
            }
            settings.setAddToChorouq(settings.getAddToChorouq() - 1);
            chorouqAdjustText.setText(numberFormat.format(settings.getAddToChorouq()));
            updateAlarms();
        } else if (v == dohrAddButton) {
            vibrateShort();
            if (settings.getAddToDohr() >= AppConstants.MAX_PRAYER_ADJUST_MINUTES) {
                Toast.makeText(this, getString(R.string.error_max_change_prayer_time), Toast.LENGTH_SHORT).show();
                return;
            }
            settings.setAddToDohr(settings.getAddToDohr() + 1);
            dohrAdjustText.setText(numberFormat.format(settings.getAddToDohr()));
            updateAlarms();
        } else if (v == dohrRemoveButton) {
            vibrateShort();
            if (settings.getAddToDohr() <= -AppConstants.MAX_PRAYER_ADJUST_MINUTES) {
                Toast.makeText(this, getString(R.string.error_max_change_prayer_time), Toast.LENGTH_SHORT).show();
                return;
            }
            settings.setAddToDohr(settings.getAddToDohr() - 1);
            dohrAdjustText.setText(numberFormat.format(settings.getAddToDohr()));
            updateAlarms();
        } else if (v == asrAddButton) {
            vibrateShort();
            if (settings.getAddToAsr() >= AppConstants.MAX_PRAYER_ADJUST_MINUTES) {
                Toast.makeText(this, getString(R.string.error_max_change_prayer_time), Toast.LENGTH_SHORT).show();
                return;
            }
            settings.setAddToAsr(settings.getAddToAsr() + 1);
            asrAdjustText.setText(numberFormat.format(settings.getAddToAsr()));
            updateAlarms();
        } else if (v == asrRemoveButton) {
            vibrateShort();
            if (settings.getAddToAsr() <= -AppConstants.MAX_PRAYER_ADJUST_MINUTES) {
                Toast.makeText(this, getString(R.string.error_max_change_prayer_time), Toast.LENGTH_SHORT).show();
                return;
            }
            settings.setAddToAsr(settings.getAddToAsr() - 1);
            asrAdjustText.setText(numberFormat.format(settings.getAddToAsr()));
            updateAlarms();
        } else if (v == maghribAddButton) {
            vibrateShort();
            if (settings.getAddToMaghrib() >= AppConstants.MAX_PRAYER_ADJUST_MINUTES) {
                Toast.makeText(this, getString(R.string.error_max_change_prayer_time), Toast.LENGTH_SHORT).show();
                return;
            }
            settings.setAddToMaghrib(settings.getAddToMaghrib() + 1);
            maghribAdjustText.setText(numberFormat.format(settings.getAddToMaghrib()));
            updateAlarms();
        } else if (v == maghribRemoveButton) {
            vibrateShort();
            if (settings.getAddToMaghrib() <= -AppConstants.MAX_PRAYER_ADJUST_MINUTES) {
                Toast.makeText(this, getString(R.string.error_max_change_prayer_time), Toast.LENGTH_SHORT).show();
                return;
            }
            settings.setAddToMaghrib(settings.getAddToMaghrib() - 1);
            maghribAdjustText.setText(numberFormat.format(settings.getAddToMaghrib()));
            updateAlarms();
        } else if (v == ishaAddButton) {
            vibrateShort();
            if (settings.getAddToIshaa() >= AppConstants.MAX_PRAYER_ADJUST_MINUTES) {
                Toast.makeText(this, getString(R.string.error_max_change_prayer_time), Toast.LENGTH_SHORT).show();
                return;
            }
            settings.setAddToIshaa(settings.getAddToIshaa() + 1);
            ishaAdjustText.setText(numberFormat.format(settings.getAddToIshaa()));
            updateAlarms();
        } else if (v == ishaRemoveButton) {
            vibrateShort();
            if (settings.getAddToIshaa() <= -AppConstants.MAX_PRAYER_ADJUST_MINUTES) {
                Toast.makeText(this, getString(R.string.error_max_change_prayer_time), Toast.LENGTH_SHORT).show();
                return;
            }
            settings.setAddToIshaa(settings.getAddToIshaa() - 1);
            ishaAdjustText.setText(numberFormat.format(settings.getAddToIshaa()));
            updateAlarms();
        } else if (v == fajrTitle) {
            // Prayer titles open the athan screen with indices 1 to 6 in prayer order. handled is
            // cleared, so the navigation step below is skipped; openAthan starts its own activity.
            openAthan(1);
            handled = false;
        } else if (v == chorouqTitle) {
            openAthan(2);
            handled = false;
        } else if (v == dohrTitle) {
            openAthan(3);
            handled = false;
        } else if (v == asrTitle) {
            openAthan(4);
            handled = false;
        } else if (v == maghribTitle) {
            openAthan(5);
            handled = false;
        } else if (v == ishaTitle) {
            openAthan(6);
            handled = false;
        }

        // Only the three navigation buttons reach this with a non-null intent.
        if (handled && intent != null) {
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prayer);
        // Without a location permission, openMain starts MainActivity and finishes this one.
        // onCreate still runs to the end, so the views and the clock are set up anyway.
        if (!hasLocationPermission()) {
            openMain();
        }
        // Preferences, formats and the time zone offset must be ready before updateClock, because
        // the first tick reads all of them.
        alarmScheduler = new AthanAlarmJob();
        alarmReceiver = new AlarmReceiver();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        settings = new AppPreferences(this);
        // getOffset includes daylight saving in effect at this moment: 3600000 ms gives 1.0 hours
        // and 19800000 ms gives 5.5.
        timeZoneOffsetHours = TimeZone.getDefault().getOffset(new Date().getTime()) / 1000.0 / 60 / 60;

        // Arabic-locale digits are used only when the user chose them; otherwise English
        // formatting applies.
        numberFormat = NumberFormat.getInstance(settings.isUseNumberFormatArabic() ? new Locale("ar") : java.util.Locale.ENGLISH);
        numberFormat.setMinimumIntegerDigits(2);
        numberFormat.setGroupingUsed(false);
        // Coordinates always use English formatting with at most six decimals and no grouping, so
        // 36.7525123 prints as "36.752512".
        final NumberFormat coordinateFormat = NumberFormat.getInstance(java.util.Locale.ENGLISH);
        coordinateFormat.setMaximumFractionDigits(6);
        coordinateFormat.setGroupingUsed(false);

        TextView infoText = findViewById(R.id.tvInfo);

        // Every view that clockUpdater or onClick touches is looked up here. The clickable ones
        // are then registered with this activity.
        locationButton = findViewById(R.id.fab);
        calendarButton = findViewById(R.id.ibCalendar);
        ishaAdjustText = findViewById(R.id.tvAdjustTimeIsha);
        ishaRemoveButton = findViewById(R.id.ibRemoveTimeIsha);
        ishaAddButton = findViewById(R.id.ibAddTimeIsha);
        maghribAdjustText = findViewById(R.id.tvAdjustTimeMaghrib);
        maghribRemoveButton = findViewById(R.id.ibRemoveTimeMaghrib);
        maghribAddButton = findViewById(R.id.ibAddTimeMaghrib);
        asrAdjustText = findViewById(R.id.tvAdjustTimeAsr);
        asrRemoveButton = findViewById(R.id.ibRemoveTimeAsr);
        asrAddButton = findViewById(R.id.ibAddTimeAsr);
        dohrAdjustText = findViewById(R.id.tvAdjustTimeDohr);
        dohrRemoveButton = findViewById(R.id.ibRemoveTimeDohr);
        dohrAddButton = findViewById(R.id.ibAddTimeDohr);
        chorouqAdjustText = findViewById(R.id.tvAdjustTimeChorouq);
        chorouqRemoveButton = findViewById(R.id.ibRemoveTimeChorouq);
        chorouqAddButton = findViewById(R.id.ibAddTimeChorouq);
        fajrAdjustText = findViewById(R.id.tvAdjustTimeFajr);
        fajrRemoveButton = findViewById(R.id.ibRemoveTimeFajr);
        fajrAddButton = findViewById(R.id.ibAddTimeFajr);
        settingsButton = findViewById(R.id.ibSettings);
        dateText = findViewById(R.id.tvDate);
        fajrAlarmButton = findViewById(R.id.ibAlarmFajr);
        chorouqAlarmButton = findViewById(R.id.ibAlarmChorouq);
        dohrAlarmButton = findViewById(R.id.ibAlarmDohr);
        asrAlarmButton = findViewById(R.id.ibAlarmAsr);
        maghribAlarmButton = findViewById(R.id.ibAlarmMaghrib);
        ishaAlarmButton = findViewById(R.id.ibAlarmIsha);
        fajrContainer = findViewById(R.id.containerFajr);
        chorouqContainer = findViewById(R.id.containerChorouq);
        dohrContainer = findViewById(R.id.containerDohr);
        asrContainer = findViewById(R.id.containerAsr);
        maghribContainer = findViewById(R.id.containerMaghrib);
        ishaContainer = findViewById(R.id.containerIsha);
        fajrTomorrowContainer = findViewById(R.id.containerFajrTomorrow);
        fajrTimeText = findViewById(R.id.tvTimeFajr);
        chorouqTimeText = findViewById(R.id.tvTimeChorouq);
        dohrTimeText = findViewById(R.id.tvTimeDohr);
        asrTimeText = findViewById(R.id.tvTimeAsr);
        maghribTimeText = findViewById(R.id.tvTimeMaghrib);
        ishaTimeText = findViewById(R.id.tvTimeIsha);
        fajrTomorrowTimeText = findViewById(R.id.tvTimeFajrTomorrow);
        fajrAmPmText = findViewById(R.id.tvPmAmFajr);
        chorouqAmPmText = findViewById(R.id.tvPmAmChorouq);
        dohrAmPmText = findViewById(R.id.tvPmAmDohr);
        asrAmPmText = findViewById(R.id.tvPmAmAsr);
        maghribAmPmText = findViewById(R.id.tvPmAmMaghrib);
        ishaAmPmText = findViewById(R.id.tvPmAmIsha);
        fajrTomorrowAmPmText = findViewById(R.id.tvPmAmFajrTomorrow);
        fajrRemainingText = findViewById(R.id.tvRestFajr);
        chorouqRemainingText = findViewById(R.id.tvRestChorouq);
        dohrRemainingText = findViewById(R.id.tvRestDohr);
        asrRemainingText = findViewById(R.id.tvRestAsr);
        maghribRemainingText = findViewById(R.id.tvRestMaghrib);
        ishaRemainingText = findViewById(R.id.tvRestIsha);
        fajrTomorrowRemainingText = findViewById(R.id.tvRestFajrTomorrow);
        fajrTomorrowTitle = findViewById(R.id.tvTitleFajrTomorrow);
        ishaTitle = findViewById(R.id.tvTitleIsha);
        maghribTitle = findViewById(R.id.tvTitleMaghrib);
        asrTitle = findViewById(R.id.tvTitleAsr);
        dohrTitle = findViewById(R.id.tvTitleDohr);
        chorouqTitle = findViewById(R.id.tvTitleChorouq);
        fajrTitle = findViewById(R.id.tvTitleFajr);

        locationButton.setOnClickListener(this);
        calendarButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        ishaAlarmButton.setOnClickListener(this);
        maghribAlarmButton.setOnClickListener(this);
        asrAlarmButton.setOnClickListener(this);
        dohrAlarmButton.setOnClickListener(this);
        chorouqAlarmButton.setOnClickListener(this);
        fajrAlarmButton.setOnClickListener(this);
        fajrAddButton.setOnClickListener(this);
        fajrRemoveButton.setOnClickListener(this);
        chorouqAddButton.setOnClickListener(this);
        chorouqRemoveButton.setOnClickListener(this);
        dohrAddButton.setOnClickListener(this);
        dohrRemoveButton.setOnClickListener(this);
        asrAddButton.setOnClickListener(this);
        asrRemoveButton.setOnClickListener(this);
        maghribAddButton.setOnClickListener(this);
        maghribRemoveButton.setOnClickListener(this);
        ishaAddButton.setOnClickListener(this);
        ishaRemoveButton.setOnClickListener(this);
        ishaTitle.setOnClickListener(this);
        maghribTitle.setOnClickListener(this);
        asrTitle.setOnClickListener(this);
        dohrTitle.setOnClickListener(this);
        chorouqTitle.setOnClickListener(this);
        fajrTitle.setOnClickListener(this);

        // The toolbar becomes the action bar, and its up arrow calls onBackPressed and so
        // openMain.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // A new UmmalquraCalendar starts at today and is shifted by the stored Hijri adjustment in
        // days; a negative value moves it back.
        ummalquraCalendar = new UmmalquraCalendar();
        ummalquraCalendar.add(java.util.Calendar.DAY_OF_YEAR, settings.getAdjustHijri());
        // Info line: the upper-cased location name on its own line when one is saved, then
        // latitude / longitude.
        infoText.setText((!settings.getLocationName().equals("") ? settings.getLocationName().toUpperCase() + "\n" : "") + coordinateFormat.format(settings.getLatitude()) + " / " + coordinateFormat.format(settings.getLongitude()));
        ishaTitle.setText(getString(R.string.isha));
        maghribTitle.setText(getString(R.string.maghrib));
        asrTitle.setText(getString(R.string.asr));
        dohrTitle.setText(getString(R.string.dohr));
        chorouqTitle.setText(getString(R.string.chorouq));
        fajrTitle.setText(getString(R.string.fajr));
        // The adjustment labels start from the stored offsets; onClick keeps them in step
        // afterwards.
        fajrAdjustText.setText(numberFormat.format(settings.getAddToFajr()));
        chorouqAdjustText.setText(numberFormat.format(settings.getAddToChorouq()));
        dohrAdjustText.setText(numberFormat.format(settings.getAddToDohr()));
        asrAdjustText.setText(numberFormat.format(settings.getAddToAsr()));
        maghribAdjustText.setText(numberFormat.format(settings.getAddToMaghrib()));
        ishaAdjustText.setText(numberFormat.format(settings.getAddToIshaa()));

        // Alarm icons show the stored modes: 0 off, 1 active, 2 vibration. Any other value leaves
        // the icon from the layout.
        switch (settings.getNotificationFajr()) {
            case 0:
                fajrAlarmButton.setImageResource(R.drawable.ic_notifications_off_special_24dp);
                break;
            case 1:
                fajrAlarmButton.setImageResource(R.drawable.ic_notifications_active_special_24dp);
                break;
            case 2:
                fajrAlarmButton.setImageResource(R.drawable.ic_vibration_special_24dp);
                break;
        }

        switch (settings.getNotificationChorouq()) {
            case 0:
                chorouqAlarmButton.setImageResource(R.drawable.ic_notifications_off_special_24dp);
                break;
            case 1:
                chorouqAlarmButton.setImageResource(R.drawable.ic_notifications_active_special_24dp);
                break;
            case 2:
                chorouqAlarmButton.setImageResource(R.drawable.ic_vibration_special_24dp);
                break;
        }

        switch (settings.getNotificationDohr()) {
            case 0:
                dohrAlarmButton.setImageResource(R.drawable.ic_notifications_off_special_24dp);
                break;
            case 1:
                dohrAlarmButton.setImageResource(R.drawable.ic_notifications_active_special_24dp);
                break;
            case 2:
                dohrAlarmButton.setImageResource(R.drawable.ic_vibration_special_24dp);
                break;
        }

        switch (settings.getNotificationAsr()) {
            case 0:
                asrAlarmButton.setImageResource(R.drawable.ic_notifications_off_special_24dp);
                break;
            case 1:
                asrAlarmButton.setImageResource(R.drawable.ic_notifications_active_special_24dp);
                break;
            case 2:
                asrAlarmButton.setImageResource(R.drawable.ic_vibration_special_24dp);
                break;
        }

        switch (settings.getNotificationMaghrib()) {
            case 0:
                maghribAlarmButton.setImageResource(R.drawable.ic_notifications_off_special_24dp);
                break;
            case 1:
                maghribAlarmButton.setImageResource(R.drawable.ic_notifications_active_special_24dp);
                break;
            case 2:
                maghribAlarmButton.setImageResource(R.drawable.ic_vibration_special_24dp);
                break;
        }

        switch (settings.getNotificationIsha()) {
            case 0:
                ishaAlarmButton.setImageResource(R.drawable.ic_notifications_off_special_24dp);
                break;
            case 1:
                ishaAlarmButton.setImageResource(R.drawable.ic_notifications_active_special_24dp);
                break;
            case 2:
                ishaAlarmButton.setImageResource(R.drawable.ic_vibration_special_24dp);
                break;
        }
        // Started only after every view, format and calendar is ready, because the first tick
        // writes to all of them.
        updateClock();

        // The banner network is chosen by comparing the two ad identifiers with the empty string.
        // When both networks apply, the one not recorded by the last successful load is chosen.
        // Each branch loads at most one banner and returns.
        if (!"".equals("") && !"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX".equals("")) {
            if (settings.isLastAdsBannerAdmob()) {
                loadFacebookBanner();
            } else {
                loadAdmobBanner();
            }
            return;
        }
        if (!"".equals("") && "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX".equals("")) {

            loadFacebookBanner();
            return;

        }
        if ("".equals("") && !"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX".equals("")) {
            loadAdmobBanner();
            return;
        }

    }

    @Override
    public void onDestroy() {
        // Banners are destroyed and the clock's pending tick is removed before the superclass
        // call.
        if (admobBanner != null) {
            admobBanner.destroy();

        }
        if (facebookBanner != null) {
            facebookBanner.destroy();

        }
        stopClockUpdates();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Only the AdMob banner is paused. The clock keeps posting ticks while the activity is in
        // the background, until onDestroy removes them.
        if (admobBanner != null) {
            admobBanner.pause();

        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The permission is checked again on every resume, which catches one revoked while the
        // activity was away. As in onCreate, openMain finishes the screen but the method
        // continues.
        if (!hasLocationPermission()) {
            openMain();
        }
        if (admobBanner != null) {
            admobBanner.resume();
        }

    }

}
