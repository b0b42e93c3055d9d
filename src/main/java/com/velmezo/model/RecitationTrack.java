/*
 * Holds a set of setting values: calculation method, time format, language, theme, athan and iqama
 * sound names, a numeric offset, three on/off flags, a last-update time, a preferred location and
 * a madhab. Every field has a getter and a setter and no other logic, so the object only carries
 * values between whoever fills it and whoever reads it.
 */
package com.velmezo.model;

public class RecitationTrack {
    /**
     * Read and written only through getMethod and setMethod; no accessor uses the field's own
     * name.
     */
    private String calculationMethod;
    private String timeFormat;
    private String language;
    private String theme;
    private String athanSound;
    private String iqamaSound;
    /**
     * Starts at 0 until setOffset is called.
     */
    private int offset;
    /**
     * The three flags notifications, vibrate and autoLocation all start false until set.
     */
    private boolean notifications;
    private boolean vibrate;
    private boolean autoLocation;
    /**
     * Starts at 0 until setLastUpdate is called.
     */
    private long lastUpdate;
    private String preferredLocation;
    private String madhab;

    public String getAthanSound() {
        return athanSound;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setAthanSound(String athanSound) {
        this.athanSound = athanSound;
    }

    public void setNotifications(boolean notifications) {
        this.notifications = notifications;
    }

    public String getPreferredLocation() {
        return preferredLocation;
    }

    public void setPreferredLocation(String preferredLocation) {
        this.preferredLocation = preferredLocation;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public String getIqamaSound() {
        return iqamaSound;
    }

    public void setIqamaSound(String iqamaSound) {
        this.iqamaSound = iqamaSound;
    }

    public void setAutoLocation(boolean autoLocation) {
        this.autoLocation = autoLocation;
    }

    /**
     * The accessor pair is named method while the backing field is calculationMethod, so code
     * looking for the property by either name must use the right one.
     */
    public String getMethod() {
        return calculationMethod;
    }

    public void setMethod(String method) {
        this.calculationMethod = method;
    }

    public String getMadhab() {
        return madhab;
    }

    public void setMadhab(String madhab) {
        this.madhab = madhab;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public int getOffset() {
        return offset;
    }

    public boolean isNotifications() {
        return notifications;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public String getTheme() {
        return theme;
    }

    public boolean isAutoLocation() {
        return autoLocation;
    }
}
