/*
 * Keeps the dua categories, the selected category and that category's duas as main-thread
 * LiveData. The categories are read synchronously in the constructor. loadDuas reads a category's
 * duas and overlays the counters saved in preferences before publishing them.
 */
package com.velmezo.ui.dua;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.velmezo.database.QuranDatabaseHelper;
import com.velmezo.utils.AppPreferences;

import java.util.List;

import model.Dua;
import model.DuaCategory;

public class DuaViewModel extends AndroidViewModel {

    private final QuranDatabaseHelper database;

    private final MutableLiveData<List<DuaCategory>> categories = new MutableLiveData<>();
    private final MutableLiveData<DuaCategory> category = new MutableLiveData<>();
    private final MutableLiveData<List<Dua>> duas = new MutableLiveData<>();

    public DuaViewModel(@NonNull Application application) {
        super(application);
        database = new QuranDatabaseHelper(application);
        // The database query runs on the thread that builds the view model.
        categories.setValue(database.getDuaCategories());
    }

    public LiveData<List<DuaCategory>> getCategories() {
        return categories;
    }

    public LiveData<DuaCategory> getCategory() {
        return category;
    }

    public LiveData<List<Dua>> getDuas() {
        return duas;
    }

    public void setSelectedCategory(DuaCategory selected) {
        category.setValue(selected);
    }

    public void loadDuas(DuaCategory selected) {
        // selected must be non-null, because its id selects the rows.
        List<Dua> list = database.getDuasByCategory(selected.getId());

        // the saved counters are a comma-separated list of "<duaId>:<count>"
        String counters = new AppPreferences(getApplication()).getDuaCounters();
        if (!TextUtils.isEmpty(counters)) {
            // With counters "12:3,15:0", dua 12 gets counter 3 and dua 15 gets 0. If an id appears
            // twice, the later entry wins.
            for (String entry : counters.split(",")) {
                String[] pair = entry.split(":");
                for (Dua dua : list) {
                    if (pair[0].equals(String.valueOf(dua.getId()))) {
                        dua.setCounter(Integer.parseInt(pair[1]));
                    }
                }
            }
        }
        duas.setValue(list);
    }

    /**
     * Only replaces the published list; nothing is written to preferences here.
     */
    public void saveDuas(List<Dua> list) {
        duas.setValue(list);
    }
}
