package com.velmezo.model;

public class CalculationSettings {
    private int calculationMethod;
    private String latitude;
    private String longitude;
    private String cityName;
    private String countryName;
    private String timezone;
    private int minuteOffset, hourOffset;
    private boolean enabled;

    public int getCalculationMethod() {
        return calculationMethod;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCalculationMethod(int calculationMethod) {
        this.calculationMethod = calculationMethod;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setHourOffset(int hourOffset) {
        this.hourOffset = hourOffset;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setMinuteOffset(int minuteOffset) {
        this.minuteOffset = minuteOffset;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
