package com.velmezo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavAction;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velmezo.R;
import com.velmezo.database.QuranDatabaseHelper;
import com.velmezo.ui.dua.DuaCategoryFragment;
import com.velmezo.ui.dua.DuaFragment;
import com.velmezo.ui.misbaha.MisbahaFragment;
import com.velmezo.ui.names.NamesFragment;
import com.velmezo.ui.zakat.ZakatFragment;
import com.velmezo.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

// Dua, Misbaha, Names and Zakat as home opens them (hosted here by a NavHostFragment until StartActivity compiles).
@RunWith(RobolectricTestRunner.class)
public class DuaMisbahaNamesZakatTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppPreferences preferences = new AppPreferences(context);
    private NavHostFragment host;

    @Before
    public void setUp() {
        // SplashActivity copies the database before any screen opens
        new QuranDatabaseHelper(context).copyDatabaseIfNeeded();
        // the view models' factory keeps an earlier test's application in a static field
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // the first screen is the start destination; action_to_dua leads to the second
    private View open(Class<?>... screens) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host = new NavHostFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        NavController nav = host.getNavController();
        NavGraph graph = new NavGraph(nav.getNavigatorProvider().getNavigator(NavGraphNavigator.class));
        FragmentNavigator navigator = nav.getNavigatorProvider().getNavigator(FragmentNavigator.class);
        for (int i = 0; i < screens.length; i++) {
            FragmentNavigator.Destination destination = navigator.createDestination();
            destination.setId(i + 1);
            destination.setClassName(screens[i].getName());
            destination.putAction(R.id.action_to_dua, new NavAction(2));
            graph.addDestination(destination);
        }
        graph.setStartDestination(1);
        nav.setGraph(graph);
        return shown();
    }

    private View shown() {
        idle(100);
        return host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View item(View screen, int list, int position) {
        return ((RecyclerView) screen.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View view, int id) {
        (id == View.NO_ID ? view : view.findViewById(id)).performClick();
        idle(0);
    }

    // a long press on one item, then a move a little past the other and a release
    private static void drag(View from, View to) {
        View list = (View) from.getParent();
        float x = from.getX() + from.getWidth() / 2f, y = from.getY() + from.getHeight() / 2f;
        float dx = to.getX() - from.getX(), dy = to.getY() - from.getY();
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(ViewConfiguration.getLongPressTimeout() + 200);
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / 8, y + dy * i / 8, 0));
            idle(50);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx * 1.25f, y + dy * 1.25f, 0));
        idle(1000);
    }

    @Test
    public void categoriesShowInTheSavedOrderAndADragSavesTheNewOrder() {
        preferences.setSavedOrder("3,1,2");
        View screen = open(DuaCategoryFragment.class, DuaFragment.class);
        assertEquals("Duas from the Quran", text(item(screen, R.id.rvCategories, 0), R.id.tvName));
        assertEquals("Morning and evening", text(item(screen, R.id.rvCategories, 1), R.id.tvName));

        drag(item(screen, R.id.rvCategories, 0), item(screen, R.id.rvCategories, 1));
        assertEquals("1,3,2", preferences.getSavedOrder());
        assertEquals("Morning and evening", text(item(screen, R.id.rvCategories, 0), R.id.tvName));
    }

    @Test
    public void aCategoryShowsItsDuasAndATapCountsTheTappedDuaAndIsSaved() {
        View categories = open(DuaCategoryFragment.class, DuaFragment.class);
        click(item(categories, R.id.rvCategories, 1), View.NO_ID);
        View screen = shown();
        assertEquals("Before sleeping", text(screen, R.id.tvTitle));
        assertEquals("On going to sleep", text(item(screen, R.id.rvDuas, 0), R.id.tvTitle));

        click(item(screen, R.id.rvDuas, 1), R.id.ib_plus);
        click(item(screen, R.id.rvDuas, 1), R.id.ib_plus);
        click(item(screen, R.id.rvDuas, 1), R.id.ib_minus);
        assertEquals("0", text(item(screen, R.id.rvDuas, 0), R.id.tv_counter));
        assertEquals("1", text(item(screen, R.id.rvDuas, 1), R.id.tv_counter));

        host.getNavController().navigateUp();
        View back = shown();
        assertEquals("4:1", preferences.getDuaCounters());
        click(item(back, R.id.rvCategories, 1), View.NO_ID);
        assertEquals("1", text(item(shown(), R.id.rvDuas, 1), R.id.tv_counter));
    }

    @Test
    public void misbahaCountsToItsMaximumVibratesAndKeepsTheCountAcrossARestart() {
        preferences.setVibrationEnabled(true);
        preferences.setMaxCounter(33);
        preferences.setCounter(31);
        View screen = open(MisbahaFragment.class);
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        click(screen, R.id.btnIncrement);
        assertEquals(30, shadowOf(vibrator).getMilliseconds());
        click(screen, R.id.btnIncrement);
        assertEquals("33", text(screen, R.id.tvCounter));
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        click(screen, R.id.btnIncrement);
        assertEquals("01", text(screen, R.id.tvCounter));
        assertEquals("0034", text(screen, R.id.tvTotalCounter));

        screen = open(MisbahaFragment.class);
        assertEquals("01", text(screen, R.id.tvCounter));
        assertEquals("0034", text(screen, R.id.tvTotalCounter));
        click(screen, R.id.tvMaxCounter);
        assertEquals("34", text(screen, R.id.tvCounter));
        assertEquals("99", text(screen, R.id.tvMaxCounter));
    }

    @Test
    public void theNamesListShowsTheShippedNames() {
        assertTrue(text(open(NamesFragment.class), R.id.namesText).startsWith("Ar-Rahman ﷻ Ar-Rahim ﷻ Al-Malik"));
        preferences.setSelectedLanguage("ar");
        assertTrue(text(open(NamesFragment.class), R.id.namesText).startsWith("الرَّحْمَنُ ﷻ "));
    }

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
        View screen = open(ZakatFragment.class);
        assertEquals("Nisab: 4250.00\nZakat due: 250.00", zakat(screen, "10000", "50", R.id.radioHijriYear));
        assertEquals("Nisab: 4250.00\nZakat due: 257.50", zakat(screen, "10000", "50", R.id.radioGregorianYear));
    }

    @Test
    public void anEmptyOrBelowNisabEntryShowsNoZakatDue() {
        View screen = open(ZakatFragment.class);
        assertEquals(null, zakat(screen, "", "50", R.id.radioHijriYear));
        assertNotNull(((EditText) screen.findViewById(R.id.editBalance)).getError());
        assertEquals(context.getString(R.string.zakat_result_no_nissab), zakat(screen, "4000", "50", R.id.radioHijriYear));
    }
}
