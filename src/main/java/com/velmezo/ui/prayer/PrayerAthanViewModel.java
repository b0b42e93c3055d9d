/*
 * Publishes a list of athan items that the screen supplies. It marks the item saved for a prayer
 * as selected and plays one bundled sound at a time. Items are changed in place, and the same list
 * is set again so that observers redraw. stopAthan is the single reset path: it releases the
 * player and clears every playing flag, and it also runs on completion, on error and on clearing.
 */
package com.velmezo.ui.prayer;

import android.app.Application;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.velmezo.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import model.AthanItem;

public class PrayerAthanViewModel extends AndroidViewModel {

    private final MutableLiveData<List<AthanItem>> items = new MutableLiveData<>();
    private final AppPreferences preferences;
    private MediaPlayer player;

    public PrayerAthanViewModel(@NonNull Application application) {
        super(application);
        preferences = new AppPreferences(application);
    }

    public LiveData<List<AthanItem>> getItems() {
        return items;
    }

    public void setItems(ArrayList<AthanItem> list) {
        items.setValue(list);
    }

    // Marks the athan saved for this prayer (0 fajr, 1 chorouq, 2 dohr, 3 asr, 5 maghrib, 6 isha).
    public void selectPrayer(int index) {
        String file;
        // Index 4 and any other value have no case, so the method returns and leaves the list
        // unchanged.
        switch (index) {
            case 0: file = preferences.getAthanFajr(); break;
            case 1: file = preferences.getAthanChorouq(); break;
            case 2: file = preferences.getAthanDohr(); break;
            case 3: file = preferences.getAthanAsr(); break;
            case 5: file = preferences.getAthanMaghrib(); break;
            case 6: file = preferences.getAthanIsha(); break;
            default: return;
        }
        List<AthanItem> list = items.getValue();
        if (list == null) return;
        for (AthanItem item : list) {
            // If the saved file matches no item, every item ends up deselected.
            item.setSelected(item.getFile().equals(file));
        }
        items.setValue(list);
    }

    // Plays the item's sound, or stops it when it is the one playing.
    public void playAthan(AthanItem item) {
        // The flag is read before stopAthan clears it, so tapping the item that is playing only
        // stops it.
        boolean wasPlaying = item.isPlaying();
        stopAthan();
        if (wasPlaying) return;
        try {
            // The file is opened from the app's assets; any failure on this path is caught below.
            AssetFileDescriptor fd = getApplication().getAssets().openFd(item.getFile());
            player = new MediaPlayer();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            player.setOnCompletionListener(mp -> stopAthan());
            // prepare() is synchronous and blocks the calling thread until the asset is ready.
            player.prepare();
            player.start();
            item.setPlaying(true);
            // Sets the same list again so that observers see the new playing flag.
            items.setValue(items.getValue());
        } catch (Exception e) {
            e.printStackTrace();
            stopAthan();
        }
    }

    public void stopAthan() {
        if (player != null) {
            // stop() is called only on a playing player; release() always runs.
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        List<AthanItem> list = items.getValue();
        if (list == null) return;
        for (AthanItem item : list) {
            item.setPlaying(false);
        }
        items.setValue(list);
    }

    @Override
    protected void onCleared() {
        stopAthan();
    }
}
