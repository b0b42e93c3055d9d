package com.velmezo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.velmezo.R;
import com.velmezo.config.AppConstants;
import com.velmezo.database.QuranDatabaseHelper;
import com.velmezo.ui.audio.AudioFragment;
import com.velmezo.ui.audio.AudioViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

import server.LocalServer;

/** AudioFragment and what StartActivity's player bar observes (move to StartActivity once it compiles). */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    private FragmentActivity activity;

    @Before
    public void setUp() throws IOException {
        LocalServer.pointAppAt(LocalServer.start(0));
        // the view models' factory keeps an earlier test's application in a static field: cleared before and after
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
    }

    @After
    public void tearDown() {
        LocalServer.stop();
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
    }

    private void show() throws InterruptedException {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AudioFragment()).commitNow();
        waitFor(() -> !text(R.id.alertText).equals(activity.getString(R.string.audio_warn_please_wait_db)));
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String row(int recycler, int index, int id) {
        RecyclerView list = activity.findViewById(recycler);
        return ((TextView) list.getChildAt(index).findViewById(id)).getText().toString();
    }

    private void click(int recycler, int index) throws InterruptedException {
        RecyclerView list = activity.findViewById(recycler);
        list.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void playable(String path) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppConstants.AUDIO_BASE_URL + path), new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @Test
    public void categoriesTracksPlayerAndItsErrors() throws Exception {
        playable("audio/quran/001.mp3");
        playable("audio/quran/112.mp3");
        playable("audio/quran/114.mp3");
        ShadowMediaPlayer.addException(DataSource.toDataSource(AppConstants.AUDIO_BASE_URL + "audio/athan/adhan.mp3"), new IOException());
        show();
        AudioViewModel player = new ViewModelProvider(activity).get(AudioViewModel.class);
        RecyclerView categories = activity.findViewById(R.id.categoryRecycler);
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals("Short suras", row(R.id.categoryRecycler, 0, R.id.titleText));
        assertEquals("Adhan", row(R.id.categoryRecycler, 1, R.id.titleText));

        click(R.id.categoryRecycler, 0);
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.audioRecycler)).getChildCount() == 3);
        assertEquals("Short suras", text(R.id.titleText));
        assertEquals("Al-Ikhlas", row(R.id.audioRecycler, 1, R.id.nameText));

        click(R.id.audioRecycler, 0);
        assertTrue(player.getIsPlaying().getValue());
        assertEquals("Al-Fatihah", player.getCurrentTrack().getValue().getTitleEn());
        assertEquals("Short suras", player.getCurrentTrack().getValue().getInfo().getTitleEn());
        assertEquals(false, player.getHasPrevious().getValue());
        player.playNext();
        player.playNext();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("An-Nas", player.getCurrentTrack().getValue().getTitleEn());
        assertEquals(false, player.getHasNext().getValue());
        player.playPrevious();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Al-Ikhlas", player.getCurrentTrack().getValue().getTitleEn());
        assertEquals(true, player.getHasNext().getValue());

        player.toggleRepeat();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertTrue(player.getIsPlaying().getValue());
        assertTrue(player.getPosition().getValue() < 1000);
        player.toggleRepeat();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals(false, player.getIsPlaying().getValue());

        click(R.id.categoryRecycler, 1);
        waitFor(() -> "Adhan".equals(row(R.id.audioRecycler, 0, R.id.nameText)));
        click(R.id.audioRecycler, 0);
        assertEquals(activity.getString(R.string.audio_error_player_type_source), text(R.id.alertText));
    }

    @Test
    public void anEmptyDatabaseShowsItsAlert() throws Exception {
        QuranDatabaseHelper database = new QuranDatabaseHelper(activity);
        database.copyDatabaseIfNeeded();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath(AppConstants.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("DELETE FROM audio_category");
        db.close();
        show();
        assertEquals(activity.getString(R.string.audio_error_db_empty), text(R.id.alertText));
    }
}
