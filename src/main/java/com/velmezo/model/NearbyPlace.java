/*
 * Holds one place result: a title, a vicinity, coordinates, a distance, an icon link and a place
 * id. The distance is stored as given and nothing here derives it from the coordinates. Vicinity
 * and iconUrl can be set but not read back.
 */
package com.velmezo.model;

public class NearbyPlace {
    private String title, vicinity;
    /**
     * These default to 0.0, so a place never given coordinates reads as latitude 0, longitude 0.
     */
    private double latitude, longitude, distance;
    private String iconUrl, placeId;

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

    public void setVicinity(String vicinity) {
        this.vicinity = vicinity;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public double getDistance() {
        return distance;
    }
}
