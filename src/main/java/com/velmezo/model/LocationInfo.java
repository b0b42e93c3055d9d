package com.velmezo.model;

public class LocationInfo {
    private String title, subtitle;
    private double latitude, longitude, elevation;
    private String zoneId, countryName;

    public String getTitle() {
        return title;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setElevation(double elevation) {
        this.elevation = elevation;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public double getElevation() {
        return elevation;
    }
}
