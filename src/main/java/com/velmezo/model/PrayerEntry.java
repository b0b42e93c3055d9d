package com.velmezo.model;

public class PrayerEntry {
    private int index;
    private String name, time;
    private String arabicName;
    private int offset;

    public int getIndex() {
        return index;
    }

    public void setArabicName(String arabicName) {
        this.arabicName = arabicName;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
