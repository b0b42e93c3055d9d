package com.velmezo.ui.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavAction;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmezo.R;
import com.velmezo.database.QuranDatabaseHelper;
import com.velmezo.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import e2.AyahItem;

/**
 * The Quran screens as the user goes through them: index → read or list mode, index → settings.
 * Hosted in a plain activity with the actions of directions.QuranDirections until StartActivity compiles.
 */
@RunWith(RobolectricTestRunner.class)
public class QuranScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppPreferences preferences = new AppPreferences(context);
    private AppCompatActivity activity;
    private NavHostFragment host;

    @Before
    public void setUp() {
        new QuranDatabaseHelper(context).copyDatabaseIfNeeded(); // as SplashActivity does
    }

    /** Opens the Quran index in a nav host whose graph has the index's three actions. */
    private View openIndex() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
        host = new NavHostFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow();
        NavController nav = host.getNavController();
        FragmentNavigator fragments = nav.getNavigatorProvider().getNavigator(FragmentNavigator.class);
        NavGraph graph = new NavGraph(nav.getNavigatorProvider().getNavigator(NavGraphNavigator.class));
        Class<?>[] screens = {QuranCategoryFragment.class, QuranModeReadFragment.class,
                QuranModeListFragment.class, QuranSettingsFragment.class};
        for (int i = 0; i < screens.length; i++) {
            FragmentNavigator.Destination destination = fragments.createDestination();
            destination.setId(i + 1);
            destination.setClassName(screens[i].getName());
            graph.addDestination(destination);
        }
        graph.findNode(1).putAction(R.id.to_quran_read_mode, new NavAction(2));
        graph.findNode(1).putAction(R.id.to_quran_list_mode, new NavAction(3));
        graph.findNode(1).putAction(R.id.to_settings, new NavAction(4));
        graph.setStartDestination(1);
        nav.setGraph(graph);
        idle();
        return screen();
    }

    private View screen() {
        Fragment fragment = host.getChildFragmentManager().getPrimaryNavigationFragment();
        return fragment.requireView();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(View screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    private void back() {
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    private static View row(View screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private View openSura(int position) {
        row(openIndex(), position).performClick();
        idle();
        return screen();
    }

    @Test
    public void indexListsTheShippedSurasAndJuzWithTheirAyahCounts() {
        View index = openIndex();
        assertEquals("Suras (4)", text(index, R.id.suraTab));
        assertEquals("Al-Fatihah (The Opening)", text(row(index, 0), R.id.titleText));
        assertEquals("Number of ayat: 7", text(row(index, 0), R.id.ayaCountText));
        assertEquals("An-Nas (Mankind)", text(row(index, 3), R.id.titleText));

        click(index, R.id.juzTab);
        assertEquals("Juz (2)", text(index, R.id.juzTab));
        assertEquals("Juz number 30", text(row(index, 1), R.id.titleText));
        assertEquals("Number of ayat: 15", text(row(index, 1), R.id.ayaCountText));
    }

    @Test
    public void readModeShowsTheSuraWithItsBismillahAndNextOpensTheFollowingSura() {
        preferences.setReadMode(true);
        View read = openSura(1);
        assertEquals("الإخلاص", text(read, R.id.titleText));
        String quran = text(read, R.id.quranText);
        assertTrue(quran.startsWith(context.getString(R.string.quran_bismillah_not_translate)));
        int from = 0;
        for (AyahItem ayah : new QuranDatabaseHelper(context).getAyahItems("ay_sura", 112)) {
            int at = quran.indexOf(ayah.getText(), from);
            assertTrue(ayah.getText(), at >= from);
            from = at + ayah.getText().length();
        }

        click(read, R.id.nextButton);
        assertEquals("الفلق", text(read, R.id.titleText));
        List<AyahItem> falaq = new QuranDatabaseHelper(context).getAyahItems("ay_sura", 113);
        assertTrue(text(read, R.id.quranText).contains(falaq.get(0).getText()));
    }

    @Test
    public void readModeBookmarkIsSavedAndReopeningItsSuraScrollsWithoutFailing() {
        preferences.setReadMode(true);
        TextView quran = openSura(1).findViewById(R.id.quranText);
        Spanned spanned = (Spanned) quran.getText();
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[2].onClick(quran);
        assertEquals(112, preferences.getQuranTextLastSura());
        assertEquals(3, preferences.getQuranTextLastAya());

        back();
        row(screen(), 1).performClick();
        idle();
        assertEquals("الإخلاص", text(screen(), R.id.titleText));
    }

    @Test
    public void listModeShowsTheTranslationSwitchedOnAndRestoresTheBookmark() {
        preferences.setReadMode(false);
        click(openIndex(), R.id.settingsButton);
        click(screen(), R.id.switchLangFr);
        assertTrue(preferences.isUseLangFr());
        back();

        row(screen(), 0).performClick();
        idle();
        View ayah = row(screen(), 0);
        assertEquals(View.VISIBLE, ayah.findViewById(R.id.frenchText).getVisibility());
        assertTrue(text(ayah, R.id.frenchText).startsWith("Au nom d'Allah"));
        row(screen(), 5).performClick();
        idle();
        back();

        // Back by the hizb tab: hizb 1 holds the same ayat, and the list opens on the bookmark.
        click(screen(), R.id.hizbTab);
        row(screen(), 0).performClick();
        idle();
        RecyclerView list = screen().findViewById(R.id.recyclerView);
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        TextView bookmarked = list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.ayahText);
        assertEquals(ContextCompat.getColor(context, R.color.quran_aya_selected_color), bookmarked.getCurrentTextColor());
    }

    @Test
    public void fontAndSizeChosenInSettingsAreSavedAndUsedByReadMode() {
        preferences.setReadMode(true);
        click(openIndex(), R.id.settingsButton);
        click(screen(), R.id.radioFontQalam);
        click(screen(), R.id.radioSizeSmall);
        assertEquals(11, preferences.getQuranFont());
        assertEquals(20, preferences.getQuranFontSize());
        back();

        row(screen(), 0).performClick();
        idle();
        TextView quran = screen().findViewById(R.id.quranText);
        assertEquals(20 * context.getResources().getDisplayMetrics().scaledDensity, quran.getTextSize(), 0.01);
        // Robolectric's typefaces keep the asset path they were made from
        assertEquals(context.getString(R.string.font_quran_qalam),
                shadowOf(quran.getTypeface()).getFontDescription().getFamilyName());
    }
}
