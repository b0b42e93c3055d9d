package com.velmezo.prayertimes;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.Madhab;
import com.batoulapps.adhan.PrayerAdjustments;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.velmezo.config.AppConstants;

import java.util.Date;

/**
 * The prayer times of one day at one place, as local hours and minutes.
 * The sun's positions come from the adhan library; this class maps the app's method codes to twilight
 * angles, applies the Asr juristic method, the time-zone offset (fractional hours) and the daylight-saving shift.
 * A getter returns null when the sun does not rise or set that day.
 */
public class PrayerTimeCalculator {

    private int year = 1970, month = 1, day = 1;
    private double latitude, longitude, timeZone;
    private int dst, method = 3, asrJuristic;
    private Time fajr, sunrise, dhuhr, asr, maghrib, isha;

    // Callers set every input before calculate() and run on several threads: each gets its own calculator
    public static PrayerTimeCalculator getInstance() {
        return new PrayerTimeCalculator();
    }

    // month: 1-12
    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void setCoordinates(double latitude, double longitude) {
        setLocation(latitude, longitude);
    }

    // hours east of UTC, may be fractional (5.5)
    public void setTimeZone(double timeZone) {
        this.timeZone = timeZone;
    }

    public void setTimezoneOffset(double timeZone) {
        setTimeZone(timeZone);
    }

    // hours added for daylight saving: -1, 0 or 1
    public void setDst(int dst) {
        this.dst = dst;
    }

    // 1 Karachi, 2 ISNA, 3 MWL, 4 Umm al-Qura, 5 Egypt, 51 Egypt 20°, 6 Tehran, 7 19°/17°, 8 Morocco, 9 Tunisia,
    // 10 Algeria, 11 Gulf, 12 Kuwait, 13 Qatar, 101 France 12°, 102 France 18°
    public void setCalculationMethod(int method) {
        this.method = method;
    }

    // 0 shadow equal to the object (Shafi'i, Maliki, Hanbali), 1 twice the object (Hanafi)
    public void setAsrJuristic(int asrJuristic) {
        this.asrJuristic = asrJuristic;
    }

    public void setAsrMethod(int asrJuristic) {
        setAsrJuristic(asrJuristic);
    }

    public void calculate() {
        Coordinates coordinates = new Coordinates(latitude, longitude);
        DateComponents date = new DateComponents(year, month, day);
        CalculationParameters parameters = getParameters(method);
        parameters.madhab = asrJuristic == 1 ? Madhab.HANAFI : Madhab.SHAFI;
        PrayerTimes times = new PrayerTimes(coordinates, date, parameters);
        fajr = toLocal(times.fajr);
        sunrise = toLocal(times.sunrise);
        dhuhr = toLocal(times.dhuhr);
        asr = toLocal(times.asr);
        maghrib = toLocal(times.maghrib);
        isha = toLocal(times.isha);
        if (method == 6 && maghrib != null) {
            // Tehran: maghrib when the sun is 4.5° below the horizon
            maghrib = toLocal(new PrayerTimes(coordinates, date, new CalculationParameters(17.7, 4.5)).isha);
        }
    }

    private static CalculationParameters getParameters(int method) {
        switch (method) {
            case 1:
                return CalculationMethod.KARACHI.getParameters();
            case 2:
                return CalculationMethod.NORTH_AMERICA.getParameters();
            case 4:
                return CalculationMethod.UMM_AL_QURA.getParameters();
            case 5:
                return CalculationMethod.EGYPTIAN.getParameters();
            case 51:
                return new CalculationParameters(20.0, 18.0);
            case 6:
                return new CalculationParameters(17.7, 14.0);
            case 7:
                return new CalculationParameters(19.0, 17.0);
            case 8:
                return new CalculationParameters(19.0, 17.0).withMethodAdjustments(new PrayerAdjustments(
                        AppConstants.METHOD8_FAJR_OFFSET_MINUTES, AppConstants.METHOD8_SUNRISE_OFFSET_MINUTES, AppConstants.METHOD8_DHUHR_OFFSET_MINUTES,
                        AppConstants.METHOD8_ASR_OFFSET_MINUTES, AppConstants.METHOD8_MAGHRIB_OFFSET_MINUTES, AppConstants.METHOD8_ISHA_OFFSET_MINUTES));
            case 9:
                return new CalculationParameters(19.0, 17.0).withMethodAdjustments(new PrayerAdjustments(
                        AppConstants.METHOD9_FAJR_OFFSET_MINUTES, AppConstants.METHOD9_SUNRISE_OFFSET_MINUTES, AppConstants.METHOD9_DHUHR_OFFSET_MINUTES,
                        AppConstants.METHOD9_ASR_OFFSET_MINUTES, AppConstants.METHOD9_MAGHRIB_OFFSET_MINUTES, AppConstants.METHOD9_ISHA_OFFSET_MINUTES));
            case 10:
                return new CalculationParameters(18.0, 17.0);
            case 11:
                return CalculationMethod.DUBAI.getParameters();
            case 12:
                return CalculationMethod.KUWAIT.getParameters();
            case 13:
                return CalculationMethod.QATAR.getParameters();
            case 101:
                return new CalculationParameters(12.0, 12.0);
            case 102:
                return new CalculationParameters(18.0, 18.0);
            default:
                return CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
        }
    }

    private Time toLocal(Date utc) {
        if (utc == null) {
            return null;
        }
        long minutes = Math.round(utc.getTime() / 60000.0 + (timeZone + dst) * 60);
        return new Time((int) Math.floorMod(minutes, 1440L));
    }

    public Time getFajr() {
        return fajr;
    }

    public Time getSunrise() {
        return sunrise;
    }

    public Time getChorouq() {
        return sunrise;
    }

    public Time getDhuhr() {
        return dhuhr;
    }

    public Time getDohr() {
        return dhuhr;
    }

    public Time getAsr() {
        return asr;
    }

    public Time getMaghrib() {
        return maghrib;
    }

    public Time getIsha() {
        return isha;
    }

    // A local time of day, to the minute
    public static class Time {

        private final int minuteOfDay;

        Time(int minuteOfDay) {
            this.minuteOfDay = minuteOfDay;
        }

        public int getHour() {
            return minuteOfDay / 60;
        }

        public int getMinute() {
            return minuteOfDay % 60;
        }

        // a new time, the given minutes later (earlier when negative), within 0:00-23:59
        public Time plusMinutes(int minutes) {
            return new Time(Math.floorMod(minuteOfDay + minutes, 1440));
        }
    }
}
