/*
 * Loads the recitation categories on a single background thread, then a category's tracks once one
 * is selected, and streams a chosen track through one MediaPlayer at a time. The status LiveData
 * gets 1001 while categories load, 1000 or 1002 once they are read (found or empty), 1003 or 1004
 * when the database copy or a query fails, 1100 when a track starts, and 1101 or 1103 on playback
 * errors. The selection fixes a playlist and an index, which next, previous and play/pause move
 * along. release() runs before every new player and on stop, failure and clearing, so two players
 * never coexist.
 */
package com.velmezo.ui.audio;

import android.app.Application;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.velmezo.config.AppConstants;
import com.velmezo.database.QuranDatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import model.AudioItem;
import model.PlayerStatus;
import model.AudioTrack;
import model.Category;

/**
 * Activity-scoped: the recitation categories and tracks from the database, and the player that
 * plays the selected track from the audio base URL (AppConstants.AUDIO_BASE_URL).
 */
public class AudioViewModel extends AndroidViewModel {

    /**
     * Set with setValue on the main thread and with postValue from the executor, so either thread
     * may write it.
     */
    private final MutableLiveData<PlayerStatus> status = new MutableLiveData<>();
    private final MutableLiveData<List<Category>> categories = new MutableLiveData<>();
    private final MutableLiveData<List<AudioItem>> audios = new MutableLiveData<>();
    private final MutableLiveData<Category> category = new MutableLiveData<>();
    private final MutableLiveData<AudioItem> audio = new MutableLiveData<>();
    private final MutableLiveData<AudioTrack> currentTrack = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isLoading = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> isPlaying = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> isRepeat = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> hasPrevious = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> hasNext = new MutableLiveData<>(false);
    private final MutableLiveData<Long> position = new MutableLiveData<>(0L);
    private final MutableLiveData<Long> bufferedPosition = new MutableLiveData<>(0L);
    private final MutableLiveData<Long> duration = new MutableLiveData<>(0L);

    /**
     * Tasks run one at a time in submission order, so a category query queued by selectCategory
     * runs only after the constructor's database copy has finished.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper and reschedules itself every 500 ms; only removeCallbacks in
     * release() stops it. The position is read only once the player is prepared.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared) {
                position.setValue((long) player.getCurrentPosition());
            }
            handler.postDelayed(this, 500);
        }
    };

    private MediaPlayer player;
    private boolean prepared;
    /**
     * Keeps the list object that was shown when a track was picked. selectCategory posts a new
     * list to audios without touching this one, so next and previous stay within the playing
     * category.
     */
    private List<AudioItem> playlist = new ArrayList<>();
    private Category playlistCategory;
    /**
     * -1 means no track is selected; stop() resets it, fail() keeps it.
     */
    private int index = -1;

    public AudioViewModel(@NonNull Application application) {
        super(application);
        status.setValue(new PlayerStatus(1001));
        executor.execute(() -> {
            QuranDatabaseHelper database = new QuranDatabaseHelper(application);
            // When the copy fails, categories is never posted and only status 1003 is reported.
            if (!database.copyDatabaseIfNeeded()) {
                status.postValue(new PlayerStatus(1003));
                return;
            }
            try {
                List<Category> list = database.getAudioCategories();
                categories.postValue(list);
                // An empty result gives 1002 and a non-empty one 1000.
                status.postValue(new PlayerStatus(list.isEmpty() ? 1002 : 1000));
            } catch (RuntimeException e) {
                status.postValue(new PlayerStatus(1004));
            }
        });
    }

    public LiveData<PlayerStatus> getStatus() {
        return status;
    }

    /** The player bar's status: the same codes as the screen's. */
    public LiveData<PlayerStatus> getPlayerStatus() {
        return status;
    }

    public LiveData<List<Category>> getCategories() {
        return categories;
    }

    public LiveData<List<AudioItem>> getAudios() {
        return audios;
    }

    public LiveData<Category> getCategory() {
        return category;
    }

    public LiveData<AudioItem> getAudio() {
        return audio;
    }

    public LiveData<AudioTrack> getCurrentTrack() {
        return currentTrack;
    }

    public LiveData<Boolean> getIsLoading() {
        return isLoading;
    }

    public LiveData<Boolean> getIsPlaying() {
        return isPlaying;
    }

    public LiveData<Boolean> getIsRepeat() {
        return isRepeat;
    }

    public LiveData<Boolean> getHasPrevious() {
        return hasPrevious;
    }

    public LiveData<Boolean> getHasNext() {
        return hasNext;
    }

    public LiveData<Long> getPosition() {
        return position;
    }

    public LiveData<Long> getBufferedPosition() {
        return bufferedPosition;
    }

    public LiveData<Long> getDuration() {
        return duration;
    }

    public void selectCategory(Category selected) {
        category.setValue(selected);
        // selected must be non-null, because getId() is called on it. If the query throws, audios
        // keeps its previous list and status becomes 1004.
        executor.execute(() -> {
            try {
                audios.postValue(new QuranDatabaseHelper(getApplication()).getAudios(selected.getId()));
            } catch (RuntimeException e) {
                status.postValue(new PlayerStatus(1004));
            }
        });
    }

    /** Plays the track; the tracks of the shown category become the list that next and previous move along. */
    public void selectAudio(AudioItem selected) {
        // If the tracks have not arrived yet, the playlist is empty, indexOf returns -1, and
        // play() only stops the current player.
        List<AudioItem> shown = audios.getValue();
        playlist = shown != null ? shown : new ArrayList<>();
        playlistCategory = category.getValue();
        // indexOf matches by equals(); an item that is not in the list gives -1, which stops
        // playback.
        play(playlist.indexOf(selected));
    }

    public void playNext() {
        if (index + 1 < playlist.size()) {
            play(index + 1);
        }
    }

    public void playPrevious() {
        if (index > 0) {
            play(index - 1);
        }
    }

    public void togglePlayPause() {
        // After fail() the index is kept, so this replays the failed track; after stop() the index
        // is -1 and nothing happens.
        if (player == null) {
            if (index >= 0) {
                play(index);
            }
        } else if (prepared && player.isPlaying()) {
            player.pause();
            isPlaying.setValue(false);
        } else if (prepared) {
            player.start();
            isPlaying.setValue(true);
        }
    }

    public void toggleRepeat() {
        // A null value counts as false, so the first toggle turns repeat on.
        isRepeat.setValue(!Boolean.TRUE.equals(isRepeat.getValue()));
    }

    public void seekTo(long millis) {
        if (player != null && prepared) {
            // millis is narrowed to int, so values above Integer.MAX_VALUE wrap around.
            player.seekTo((int) millis);
            position.setValue(millis);
        }
    }

    /** Stops and leaves the player (the bar hides); the status given, if any, is shown. */
    public void stop(@Nullable PlayerStatus newStatus) {
        // Unlike fail(), this also clears the index and the current track, so togglePlayPause
        // cannot restart anything afterwards.
        release();
        index = -1;
        currentTrack.setValue(null);
        hasPrevious.setValue(false);
        hasNext.setValue(false);
        if (newStatus != null) {
            status.setValue(newStatus);
        }
    }

    /** The audio screen is shown (true) or left (false, which stops the player). */
    public void setActive(boolean active) {
        if (!active) {
            stop(null);
        }
    }

    private void play(int newIndex) {
        // The previous player is always released first, even when newIndex is negative.
        release();
        if (newIndex < 0) {
            return;
        }
        index = newIndex;
        AudioItem item = playlist.get(index);
        audio.setValue(item);
        currentTrack.setValue(new AudioTrack(item, playlistCategory, true));
        hasPrevious.setValue(index > 0);
        hasNext.setValue(index + 1 < playlist.size());
        position.setValue(0L);
        bufferedPosition.setValue(0L);
        isLoading.setValue(true);

        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            isLoading.setValue(false);
            duration.setValue((long) mp.getDuration());
            mp.start();
            status.setValue(new PlayerStatus(1100));
            isPlaying.setValue(true);
            hasPrevious.setValue(index > 0);
            hasNext.setValue(index + 1 < playlist.size());
            // The position ticker starts only here, once the track is prepared.
            handler.post(tick);
        });
        player.setOnBufferingUpdateListener((mp, percent) ->
                bufferedPosition.setValue(duration.getValue() * percent / 100));
        player.setOnCompletionListener(mp -> {
            // With repeat on, the track restarts without being prepared again. Otherwise the
            // player stays prepared and the position is pinned to the end, so a later
            // togglePlayPause calls start(), which plays the track again from the beginning.
            if (Boolean.TRUE.equals(isRepeat.getValue())) {
                mp.seekTo(0);
                mp.start();
            } else {
                isPlaying.setValue(false);
                position.setValue(duration.getValue());
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            // IO, malformed and unsupported errors give 1101; any other extra gives 1103.
            // Returning true keeps MediaPlayer from also calling the completion listener.
            fail(extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_MALFORMED
                    || extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED ? 1101 : 1103);
            return true;
        });
        try {
            // The stream URL is the base URL followed by the item's path. Failures raised
            // synchronously here are reported as 1101, like the error listener's IO case.
            player.setDataSource(AppConstants.AUDIO_BASE_URL + item.getPath());
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            fail(1101);
        }
    }

    private void fail(int code) {
        // The index and the current track are kept, so the bar still shows the failed track.
        release();
        status.setValue(new PlayerStatus(code));
    }

    private void release() {
        // The ticker is removed before the player is released, so no pending tick reads a released
        // player.
        handler.removeCallbacks(tick);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        isLoading.setValue(false);
        isPlaying.setValue(false);
    }

    @Override
    protected void onCleared() {
        // shutdown() still lets queued database tasks finish but refuses new ones.
        release();
        executor.shutdown();
    }
}
