/*
 * Mutable pair of a text label and an on/off flag; the flag starts false and the label null until
 * set.
 */
package com.velmezo.model;

public class NotificationToggle {
    private String label;
    private boolean enabled;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
