package com.velmezo.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velmezo.model.AlarmState;
import com.velmezo.model.CalculationSettings;
import com.velmezo.model.ClockTime;
import com.velmezo.model.PrayerEntry;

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
        QuranDatabaseHelper helper = new QuranDatabaseHelper(context);
        assertFalse(helper.databaseExists());
        assertTrue(helper.copyDatabaseIfNeeded());
        assertTrue(helper.databaseExists());
        return helper;
    }

    @Test
    public void firstUseCopiesTheAssetAndReadsTheSurasAndTheirAyatInOrder() {
        QuranDatabaseHelper helper = firstUse();

        List<CalculationSettings> suras = helper.getAllSuras();
        assertEquals(4, suras.size());
        assertEquals(1, suras.get(0).getCalculationMethod());
        assertEquals("الفاتحة", suras.get(0).getTimezone());
        assertEquals("Al-Fatihah", suras.get(0).getLatitude());
        assertEquals(114, suras.get(3).getCalculationMethod());
        assertEquals("بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ", suras.get(3).getCityName());

        List<ClockTime> ayat = helper.getAyasBySura(114);
        assertEquals(6, ayat.size());
        for (int i = 0; i < ayat.size(); i++) {
            assertEquals(i + 1, ayat.get(i).getHour());
            assertEquals(114, ayat.get(i).getMinute());
        }
        assertEquals("قُلْ أَعُوذُ بِرَبِّ النَّاسِ", ayat.get(0).getLabel());
        assertEquals("Minal-jinnati wan-nas", ayat.get(5).getText());
    }

    @Test
    public void readsTheAdkarCategoriesInOrderAndTheAdkarOfOne() {
        QuranDatabaseHelper helper = firstUse();

        List<PrayerEntry> categories = helper.getAllCategories();
        assertEquals(3, categories.size());
        assertEquals("أذكار الصباح", categories.get(0).getName());
        assertEquals("adkar_morning.png", categories.get(0).getTime());
        assertEquals(3, categories.get(2).getIndex());
        assertEquals("أذكار المساء", helper.getCategoryById(2).getName());

        List<AlarmState> adkar = helper.getAdkarByCategory(3);
        assertEquals(3, adkar.size());
        assertEquals(7, adkar.get(0).getHour());
        assertEquals("المعوذات", adkar.get(0).getTitle());
        assertTrue(adkar.get(0).getText().startsWith("[r]قُلْ هُوَ اللَّهُ أَحَدٌ[/r]"));
    }

    @Test
    public void updateFavoriteTogglesTheFavouritesAndASecondRunDoesNotCopyAgain() {
        QuranDatabaseHelper helper = firstUse();
        assertTrue(helper.getFavoriteAdkar().isEmpty());

        AlarmState zikr = helper.getAdkarByCategory(2).get(1);
        assertEquals(1, helper.updateFavorite(zikr));
        List<AlarmState> favorites = helper.getFavoriteAdkar();
        assertEquals(1, favorites.size());
        assertEquals(zikr.getHour(), favorites.get(0).getHour());
        assertEquals(1, favorites.get(0).getIndex());

        QuranDatabaseHelper secondRun = new QuranDatabaseHelper(context);
        assertTrue(secondRun.databaseExists());
        assertTrue(secondRun.copyDatabaseIfNeeded());
        assertEquals(1, secondRun.getFavoriteAdkar().size());

        assertEquals(1, secondRun.updateFavorite(favorites.get(0)));
        assertTrue(secondRun.getFavoriteAdkar().isEmpty());
    }
}
