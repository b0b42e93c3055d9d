/*
 * Groups six strings, one for each of fajr, sunrise, dhuhr, asr, maghrib and isha, plus a jomoa
 * flag, each with a getter and a setter. The class checks nothing, so any time never set reads
 * back as null.
 */
package com.velmezo.model;

public class AudioCategory {
    private String fajr, sunrise, dhuhr, asr, maghrib, isha;
    /**
     * Defaults to false until setJomoa is called.
     */
    private boolean jomoa;

    public String getFajr() {
        return fajr;
    }

    public void setFajr(String fajr) {
        this.fajr = fajr;
    }

    public void setJomoa(boolean jomoa) {
        this.jomoa = jomoa;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getIsha() {
        return isha;
    }

    public void setIsha(String isha) {
        this.isha = isha;
    }

    public void setAsr(String asr) {
        this.asr = asr;
    }

    public boolean isJomoa() {
        return jomoa;
    }

    public String getAsr() {
        return asr;
    }

    public void setDhuhr(String dhuhr) {
        this.dhuhr = dhuhr;
    }

    public String getDhuhr() {
        return dhuhr;
    }

    public void setMaghrib(String maghrib) {
        this.maghrib = maghrib;
    }

    public String getMaghrib() {
        return maghrib;
    }
}
