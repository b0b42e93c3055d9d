/*
 * Describes one entry of a list: an id, a title, an accessibility description, and two drawable
 * ids for the enabled and disabled looks. It also records whether the entry needs a location, plus
 * a position. Position and enabled are the only mutable fields, and compareTo orders by position
 * alone, so sorting follows the positions set last.
 */
package model;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

public class DirectionItem implements Comparable<DirectionItem> {

    private final String id;
    private final String title;
    private final String contentDescription;
    private int position;
    private final int icon;
    private final int iconDisabled;
    private final boolean needsLocation;
    private boolean enabled;

    public DirectionItem(String id, String title, String contentDescription, int position,
                         @DrawableRes int icon, @DrawableRes int iconDisabled, boolean needsLocation, boolean enabled) {
        this.id = id;
        this.title = title;
        this.contentDescription = contentDescription;
        this.position = position;
        this.icon = icon;
        this.iconDisabled = iconDisabled;
        this.needsLocation = needsLocation;
        this.enabled = enabled;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIcon() {
        return icon;
    }

    public int getIconDisabled() {
        return iconDisabled;
    }

    public boolean isNeedsLocation() {
        return needsLocation;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int compareTo(@NonNull DirectionItem other) {
        // Integer.compare avoids the overflow that subtracting positions could cause. Items with
        // equal positions compare as equal and keep their order under a stable sort such as
        // Collections.sort.
        return Integer.compare(position, other.position);
    }
}
