/*
 * Plain data holder with a getter and setter per field; it runs no calculation and checks no
 * consistency between fields, so whoever fills it decides which times and flags are set.
 */
package model;

import java.util.Calendar;

// One computed day of prayer times, with the time it was computed at ("now") and what could not be computed
public class PrayerTimes {

    /**
     * Hours from UTC as a double, so a fractional zone such as +5.5 fits.
     */
    private double timezoneOffset;
    private Calendar now;
    /**
     * Setters store the caller's Calendar object itself and getters hand it back, so changing a
     * returned Calendar changes this holder too.
     */
    private Calendar fajr;
    private Calendar chorouq;
    private Calendar dohr;
    private Calendar asr;
    private Calendar maghrib;
    private Calendar isha;
    /**
     * Besides the six day times, an end for Isha and the next day's Fajr are kept; every Calendar
     * stays null until set.
     */
    private Calendar ishaEnd;
    private Calendar tomorrowFajr;
    /**
     * Error flags default to false; the Isha and Maghrib flags each have a companion time field,
     * while the timezone and isha24 flags stand alone.
     */
    private boolean timezoneError;
    private boolean isha24Error;
    private boolean ishaError;
    /**
     * Nothing here ties this time to ishaError, so it can be set while the flag is false.
     */
    private Calendar ishaErrorTime;
    private boolean maghribError;
    private Calendar maghribErrorTime;

    public double getTimezoneOffset() {
        return timezoneOffset;
    }

    public void setTimezoneOffset(double timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    public Calendar getNow() {
        return now;
    }

    public void setNow(Calendar now) {
        this.now = now;
    }

    public Calendar getFajr() {
        return fajr;
    }

    public void setFajr(Calendar fajr) {
        this.fajr = fajr;
    }

    public Calendar getChorouq() {
        return chorouq;
    }

    public void setChorouq(Calendar chorouq) {
        this.chorouq = chorouq;
    }

    public Calendar getDohr() {
        return dohr;
    }

    public void setDohr(Calendar dohr) {
        this.dohr = dohr;
    }

    public Calendar getAsr() {
        return asr;
    }

    public void setAsr(Calendar asr) {
        this.asr = asr;
    }

    public Calendar getMaghrib() {
        return maghrib;
    }

    public void setMaghrib(Calendar maghrib) {
        this.maghrib = maghrib;
    }

    public Calendar getIsha() {
        return isha;
    }

    public void setIsha(Calendar isha) {
        this.isha = isha;
    }

    public Calendar getIshaEnd() {
        return ishaEnd;
    }

    public void setIshaEnd(Calendar ishaEnd) {
        this.ishaEnd = ishaEnd;
    }

    public Calendar getTomorrowFajr() {
        return tomorrowFajr;
    }

    public void setTomorrowFajr(Calendar tomorrowFajr) {
        this.tomorrowFajr = tomorrowFajr;
    }

    public boolean hasTimezoneError() {
        return timezoneError;
    }

    public void setTimezoneError(boolean timezoneError) {
        this.timezoneError = timezoneError;
    }

    public boolean hasIsha24Error() {
        return isha24Error;
    }

    public void setIsha24Error(boolean isha24Error) {
        this.isha24Error = isha24Error;
    }

    public boolean hasIshaError() {
        return ishaError;
    }

    public void setIshaError(boolean ishaError) {
        this.ishaError = ishaError;
    }

    public Calendar getIshaErrorTime() {
        return ishaErrorTime;
    }

    public void setIshaErrorTime(Calendar ishaErrorTime) {
        this.ishaErrorTime = ishaErrorTime;
    }

    public boolean hasMaghribError() {
        return maghribError;
    }

    public void setMaghribError(boolean maghribError) {
        this.maghribError = maghribError;
    }

    public Calendar getMaghribErrorTime() {
        return maghribErrorTime;
    }

    public void setMaghribErrorTime(Calendar maghribErrorTime) {
        this.maghribErrorTime = maghribErrorTime;
    }
}
