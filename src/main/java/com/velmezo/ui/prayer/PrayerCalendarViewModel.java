/*
 * Turns the saved location and settings into prayer times as Calendars for today, for a whole
 * month, or for today refreshed every second while observed. computeDay runs the calculator for
 * the day and the next day using the device's UTC offset. It converts each time into a Calendar
 * with the saved minute adjustment and uses minute-of-day comparisons to detect times that wrapped
 * past midnight or a misfitting time zone, recording these as error flags.
 */
package com.velmezo.ui.prayer;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.velmezo.prayertimes.PrayerTimeCalculator;
import com.velmezo.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import model.PrayerTimes;

public class PrayerCalendarViewModel extends AndroidViewModel {

    private final AppPreferences preferences;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MutableLiveData<List<PrayerTimes>> items = new MutableLiveData<>();

    // Today's times, recomputed every second while observed so that the countdowns move
    private final MutableLiveData<PrayerTimes> prayerTimes = new MutableLiveData<PrayerTimes>() {
        @Override
        protected void onActive() {
            handler.post(ticker);
        }

        @Override
        protected void onInactive() {
            handler.removeCallbacks(ticker);
        }
    };

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            Calendar now = Calendar.getInstance();
            // Each tick makes two computeDay calls, and each of those runs the calculator twice.
            PrayerTimes times = computeDay(preferences, now);
            Calendar tomorrow = (Calendar) now.clone();
            tomorrow.add(Calendar.DAY_OF_YEAR, 1);
            // Tomorrow's fajr is attached so that a countdown after isha has a target.
            times.setTomorrowFajr(computeDay(preferences, tomorrow).getFajr());
            prayerTimes.setValue(times);
            handler.postDelayed(this, 1000);
        }
    };

    public PrayerCalendarViewModel(@NonNull Application application) {
        super(application);
        preferences = new AppPreferences(application);
    }

    public LiveData<PrayerTimes> getPrayerTimes() {
        return prayerTimes;
    }

    public LiveData<List<PrayerTimes>> getItems() {
        return items;
    }

    // One row per day of the calendar's month
    public void loadMonth(Calendar month) {
        List<PrayerTimes> list = new ArrayList<>();
        // Covers every day of the month, for example 1 to 29 in a leap-year February. Each clone
        // keeps the given calendar's time of day.
        for (int d = 1; d <= month.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            Calendar day = (Calendar) month.clone();
            day.set(Calendar.DAY_OF_MONTH, d);
            list.add(computeDay(preferences, day));
        }
        items.setValue(list);
    }

    /**
     * The times of the day of "now" at the saved place, with the saved method, juristic method, daylight saving and
     * minute adjustments, in the device time zone. A time that falls past midnight is on the next day and raises its
     * error; no time at all (the sun does not rise or set), or sunrise, dhuhr and asr out of order (the device time
     * zone does not fit the place), is the time-zone error.
     */
    public static PrayerTimes computeDay(AppPreferences preferences, Calendar now) {
        PrayerTimes times = new PrayerTimes();
        times.setNow(now);
        // The device zone's offset at that instant, daylight saving included, in hours: +5:30
        // gives 5.5. The saved daylight-saving hours are added on top inside the calculator.
        double offset = TimeZone.getDefault().getOffset(now.getTimeInMillis()) / 3600000d;
        times.setTimezoneOffset(offset);

        PrayerTimeCalculator today = calculate(preferences, now, offset);
        Calendar next = (Calendar) now.clone();
        next.add(Calendar.DAY_OF_YEAR, 1);
        // The next day reuses today's offset rather than its own.
        PrayerTimeCalculator tomorrow = calculate(preferences, next, offset);
        // Only the time-zone flag is set in this case; the times themselves stay unset.
        if (today.getFajr() == null || tomorrow.getSunrise() == null) {
            times.setTimezoneError(true);
            return times;
        }

        Calendar fajr = at(now, today.getFajr(), preferences.getAddToFajr());
        Calendar chorouq = at(now, today.getSunrise(), preferences.getAddToChorouq());
        Calendar dohr = at(now, today.getDhuhr(), preferences.getAddToDohr());
        Calendar asr = at(now, today.getAsr(), preferences.getAddToAsr());
        Calendar maghrib = at(now, today.getMaghrib(), preferences.getAddToMaghrib());
        Calendar isha = at(now, today.getIsha(), preferences.getAddToIshaa());
        int sunrise = minuteOfDay(today.getSunrise());
        int noon = minuteOfDay(today.getDhuhr());
        int afternoon = minuteOfDay(today.getAsr());
        int sunset = minuteOfDay(today.getMaghrib());
        int night = minuteOfDay(today.getIsha());

        times.setTimezoneError(sunrise >= noon || noon >= afternoon);
        // Example: fajr at 1430 (23:50) comes after sunrise at 300, so it is moved to the previous
        // day.
        if (minuteOfDay(today.getFajr()) > sunrise) {
            // the night's estimate of fajr falls before midnight
            fajr.add(Calendar.DAY_OF_YEAR, -1);
        }
        // A maghrib at or before asr's minute has wrapped past midnight, so it is moved to the
        // next day.
        if (sunset <= afternoon) {
            maghrib.add(Calendar.DAY_OF_YEAR, 1);
            times.setMaghribError(true);
            times.setMaghribErrorTime(maghrib);
        }
        // Isha is moved to the next day when it wraps before sunset, or when maghrib itself has
        // wrapped.
        if (night <= sunset || sunset <= afternoon) {
            isha.add(Calendar.DAY_OF_YEAR, 1);
            times.setIsha24Error(true);
            times.setIshaErrorTime(isha);
        } else {
            // the twilight is never dark enough: the calculator gives the middle of the night instead
            int middle = sunset + (minuteOfDay(tomorrow.getSunrise()) + 1440 - sunset) / 2;
            if (Math.abs(night - middle) <= 1) {
                times.setIshaError(true);
                times.setIshaErrorTime(isha);
            }
        }

        // The isha period ends at 00:00 of the next day.
        Calendar ishaEnd = (Calendar) now.clone();
        ishaEnd.add(Calendar.DAY_OF_YEAR, 1);
        times.setIshaEnd(at(ishaEnd, 0, 0));
        times.setFajr(fajr);
        times.setChorouq(chorouq);
        times.setDohr(dohr);
        times.setAsr(asr);
        times.setMaghrib(maghrib);
        times.setIsha(isha);
        return times;
    }

    private static PrayerTimeCalculator calculate(AppPreferences preferences, Calendar day, double offset) {
        PrayerTimeCalculator calculator = PrayerTimeCalculator.getInstance();
        // Calendar months count from 0, while the calculator expects 1–12.
        calculator.setDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        calculator.setLocation(preferences.getLatitude(), preferences.getLongitude());
        calculator.setTimeZone(offset);
        calculator.setDst(preferences.getDaylightSaving());
        calculator.setCalculationMethod(preferences.getCalculationType());
        calculator.setAsrJuristic(preferences.getJuristicMethod());
        calculator.calculate();
        return calculator;
    }

    /**
     * Minutes since midnight: 13:05 gives 785.
     */
    private static int minuteOfDay(PrayerTimeCalculator.Time time) {
        return time.getHour() * 60 + time.getMinute();
    }

    private static Calendar at(Calendar day, PrayerTimeCalculator.Time time, int adjustment) {
        Calendar calendar = at(day, time.getHour(), time.getMinute());
        // An adjustment may cross midnight; Calendar.add then moves the date as well.
        calendar.add(Calendar.MINUTE, adjustment);
        return calendar;
    }

    private static Calendar at(Calendar day, int hour, int minute) {
        // The clone keeps the day's date and zone; seconds and milliseconds are zeroed below so
        // that comparisons work on whole minutes.
        Calendar calendar = (Calendar) day.clone();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    @Override
    protected void onCleared() {
        // Stops the ticker even if an observer was never made inactive.
        handler.removeCallbacks(ticker);
    }
}
