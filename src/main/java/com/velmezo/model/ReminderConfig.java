package com.velmezo.model;

public class ReminderConfig {
    private String name;
    private String url;
    private boolean enabled;
    private boolean vibrate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVibrate() {
        return vibrate;
    }
}
