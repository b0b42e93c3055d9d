/*
 * Opens the Dua, Misbaha, Names and Zakat screens through the Home rule and checks them against
 * AppPreferences. The tests set preferences before opening a screen and read them after acting on
 * it. Dua categories follow a saved order of ids that a drag rewrites, and per-dua tap counts are
 * found stored after navigating back. Misbaha's count and total are read back on reopening, and
 * vibration lengths come from the shadow vibrator. Zakat is driven through its fields, a year
 * choice and the calculate button, and its result is read only when it is shown.
 */
package com.velmezo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.velmezo.ui.Home.click;
import static com.velmezo.ui.Home.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmezo.R;
import com.velmezo.utils.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

// Dua, Misbaha, Names and Zakat as home opens them.
@RunWith(RobolectricTestRunner.class)
public class DuaMisbahaNamesZakatTest {

    @Rule
    public final Home home = new Home();
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppPreferences preferences = new AppPreferences(context);

    /**
     * Advances the main looper's clock by millis and runs whatever falls due, which is how the
     * long-press timeout and animations pass in a test.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, so only
     * visible rows may be asked for.
     */
    private static View item(View screen, int list, int position) {
        return ((RecyclerView) screen.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    // a long press on one item, then a move a little past the other and a release
    private static void drag(View from, View to) {
        View list = (View) from.getParent();
        // Events use the list's coordinates: the gesture starts at the centre of from, and dx, dy
        // is the offset from from to to.
        float x = from.getX() + from.getWidth() / 2f, y = from.getY() + from.getHeight() / 2f;
        float dx = to.getX() - from.getX(), dy = to.getY() - from.getY();
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding past the long-press timeout starts the drag before any move.
        idle(ViewConfiguration.getLongPressTimeout() + 200);
        for (int i = 1; i <= 10; i++) {
            // Ten steps of an eighth of the offset end 10/8 = 1.25 offsets away, a little past the
            // target, so the item crosses the other's midpoint; the release is at that same point.
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / 8, y + dy * i / 8, 0));
            idle(50);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx * 1.25f, y + dy * 1.25f, 0));
        // A second of idling lets the drop finish before the saved order is read.
        idle(1000);
    }

    @Test
    public void categoriesShowInTheSavedOrderAndADragSavesTheNewOrder() {
        // The saved order lists category ids in display order, so id 3 is shown first and id 1
        // second.
        preferences.setSavedOrder("3,1,2");
        View screen = home.open(R.string.main_action_dua);
        assertEquals("Duas from the Quran", text(item(screen, R.id.rvCategories, 0), R.id.tvName));
        assertEquals("Morning and evening", text(item(screen, R.id.rvCategories, 1), R.id.tvName));

        // Dragging the first row onto the second swaps them, so the saved ids become 1,3,2 and id
        // 1, Morning and evening, moves to the top.
        drag(item(screen, R.id.rvCategories, 0), item(screen, R.id.rvCategories, 1));
        assertEquals("1,3,2", preferences.getSavedOrder());
        assertEquals("Morning and evening", text(item(screen, R.id.rvCategories, 0), R.id.tvName));
    }

    @Test
    public void aCategoryShowsItsDuasAndATapCountsTheTappedDuaAndIsSaved() {
        View categories = home.open(R.string.main_action_dua);
        click(item(categories, R.id.rvCategories, 1), View.NO_ID);
        View screen = home.screen();
        assertEquals("Before sleeping", text(screen, R.id.tvTitle));
        assertEquals("On going to sleep", text(item(screen, R.id.rvDuas, 0), R.id.tvTitle));

        // Plus twice and minus once leave the second dua at 1 while the first stays at 0, so
        // counts are kept per dua.
        click(item(screen, R.id.rvDuas, 1), R.id.ib_plus);
        click(item(screen, R.id.rvDuas, 1), R.id.ib_plus);
        click(item(screen, R.id.rvDuas, 1), R.id.ib_minus);
        assertEquals("0", text(item(screen, R.id.rvDuas, 0), R.id.tv_counter));
        assertEquals("1", text(item(screen, R.id.rvDuas, 1), R.id.tv_counter));

        home.nav().navigateUp();
        View back = home.screen();
        // Counters are stored as id:count; the tapped dua has id 4, and the untouched first dua is
        // not listed.
        assertEquals("4:1", preferences.getDuaCounters());
        click(item(back, R.id.rvCategories, 1), View.NO_ID);
        assertEquals("1", text(item(home.screen(), R.id.rvDuas, 1), R.id.tv_counter));
    }

    @Test
    public void misbahaCountsToItsMaximumVibratesAndKeepsTheCountAcrossARestart() {
        // With a maximum of 33 and a count of 31, the first tap gives 32 and a 30 ms buzz, the
        // second reaches 33 with a 200 ms buzz, and the third wraps to 01.
        preferences.setVibrationEnabled(true);
        preferences.setMaxCounter(33);
        preferences.setCounter(31);
        View screen = home.open(R.string.main_action_misbaha);
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        click(screen, R.id.btnIncrement);
        assertEquals(30, shadowOf(vibrator).getMilliseconds());
        click(screen, R.id.btnIncrement);
        assertEquals("33", text(screen, R.id.tvCounter));
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        click(screen, R.id.btnIncrement);
        assertEquals("01", text(screen, R.id.tvCounter));
        // After the three taps the total reads 34, zero-padded to four digits.
        assertEquals("0034", text(screen, R.id.tvTotalCounter));

        // Opening the screen again reads the count and total back from preferences.
        screen = home.open(R.string.main_action_misbaha);
        assertEquals("01", text(screen, R.id.tvCounter));
        assertEquals("0034", text(screen, R.id.tvTotalCounter));
        // Tapping the maximum moves it from 33 to 99, and the counter then shows 34, the same
        // value as the total.
        click(screen, R.id.tvMaxCounter);
        assertEquals("34", text(screen, R.id.tvCounter));
        assertEquals("99", text(screen, R.id.tvMaxCounter));
    }

    @Test
    public void theNamesListShowsTheShippedNames() {
        // The names text follows the selected language, with each name followed by the ﷻ sign.
        assertTrue(text(home.open(R.string.main_action_names), R.id.namesText).startsWith("Ar-Rahman ﷻ Ar-Rahim ﷻ Al-Malik"));
        preferences.setSelectedLanguage("ar");
        assertTrue(text(home.open(R.string.main_action_names), R.id.namesText).startsWith("الرَّحْمَنُ ﷻ "));
    }

    /**
     * Resets the form, enters a balance and gold price, picks the year button and calculates;
     * returns the result text, or null when the result view is hidden.
     */
    private static String zakat(View screen, String balance, String goldPrice, int year) {
        click(screen, R.id.buttonReset);
        ((EditText) screen.findViewById(R.id.editBalance)).setText(balance);
        ((EditText) screen.findViewById(R.id.editGoldPrice)).setText(goldPrice);
        click(screen, year);
        click(screen, R.id.buttonCalculate);
        TextView result = screen.findViewById(R.id.textResult);
        return result.getVisibility() == View.VISIBLE ? result.getText().toString() : null;
    }

    @Test
    public void zakatIsDueOnWhatIsEnteredForAHijriOrAGregorianYear() {
        View screen = home.open(R.string.main_action_zakat);
        // Nisab is 85 times the gold price, 85 × 50 = 4250; on 10000 a Hijri year is due 2.5%,
        // 250, and a Gregorian year 2.575%, 257.50.
        assertEquals("Nisab: 4250.00\nZakat due: 250.00", zakat(screen, "10000", "50", R.id.radioHijriYear));
        assertEquals("Nisab: 4250.00\nZakat due: 257.50", zakat(screen, "10000", "50", R.id.radioGregorianYear));
    }

    @Test
    public void anEmptyOrBelowNisabEntryShowsNoZakatDue() {
        View screen = home.open(R.string.main_action_zakat);
        // An empty balance hides the result and puts an error on the balance field.
        assertEquals(null, zakat(screen, "", "50", R.id.radioHijriYear));
        assertNotNull(((EditText) screen.findViewById(R.id.editBalance)).getError());
        // 4000 is below the 4250 nisab, so the no-nisab message shows.
        assertEquals(context.getString(R.string.zakat_result_no_nissab), zakat(screen, "4000", "50", R.id.radioHijriYear));
    }

    @Test
    public void aLonePointInAFieldShowsNoZakatDueAndTheScreenStays() {
        View screen = home.open(R.string.main_action_zakat);
        // A lone point gives no result, and the same screen must still compute the next valid
        // entry correctly.
        assertEquals(null, zakat(screen, ".", "50", R.id.radioHijriYear));
        assertEquals("Nisab: 4250.00\nZakat due: 250.00", zakat(screen, "10000", "50", R.id.radioHijriYear));
    }
}
