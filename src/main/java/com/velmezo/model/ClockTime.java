package com.velmezo.model;

public class ClockTime {
    private int hour, minute;
    private String label, text;

    public int getHour() {
        return hour;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLabel() {
        return label;
    }

    public String getText() {
        return text;
    }
}
