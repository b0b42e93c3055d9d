/*
 * Lists the navigation actions that lead from the start screen to each feature: location setup,
 * prayer times, Qibla, nearby, Quran, dua, names, misbaha, zakat, about, audio and vote. Each
 * method wraps one action id in a new ActionOnlyNavDirections. None of these destinations receives
 * arguments through these directions, so any data they need must reach them some other way.
 */
package main;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.velmezo.R;

public class StartFragmentDirections {

    /**
     * Private constructor: the class only holds static factories and is never instantiated.
     */
    private StartFragmentDirections() {
    }

    @NonNull
    public static NavDirections toLocationSetup() {
        return new ActionOnlyNavDirections(R.id.toLocationSetup);
    }

    @NonNull
    public static NavDirections toPrayerTimes() {
        return new ActionOnlyNavDirections(R.id.toPrayerTimes);
    }

    @NonNull
    public static NavDirections toQibla() {
        return new ActionOnlyNavDirections(R.id.toQibla);
    }

    @NonNull
    public static NavDirections toNearby() {
        return new ActionOnlyNavDirections(R.id.toNearby);
    }

    @NonNull
    public static NavDirections toQuran() {
        return new ActionOnlyNavDirections(R.id.toQuran);
    }

    @NonNull
    public static NavDirections toDua() {
        return new ActionOnlyNavDirections(R.id.toDua);
    }

    @NonNull
    public static NavDirections toNames() {
        return new ActionOnlyNavDirections(R.id.toNames);
    }

    @NonNull
    public static NavDirections toMisbaha() {
        return new ActionOnlyNavDirections(R.id.toMisbaha);
    }

    @NonNull
    public static NavDirections toZakat() {
        return new ActionOnlyNavDirections(R.id.toZakat);
    }

    @NonNull
    public static NavDirections toAbout() {
        return new ActionOnlyNavDirections(R.id.toAbout);
    }

    @NonNull
    public static NavDirections toAudio() {
        return new ActionOnlyNavDirections(R.id.toAudio);
    }

    @NonNull
    public static NavDirections toVote() {
        return new ActionOnlyNavDirections(R.id.toVote);
    }
}
