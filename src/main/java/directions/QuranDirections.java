/*
 * Offers three argument-free navigation actions from the Quran index: to read mode, to list mode
 * and to settings. Each call builds a new ActionOnlyNavDirections around the action's resource id,
 * ready for NavController.navigate.
 */
package directions;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.velmezo.R;

/** Actions from the Quran index (QuranCategoryFragment), as Safe Args writes them. */
public class QuranDirections {

    private QuranDirections() {
    }

    @NonNull
    public static NavDirections toQuranReadMode() {
        return new ActionOnlyNavDirections(R.id.to_quran_read_mode);
    }

    @NonNull
    public static NavDirections toQuranListMode() {
        return new ActionOnlyNavDirections(R.id.to_quran_list_mode);
    }

    @NonNull
    public static NavDirections toSettings() {
        return new ActionOnlyNavDirections(R.id.to_settings);
    }
}
