/*
 * Reads the list of names from the database once, synchronously on the constructing thread, and
 * publishes it as LiveData; it is never reloaded.
 */
package com.velmezo.ui.names;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.velmezo.database.QuranDatabaseHelper;

import java.util.List;

import model.NameItem;

public class NamesViewModel extends AndroidViewModel {

    private final MutableLiveData<List<NameItem>> names = new MutableLiveData<>();

    public NamesViewModel(@NonNull Application application) {
        super(application);
        names.setValue(new QuranDatabaseHelper(application).getNames());
    }

    public LiveData<List<NameItem>> getNames() {
        return names;
    }
}
