/*
 * Holds the Quran screens' state as LiveData that fragments observe through the getters. The four
 * index lists are read once from QuranDatabaseHelper in the constructor. The tab choice and
 * reading position change only when the UI calls their setters. The ayah list changes only when a
 * navigate method runs a new query; setPosition loads no ayat by itself. Every change goes through
 * setValue, so all of these calls must come from the main thread.
 */
package com.velmezo.ui.quran;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.velmezo.database.QuranDatabaseHelper;

import model.AyahItem;
import model.ReadingPosition;

import java.util.List;

import model.CategorySelection;
import model.HizbItem;
import model.JuzItem;
import model.PageItem;
import model.SuraItem;

/** The Quran index, the selected tab, what is being read and its ayat; shared by the Quran fragments of the activity. */
public class ReadingViewModel extends AndroidViewModel {

    /**
     * Created once in the constructor and reused by every navigate call.
     */
    private final QuranDatabaseHelper database;
    private final MutableLiveData<List<SuraItem>> suraList = new MutableLiveData<>();
    private final MutableLiveData<List<HizbItem>> hizbList = new MutableLiveData<>();
    private final MutableLiveData<List<JuzItem>> juzList = new MutableLiveData<>();
    private final MutableLiveData<List<PageItem>> pageList = new MutableLiveData<>();
    /**
     * Starts with the sura tab on and the other three off, so observers get a value before any
     * selectCategory call.
     */
    private final MutableLiveData<CategorySelection> categorySelection =
            new MutableLiveData<>(new CategorySelection(true, false, false, false));
    /**
     * Until setPosition is first called, getValue returns null and observers receive nothing; the
     * same holds for ayahs until a navigate method runs.
     */
    private final MutableLiveData<ReadingPosition> position = new MutableLiveData<>();
    private final MutableLiveData<List<AyahItem>> ayahs = new MutableLiveData<>();

    /**
     * All four index queries run synchronously on the constructing thread, and setValue requires
     * that to be the main thread, which waits until every list is loaded.
     */
    public ReadingViewModel(@NonNull Application application) {
        super(application);
        database = new QuranDatabaseHelper(application);
        suraList.setValue(database.getSuraItems());
        hizbList.setValue(database.getHizbItems());
        juzList.setValue(database.getJuzItems());
        pageList.setValue(database.getPageItems());
    }

    public LiveData<List<SuraItem>> getSuraList() {
        return suraList;
    }

    public LiveData<List<HizbItem>> getHizbList() {
        return hizbList;
    }

    public LiveData<List<JuzItem>> getJuzList() {
        return juzList;
    }

    public LiveData<List<PageItem>> getPageList() {
        return pageList;
    }

    public LiveData<CategorySelection> getCategorySelection() {
        return categorySelection;
    }

    public void selectCategory(CategorySelection selection) {
        categorySelection.setValue(selection);
    }

    public LiveData<ReadingPosition> getPosition() {
        return position;
    }

    public void setPosition(ReadingPosition readingPosition) {
        position.setValue(readingPosition);
    }

    public LiveData<List<AyahItem>> getAyahs() {
        return ayahs;
    }

    /**
     * Replaces the whole ayah list with a fresh query; the four navigate methods differ only in
     * the string passed with the number.
     */
    public void navigateToSura(int number) {
        ayahs.setValue(database.getAyahItems("ay_sura", number));
    }

    public void navigateToHizb(int number) {
        ayahs.setValue(database.getAyahItems("ay_hizb", number));
    }

    public void navigateToJuz(int number) {
        ayahs.setValue(database.getAyahItems("ay_juz", number));
    }

    public void navigateToPage(int number) {
        ayahs.setValue(database.getAyahItems("ay_page", number));
    }
}
