/*
 * Checks PrayerNames' lookups from country code to calculation method, from method to display
 * name, and from prayer index to name, with the Friday flag.
 */
package util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.velmezo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrayerNamesTest {

    @Test
    public void countryGivesItsMethodAndTheMethodItsName() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(8, PrayerNames.forCountry("MA"));
        // Lower-case "sa" gives the same method as "SA" below, so the country lookup ignores case.
        assertEquals(4, PrayerNames.forCountry("sa"));
        assertEquals(3, PrayerNames.forCountry("DE"));
        // A null country gets the same method as an unlisted one.
        assertEquals(3, PrayerNames.forCountry(null));
        assertEquals(context.getString(R.string.prayer_times_type_makkah), PrayerNames.getMethodName(context, PrayerNames.forCountry("SA")));
        assertEquals(context.getString(R.string.prayer_times_type_tunisie), PrayerNames.getMethodName(context, PrayerNames.forCountry("TN")));
    }

    @Test
    public void prayerNamesByIndexWithJomoaOnFriday() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.jomoa), PrayerNames.getPrayerName(context, 2, true));
        assertEquals(context.getString(R.string.dohr), PrayerNames.getPrayerName(context, 2, false));
        // The Friday flag only changes index 2; maghrib keeps its name.
        assertEquals(context.getString(R.string.maghrib), PrayerNames.getPrayerName(context, 5, true));
        assertEquals("", PrayerNames.getPrayerName(context, 4, false));
    }
}
