/*
 * Checks the Quran text and adkar screens against the database shipped with the app, which setUp
 * copies into place before each test. The tests cover the sura list and opening a sura, the
 * bookmark of a tapped aya being saved in AppPreferences and marked with one coloured span on the
 * next opening, categories leading to their adkar with style markup turned into spans, and
 * favourites.
 */
package com.velmezo;

import static com.velmezo.OldScreens.count;
import static com.velmezo.OldScreens.open;
import static com.velmezo.OldScreens.row;
import static com.velmezo.OldScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmezo.database.QuranDatabaseHelper;
import com.velmezo.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Quran text and adkar on the shipped database, copied as MainActivity copies it. */
@RunWith(RobolectricTestRunner.class)
public class QuranTextAdkarTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The screens read this database, so it must be copied before any activity opens.
        new QuranDatabaseHelper(app).copyDatabaseIfNeeded();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void suraListShowsTheShippedSurasAndASuraOpensItsAyat() {
        QuranTextActivity quran = open(QuranTextActivity.class);
        RecyclerView suras = quran.findViewById(R.id.rvSura);
        // The shipped database holds four suras, and the ayat view already shows text before any
        // tap, as the aya 2 check confirms.
        assertEquals(4, count(suras));
        assertEquals("الإخلاص", row(suras, 1, R.id.tvTitle));
        TextView ayat = quran.findViewById(R.id.tvAyat);
        assertTrue(ayat.getText().toString().contains("الْحَمْدُ لِلَّهِ رَبِّ الْعَالَمِينَ ﴿2﴾"));

        // Position 3 is the last sura; idle() runs the work the click posted before the title and
        // ayat are read.
        suras.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        assertEquals(app.getString(R.string.sura_alt) + " الناس", ((TextView) quran.findViewById(R.id.tvSura)).getText().toString());
        // The text ends with the last aya's marker followed by a space.
        assertTrue(ayat.getText().toString().endsWith("مِنَ الْجِنَّةِ وَالنَّاسِ ﴿6﴾ "));
    }

    @Test
    public void aTappedAyaIsBookmarkedAndRestored() {
        QuranTextActivity quran = open(QuranTextActivity.class);
        Spanned text = (Spanned) ((TextView) quran.findViewById(R.id.tvAyat)).getText();
        // One ClickableSpan per aya, in display order; clicking index 2 stores aya 4, as asserted.
        ClickableSpan[] ayat = text.getSpans(0, text.length(), ClickableSpan.class);
        ayat[2].onClick(quran.findViewById(R.id.tvAyat)); // the third aya: aya 1 is the bookmark by default
        assertEquals(4, new AppPreferences(app).getQuranTextLastAya());

        quran = open(QuranTextActivity.class);
        text = (Spanned) ((TextView) quran.findViewById(R.id.tvAyat)).getText();
        // On reopening, exactly one coloured span marks the bookmark; starting 2 chars before it
        // takes in the two UTF-16 units of the escaped marker.
        ForegroundColorSpan[] marked = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, marked.length);
        assertEquals("\uD83D\uDD16مَالِكِ يَوْمِ الدِّينِ",
                text.subSequence(text.getSpanStart(marked[0]) - 2, text.getSpanEnd(marked[0])).toString());
    }

    @Test
    public void aCategoryShowsItsAdkarWithTheStyleTagsApplied() {
        AdkarCategoriesActivity categories = open(AdkarCategoriesActivity.class);
        RecyclerView list = categories.findViewById(R.id.rvCategories);
        // Three categories; tapping the row at position 2 starts AdkarActivity with category id 3.
        assertEquals(3, count(list));
        assertEquals("أذكار النوم", row(list, 2, R.id.tvTitle));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(categories).getNextStartedActivity();
        assertEquals(3, intent.getIntExtra("TAG_EXTRA_CATEGORY_ID", 0));

        // Built from the intent the category screen started, as the app would open it.
        AdkarActivity adkar = Robolectric.buildActivity(AdkarActivity.class, intent).setup().get();
        RecyclerView posts = adkar.findViewById(R.id.rvPosts);
        assertEquals(3, count(posts));
        String content = row(posts, 0, R.id.tvContent);
        assertTrue(content.startsWith("قُلْ هُوَ اللَّهُ أَحَدٌ و"));
        // No square or angle brackets remain, so the style tags were consumed rather than shown.
        assertFalse(content.contains("[") || content.contains("<"));
        Spanned styled = (Spanned) ((TextView) posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvContent)).getText();
        // The first character carries an opaque ARGB colour span produced from the markup.
        assertEquals(0xFFFD0404, styled.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
    }

    @Test
    public void aToggledFavouriteAppearsUnderFavourites() {
        AdkarCategoriesActivity categories = open(AdkarCategoriesActivity.class);
        // The favourites button starts AdkarActivity with an intent that lists favourites, which
        // is empty at first.
        categories.findViewById(R.id.ibFavorite).performClick();
        Intent favourites = shadowOf(categories).getNextStartedActivity();
        AdkarActivity empty = Robolectric.buildActivity(AdkarActivity.class, favourites).setup().get();
        assertEquals(app.getString(R.string.list_is_empty), ((TextView) empty.findViewById(R.id.tvAlert)).getText().toString());

        Intent morning = new Intent(app, AdkarActivity.class).putExtra("TAG_EXTRA_CATEGORY_ID", 1);
        RecyclerView posts = Robolectric.buildActivity(AdkarActivity.class, morning).setup().get().findViewById(R.id.rvPosts);
        // Called only for its layout pass, so the view holder at position 1 exists before its
        // button is clicked.
        row(posts, 1, R.id.tvTitle);
        posts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ibFavorite).performClick();

        RecyclerView saved = Robolectric.buildActivity(AdkarActivity.class, favourites).setup().get().findViewById(R.id.rvPosts);
        // After the toggle, the favourites intent lists exactly the one saved entry.
        assertEquals(1, count(saved));
        assertEquals("التحصين", row(saved, 0, R.id.tvTitle));
    }
}
