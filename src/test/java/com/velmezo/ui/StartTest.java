/*
 * Covers StartActivity's home grid and the activities around it under Robolectric: SplashActivity
 * choosing Settings or home, each entry's navigation destination, the permission prompt, drag
 * order, language, About, and the rating and store links. Activities started by other activities
 * are collected from the shadow application and then built from that very Intent, so the flow is
 * followed as the app chains it. Home entries are found by title among the grid's laid-out
 * children.
 */
package com.velmezo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.velmezo.R;
import com.velmezo.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import adapter.DirectionsAdapter;
import utils.DirectionsTouchCallback;
import viewmodel.SettingsViewModel;

/**
 * Tests run on a 400 by 900 dp screen. entry only sees children the grid has laid out, so an entry
 * must be on screen at this size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class StartTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the next activity started, waiting for the splash's database copy
    private static Intent nextStarted() throws InterruptedException {
        // Up to 500 tries, 20 ms apart, so about 10 s. The main looper runs on each try, because
        // the splash copies the database before it starts anything.
        for (int i = 0; i < 500; i++) {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        throw new AssertionError("no activity started");
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails when the Intent names a different class, then builds the activity from that
        // Intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static RecyclerView grid(Activity home) {
        return home.findViewById(R.id.recyclerDirections);
    }

    private static View entry(Activity home, String title) {
        RecyclerView grid = grid(home);
        // Only attached children are searched; entries that are scrolled away are not found. A
        // missing title throws an AssertionError naming it.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (((TextView) child.findViewById(R.id.txtTitle)).getText().toString().equals(title)) return child;
        }
        throw new AssertionError(title);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartGoesThroughSettingsToHomeAndLaterStartsGoStraightHome() throws Exception {
        // First start: the splash opens SettingsActivity, and its start button opens
        // StartActivity.
        Robolectric.buildActivity(SplashActivity.class).setup();
        SettingsActivity settings = start(SettingsActivity.class, nextStarted());
        settings.findViewById(R.id.startButton).performClick();
        StartActivity home = start(StartActivity.class, nextStarted());
        // Eleven entries: the ten checked in eachEntryOpensItsDestination plus Settings, with
        // "Prayer times" first by default.
        assertEquals(11, grid(home).getAdapter().getItemCount());
        assertEquals("Prayer times", text(grid(home).getChildAt(0), R.id.txtTitle));

        Robolectric.buildActivity(SplashActivity.class).setup();
        // A second splash goes straight to StartActivity, because the first run's choices are now
        // saved.
        assertEquals(StartActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void eachEntryOpensItsDestination() {
        // Both location permissions are granted, so Qibla and Nearby navigate instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        NavController nav = Navigation.findNavController(home, R.id.navHostFragment);

        // With no place saved yet, "Prayer times" goes to the location screen, not the times.
        entry(home, "Prayer times").performClick();
        idle();
        assertEquals(R.id.prayerLocationFragment, nav.getCurrentDestination().getId());
        nav.popBackStack();
        idle();

        // Once a place is saved, "Prayer times" opens prayerFragment. The loop below taps each
        // entry, checks where it lands, and pops back before the next tap.
        new AppPreferences(home).setLatitude(33.97f);
        new AppPreferences(home).setLongitude(-6.85f);
        String[] titles = {"Prayer times", "Quran", "Dua", "Misbaha", "Zakat", "Qibla", "Audio", "Nearby mosques", "Names of Allah", "About"};
        int[] destinations = {R.id.prayerFragment, R.id.quranCategoryFragment, R.id.duaCategoryFragment, R.id.misbahaFragment,
                R.id.zakatFragment, R.id.qiblaFragment, R.id.audioFragment, R.id.nearbyFragment, R.id.namesFragment, R.id.aboutDialogFragment};
        for (int i = 0; i < titles.length; i++) {
            entry(home, titles[i]).performClick();
            idle();
            // The title is the assertion message, so a failure names the entry.
            assertEquals(titles[i], destinations[i], nav.getCurrentDestination().getId());
            nav.popBackStack();
            idle();
        }

        entry(home, "Settings").performClick();
        // Settings is opened as a separate activity, not as a nav destination.
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void locationEntryWithoutThePermissionAsksForIt() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // No permission is granted in this test, so Qibla stays on the home destination and shows
        // a snackbar asking for location.
        entry(home, "Qibla").performClick();
        idle();
        assertEquals(R.id.startFragment, Navigation.findNavController(home, R.id.navHostFragment).getCurrentDestination().getId());
        assertEquals(home.getString(R.string.permission_location_ask), text(home.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
    }

    @Test
    public void aDragSavesTheOrderAndARestartShowsIt() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        RecyclerView grid = grid(home);
        // Moves the item at position 4, Zakat, to position 0. The restart then shows Zakat first
        // and Prayer times second, so the item is inserted and the rest shift down; a swap would
        // have left Prayer times at position 4.
        new DirectionsTouchCallback((DirectionsAdapter) grid.getAdapter())
                .onMove(grid, grid.findViewHolderForAdapterPosition(4), grid.findViewHolderForAdapterPosition(0));

        // A new StartActivity reads the saved order.
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals("Zakat", text(grid(again).getChildAt(0), R.id.txtTitle));
        assertEquals("Prayer times", text(grid(again).getChildAt(1), R.id.txtTitle));
    }

    @Test
    public void aLanguageChosenInSettingsReachesTheHomeLabelsAndDirectionAfterTheRestart() {
        // Each case pairs a language code with the first home title in that language; buttons
        // holds the matching radio buttons in the same order.
        String[][] cases = {{"ar", "مواقيت الصلاة"}, {"fr", "Horaires de prière"}};
        int[] buttons = {R.id.langArabic, R.id.langFrench};
        for (int i = 0; i < cases.length; i++) {
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            settings.findViewById(buttons[i]).performClick();
            // Choosing a language finishes SettingsActivity, and the next activity it started is
            // built from that Intent.
            assertTrue(settings.isFinishing());

            SettingsActivity restarted = start(SettingsActivity.class, shadowOf(settings).getNextStartedActivity());
            // The restarted SettingsActivity runs in the chosen locale and shows that language's
            // button checked.
            assertEquals(cases[i][0], restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
            assertTrue(((android.widget.RadioButton) restarted.findViewById(buttons[i])).isChecked());
            restarted.findViewById(R.id.startButton).performClick();
            StartActivity home = start(StartActivity.class, shadowOf(restarted).getNextStartedActivity());
            assertEquals(cases[i][1], text(grid(home).getChildAt(0), R.id.txtTitle));
            // Arabic, case 0, lays the grid out right to left; French lays it out left to right.
            assertEquals(i == 0 ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR, grid(home).getLayoutDirection());
        }
    }

    @Test
    public void aboutShowsTheVersion() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        entry(home, "About").performClick();
        idle();
        Dialog about = ShadowDialog.getLatestDialog();
        // No permission is granted in this test, so the first permission line reads "not granted".
        assertEquals("Version 1.16", text(about.getWindow().getDecorView(), R.id.versionText));
        assertEquals("not granted", text(about.getWindow().getDecorView(), R.id.firstPermissionText));
    }

    @Test
    public void voteStarShowsItsRatingAndConfirmOpensTheStore() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        home.findViewById(R.id.btnVote).performClick();
        idle();
        View vote = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The fourth star sets the rating text to "Very good".
        vote.findViewById(R.id.star4).performClick();
        assertEquals("Very good", text(vote, R.id.ratingText));

        vote.findViewById(R.id.btnConfirm).performClick();
        // Confirming starts an ACTION_VIEW Intent for the app's Play Store page.
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.velmezo", store.getDataString());
    }

    @Test
    public void storeLinksThatNoAppTakesOpenTheChooser() {
        // a device with no store and no browser: only the system's chooser answers
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(chooser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(chooser, filter);

        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        home.findViewById(R.id.btnVote).performClick();
        idle();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.btnConfirm).performClick();
        // The vote dialog's confirm button ends in a chooser Intent, not the plain store link.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
        idle();

        // With an update flagged, tapping the About dialog's version text also goes to the store
        // through the chooser.
        new ViewModelProvider(home).get(SettingsViewModel.class).setUpdateAvailable(true);
        entry(home, "About").performClick();
        idle();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.versionText).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The rate button in SettingsActivity takes the same chooser route.
        settings.findViewById(R.id.rateButton).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(settings).getNextStartedActivity().getAction());
    }
}
