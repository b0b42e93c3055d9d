/*
 * Gives the prayer times screen three navigation actions, to the calendar, location and settings
 * screens. Each method creates a new ActionOnlyNavDirections from an action id, so navigating
 * through them passes no arguments.
 */
package navigation;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.velmezo.R;

/** Actions of PrayerFragment, as Safe-Args writes them. */
public class PrayerDirections {
    private PrayerDirections() {
    }

    @NonNull
    public static NavDirections toPrayerCalendar() {
        return new ActionOnlyNavDirections(R.id.toPrayerCalendar);
    }

    @NonNull
    public static NavDirections toPrayerLocation() {
        return new ActionOnlyNavDirections(R.id.toPrayerLocation);
    }

    @NonNull
    public static NavDirections toPrayerSettings() {
        return new ActionOnlyNavDirections(R.id.toPrayerSettings);
    }
}
