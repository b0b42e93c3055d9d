package com.velmezo.model;

public class AlarmState {
    private int index, hour;
    private String title, text, label;
    private int minutes;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getHour() {
        return hour;
    }

    public String getTitle() {
        return title;
    }
}
