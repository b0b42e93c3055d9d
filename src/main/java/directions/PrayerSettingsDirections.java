/*
 * Provides the prayer settings screen's single navigation action, which leads to athan selection
 * and carries no arguments.
 */
package directions;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.velmezo.R;

/** Actions of PrayerSettingsFragment, as Safe-Args writes them. */
public class PrayerSettingsDirections {
    /**
     * Private, so the class serves only its static factory.
     */
    private PrayerSettingsDirections() {
    }

    @NonNull
    public static NavDirections actionSelectAthan() {
        return new ActionOnlyNavDirections(R.id.actionSelectAthan);
    }
}
