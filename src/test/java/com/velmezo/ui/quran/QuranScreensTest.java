/*
 * Drives the Quran screens from the home rule under Robolectric and checks both what the views
 * show and what AppPreferences records. Each test sets the read-mode preference before opening a
 * sura, because that choice decides whether the sura opens as continuous text or as a list of
 * ayat. Expected values come from the shipped data: QuranDatabaseHelper supplies the ayat the text
 * must contain, in order. Bookmarks, the French switch, font and size are set on the screens, read
 * back from preferences, then checked again in the screens that use them.
 */
package com.velmezo.ui.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.velmezo.ui.Home.click;
import static com.velmezo.ui.Home.idle;
import static com.velmezo.ui.Home.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmezo.R;
import com.velmezo.database.QuranDatabaseHelper;
import com.velmezo.ui.Home;
import com.velmezo.utils.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import model.AyahItem;

/** The Quran screens as the user goes through them from home: index → read or list mode, index → settings. */
@RunWith(RobolectricTestRunner.class)
public class QuranScreensTest {

    @Rule
    public final Home home = new Home();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Built on the same application context as the screens, so values set here reach them and
     * values they save can be asserted here.
     */
    private final AppPreferences preferences = new AppPreferences(context);

    private View openIndex() {
        return home.open(R.string.main_action_quran);
    }

    /**
     * RecyclerView only binds holders near the visible range, so without the scroll and idle
     * findViewHolderForAdapterPosition returns null for far rows and itemView throws.
     */
    private static View row(View screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the screen that is current after the click rather than the index, so callers read
     * the sura screen.
     */
    private View openSura(int position) {
        row(openIndex(), position).performClick();
        idle();
        return home.screen();
    }

    @Test
    public void indexListsTheShippedSurasAndJuzWithTheirAyahCounts() {
        View index = openIndex();
        // The tab label carries the count of shipped suras, so rows run from 0 to 3.
        assertEquals("Suras (4)", text(index, R.id.suraTab));
        assertEquals("Al-Fatihah (The Opening)", text(row(index, 0), R.id.titleText));
        assertEquals("Number of ayat: 7", text(row(index, 0), R.id.ayaCountText));
        assertEquals("An-Nas (Mankind)", text(row(index, 3), R.id.titleText));

        // The juz tab refills the same list, so row 1 is now the second juz rather than the second
        // sura.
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
        // The search start moves past each match, so ayat must appear in database order; if an
        // ayah is found at 40 and is 20 long, the next search starts at 60.
        int from = 0;
        for (AyahItem ayah : new QuranDatabaseHelper(context).getAyahItems("ay_sura", 112)) {
            int at = quran.indexOf(ayah.getText(), from);
            // indexOf returns -1 when the text is missing at or after from, which fails here with
            // the ayah as the message.
            assertTrue(ayah.getText(), at >= from);
            from = at + ayah.getText().length();
        }

        // Next changes the same view in place, so the old reference now shows sura 113.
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
        // The spans are taken in text order; the one at index 2 is expected to bookmark ayah 3 of
        // sura 112, as the two asserts check.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[2].onClick(quran);
        assertEquals(112, preferences.getQuranTextLastSura());
        assertEquals(3, preferences.getQuranTextLastAya());

        home.back();
        // Reopening a sura that holds the bookmark makes it scroll to that ayah; the test only
        // requires that it opens and shows the title.
        row(home.screen(), 1).performClick();
        idle();
        assertEquals("الإخلاص", text(home.screen(), R.id.titleText));
    }

    @Test
    public void listModeShowsTheTranslationSwitchedOnAndRestoresTheBookmark() {
        preferences.setReadMode(false);
        click(openIndex(), R.id.settingsButton);
        // The switch writes the preference at once, before leaving settings.
        click(home.screen(), R.id.switchLangFr);
        assertTrue(preferences.isUseLangFr());
        home.back();

        row(home.screen(), 0).performClick();
        idle();
        View ayah = row(home.screen(), 0);
        assertEquals(View.VISIBLE, ayah.findViewById(R.id.frenchText).getVisibility());
        assertTrue(text(ayah, R.id.frenchText).startsWith("Au nom d'Allah"));
        // Clicking the sixth ayah bookmarks it; the color check below confirms it.
        row(home.screen(), 5).performClick();
        idle();
        home.back();

        // Back by the hizb tab: hizb 1 holds the same ayat, and the list opens on the bookmark.
        click(home.screen(), R.id.hizbTab);
        row(home.screen(), 0).performClick();
        idle();
        RecyclerView list = home.screen().findViewById(R.id.recyclerView);
        // A first visible position above 0 shows the list scrolled to the bookmark instead of
        // opening at the top.
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        TextView bookmarked = list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.ayahText);
        // The bookmarked row is marked by the selected text color.
        assertEquals(ContextCompat.getColor(context, R.color.quran_aya_selected_color), bookmarked.getCurrentTextColor());
    }

    @Test
    public void fontAndSizeChosenInSettingsAreSavedAndUsedByReadAndListMode() {
        preferences.setReadMode(true);
        click(openIndex(), R.id.settingsButton);
        click(home.screen(), R.id.radioFontQalam);
        click(home.screen(), R.id.radioSizeSmall);
        // Both choices are stored as plain numbers right away.
        assertEquals(11, preferences.getQuranFont());
        assertEquals(20, preferences.getQuranFontSize());
        home.back();

        row(home.screen(), 0).performClick();
        idle();
        TextView quran = home.screen().findViewById(R.id.quranText);
        // getTextSize is in pixels while the stored size is in sp, so a scaledDensity of 2 would
        // give 40 px.
        assertEquals(20 * context.getResources().getDisplayMetrics().scaledDensity, quran.getTextSize(), 0.01);
        // Robolectric's typefaces keep the asset path they were made from
        assertEquals(context.getString(R.string.font_quran_qalam),
                shadowOf(quran.getTypeface()).getFontDescription().getFamilyName());

        home.back();
        // Set after going back, so the same sura row now opens as a list and must reuse the size
        // and font chosen for read mode.
        preferences.setReadMode(false);
        row(home.screen(), 0).performClick();
        idle();
        TextView ayah = row(home.screen(), 0).findViewById(R.id.ayahText);
        assertEquals(quran.getTextSize(), ayah.getTextSize(), 0.01);
        assertEquals(context.getString(R.string.font_quran_qalam),
                shadowOf(ayah.getTypeface()).getFontDescription().getFamilyName());
    }
}
