/*
 * Mutable holder for a city name, its country and a timezone string, with a plain getter and
 * setter for each; all three stay null until set.
 */
package com.velmezo.model;

public class CityInfo {
    private String city, country, timezone;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
