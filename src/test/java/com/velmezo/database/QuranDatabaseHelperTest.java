/*
 * Checks QuranDatabaseHelper against the shipped database asset under Robolectric. Each test
 * begins with firstUse, which copies the asset, and then reads suras and their ayat, adkar
 * categories and adkar, or toggles a favourite. The expected counts and texts are those of the
 * asset, so changing the asset changes them. The favourite test also builds a second helper on the
 * same context, to show a later start keeps what the first one wrote.
 */
package com.velmezo.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velmezo.model.AdkarCategory;
import com.velmezo.model.Aya;
import com.velmezo.model.Sura;
import com.velmezo.model.Zikr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuranDatabaseHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** As MainActivity does on first start: no database yet, so the asset is copied. */
    private QuranDatabaseHelper firstUse() {
        // firstUse asserts that no database file exists yet, so it must run once per test, before
        // any other helper opens the database, and no earlier test's file may be visible.
        QuranDatabaseHelper helper = new QuranDatabaseHelper(context);
        assertFalse(helper.databaseExists());
        assertTrue(helper.copyDatabaseIfNeeded());
        assertTrue(helper.databaseExists());
        return helper;
    }

    @Test
    public void firstUseCopiesTheAssetAndReadsTheSurasAndTheirAyatInOrder() {
        QuranDatabaseHelper helper = firstUse();

        List<Sura> suras = helper.getAllSuras();
        // Four suras come back in id order with gaps: the fourth entry is sura 114.
        assertEquals(4, suras.size());
        assertEquals(1, suras.get(0).getId());
        assertEquals("الفاتحة", suras.get(0).getName());
        assertEquals("Al-Fatihah", suras.get(0).getTransliteration());
        assertEquals(114, suras.get(3).getId());
        assertEquals("بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ", suras.get(3).getBismillah());

        List<Aya> ayat = helper.getAyasBySura(114);
        assertEquals(6, ayat.size());
        // Ayah ids restart at 1 in each sura, so the i-th ayah of sura 114 has id i + 1.
        for (int i = 0; i < ayat.size(); i++) {
            assertEquals(i + 1, ayat.get(i).getId());
            assertEquals(114, ayat.get(i).getSura());
        }
        assertEquals("قُلْ أَعُوذُ بِرَبِّ النَّاسِ", ayat.get(0).getContent());
        assertEquals("Minal-jinnati wan-nas", ayat.get(5).getContentTransliteration());
    }

    @Test
    public void readsTheAdkarCategoriesInOrderAndTheAdkarOfOne() {
        QuranDatabaseHelper helper = firstUse();

        List<AdkarCategory> categories = helper.getAllCategories();
        assertEquals(3, categories.size());
        assertEquals("أذكار الصباح", categories.get(0).getName());
        assertEquals("adkar_morning.png", categories.get(0).getImage());
        assertEquals(3, categories.get(2).getId());
        assertEquals("أذكار المساء", helper.getCategoryById(2).getName());

        // The first zikr of category 3 has id 7, so zikr ids run across categories, not within
        // each one.
        List<Zikr> adkar = helper.getAdkarByCategory(3);
        assertEquals(3, adkar.size());
        assertEquals(7, adkar.get(0).getId());
        assertEquals("المعوذات", adkar.get(0).getTitle());
        // The text keeps its bracket markup, such as [r]...[/r], as stored.
        assertTrue(adkar.get(0).getText().startsWith("[r]قُلْ هُوَ اللَّهُ أَحَدٌ[/r]"));
    }

    @Test
    public void updateFavoriteTogglesTheFavouritesAndASecondRunDoesNotCopyAgain() {
        QuranDatabaseHelper helper = firstUse();
        assertTrue(helper.getFavoriteAdkar().isEmpty());

        // updateFavorite flips the zikr's favourite flag and returns the number of rows changed, 1
        // here.
        Zikr zikr = helper.getAdkarByCategory(2).get(1);
        assertEquals(1, helper.updateFavorite(zikr));
        List<Zikr> favorites = helper.getFavoriteAdkar();
        assertEquals(1, favorites.size());
        assertEquals(zikr.getId(), favorites.get(0).getId());
        assertEquals(1, favorites.get(0).getFavorite());

        QuranDatabaseHelper secondRun = new QuranDatabaseHelper(context);
        assertTrue(secondRun.databaseExists());
        // With the file already present, copyDatabaseIfNeeded still returns true and leaves the
        // favourite written through the first helper in place.
        assertTrue(secondRun.copyDatabaseIfNeeded());
        assertEquals(1, secondRun.getFavoriteAdkar().size());

        // The same call on the favourite flips it back, leaving no favourites.
        assertEquals(1, secondRun.updateFavorite(favorites.get(0)));
        assertTrue(secondRun.getFavoriteAdkar().isEmpty());
    }
}
