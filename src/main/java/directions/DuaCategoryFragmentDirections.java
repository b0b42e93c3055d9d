/*
 * Gives the dua category screen one argument-free navigation action, built as an
 * ActionOnlyNavDirections from its action id.
 */
package directions;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.velmezo.R;

public class DuaCategoryFragmentDirections {
    private DuaCategoryFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionToDua() {
        return new ActionOnlyNavDirections(R.id.action_to_dua);
    }
}
