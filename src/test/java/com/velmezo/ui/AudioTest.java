/*
 * Exercises AudioFragment, opened from the home screen's audio entry, and StartActivity's player
 * bar. Before each test the app's servers are pointed at a LocalServer started with 0. show opens
 * the screen and waits until the alert no longer shows the please-wait message, because loading
 * finishes only after some idling. Playback goes through ShadowMediaPlayer: playable registers a
 * 2000 ms track under AUDIO_BASE_URL plus a path. The helpers read text from the decor view and
 * RecyclerView rows, press player-bar buttons and read the drawable resource each button shows.
 */
package com.velmezo.ui;

import static com.velmezo.ui.Home.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.velmezo.R;
import com.velmezo.config.AppConstants;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

import server.LocalServer;

/** AudioFragment from home's Audio entry, and StartActivity's player bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class AudioTest {

    @Rule
    public final Home home = new Home();

    @Before
    public void setUp() throws IOException {
        LocalServer.pointAppAt(LocalServer.start(0));
    }

    private void show() throws InterruptedException {
        home.open(R.string.main_action_audio);
        waitFor(() -> !text(R.id.alertText).equals(home.activity.getString(R.string.audio_warn_please_wait_db)));
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of idling and a 20 ms sleep, about 2 s in all. On timeout it returns
        // without failing, so a condition that never holds shows up in the next assertion.
        for (int i = 0; i < 100; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
    }

    private String text(int id) {
        return Home.text(home.activity.getWindow().getDecorView(), id);
    }

    /**
     * getChildAt counts laid-out child views, which matches the adapter position only while the
     * list is not scrolled.
     */
    private String row(int recycler, int index, int id) {
        return Home.text(((RecyclerView) home.activity.findViewById(recycler)).getChildAt(index), id);
    }

    private void click(int recycler, int index) {
        Home.click(((RecyclerView) home.activity.findViewById(recycler)).getChildAt(index), View.NO_ID);
    }

    // the player bar: a button pressed, the icon a button shows
    private void press(int button) {
        Home.click(home.activity.findViewById(button), View.NO_ID);
    }

    private int icon(int button) {
        // The shadow records the drawable resource the button's image was made from, so a player
        // state can be read as a resource id.
        return shadowOf(((ImageButton) home.activity.findViewById(button)).getDrawable()).getCreatedFromResId();
    }

    private static void playable(String path) {
        // Registered under the full URL the player requests, with a 2000 ms duration and no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppConstants.AUDIO_BASE_URL + path), new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @Test
    public void categoriesTracksPlayerBarAndItsErrors() throws Exception {
        playable("audio/quran/001.mp3");
        playable("audio/quran/112.mp3");
        playable("audio/quran/114.mp3");
        // Preparing the adhan URL throws IOException, which drives the player into its error
        // state.
        ShadowMediaPlayer.addException(DataSource.toDataSource(AppConstants.AUDIO_BASE_URL + "audio/athan/adhan.mp3"), new IOException());
        show();
        RecyclerView categories = home.activity.findViewById(R.id.categoryRecycler);
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals("Short suras", row(R.id.categoryRecycler, 0, R.id.titleText));
        assertEquals("Adhan", row(R.id.categoryRecycler, 1, R.id.titleText));

        click(R.id.categoryRecycler, 0);
        // The short suras category holds three tracks, matching the three playable URLs 001, 112
        // and 114.
        waitFor(() -> ((RecyclerView) home.activity.findViewById(R.id.audioRecycler)).getChildCount() == 3);
        assertEquals("Short suras", text(R.id.titleText));
        assertEquals("Al-Ikhlas", row(R.id.audioRecycler, 1, R.id.nameText));

        click(R.id.audioRecycler, 0);
        // Tapping a track shows the player bar and announces it in a toast as name . category .
        // ...; on the first track, previous is disabled.
        assertEquals(View.VISIBLE, home.activity.findViewById(R.id.layoutPlayer).getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Al-Fatihah . Short suras . "));
        assertEquals(R.drawable.ic_player_media_pause, icon(R.id.btnMediaPlayPause));
        assertEquals(R.drawable.ic_player_media_previous_disabled, icon(R.id.btnMediaPrevious));
        // Two nexts from the first of three tracks reach the last, where next is disabled; one
        // previous returns to the middle and enables next again.
        press(R.id.btnMediaNext);
        press(R.id.btnMediaNext);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("An-Nas . "));
        assertEquals(R.drawable.ic_player_media_next_disabled, icon(R.id.btnMediaNext));
        press(R.id.btnMediaPrevious);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Al-Ikhlas . "));
        assertEquals(R.drawable.ic_player_media_next, icon(R.id.btnMediaNext));

        // With repeat on, the 2000 ms track ends within 2600 ms and starts over, so pause still
        // shows and progress is back under 1000; with repeat off, the end leaves play showing.
        press(R.id.btnMediaRepeat);
        assertEquals(R.drawable.ic_player_media_repeat_enabled, icon(R.id.btnMediaRepeat));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals(R.drawable.ic_player_media_pause, icon(R.id.btnMediaPlayPause));
        assertTrue(((SeekBar) home.activity.findViewById(R.id.sbMediaProgress)).getProgress() < 1000);
        press(R.id.btnMediaRepeat);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals(R.drawable.ic_player_media_play, icon(R.id.btnMediaPlayPause));

        // Preparing the Adhan row throws, so the alert shows the type/source error and play/pause
        // shows the error icon.
        click(R.id.categoryRecycler, 1);
        waitFor(() -> "Adhan".equals(row(R.id.audioRecycler, 0, R.id.nameText)));
        click(R.id.audioRecycler, 0);
        assertEquals(home.activity.getString(R.string.audio_error_player_type_source), text(R.id.alertText));
        assertEquals(R.drawable.ic_player_media_error, icon(R.id.btnMediaPlayPause));

        // another track after the error: the three buttons show its state again
        click(R.id.categoryRecycler, 0);
        waitFor(() -> "Al-Ikhlas".equals(row(R.id.audioRecycler, 1, R.id.nameText)));
        click(R.id.audioRecycler, 1);
        assertEquals(R.drawable.ic_player_media_pause, icon(R.id.btnMediaPlayPause));
        // Al-Ikhlas is the middle track, so previous and next must both be enabled again.
        assertEquals(R.drawable.ic_player_media_previous, icon(R.id.btnMediaPrevious));
        assertEquals(R.drawable.ic_player_media_next, icon(R.id.btnMediaNext));
    }

    @Test
    public void anEmptyDatabaseShowsItsAlert() throws Exception {
        // This relies on the Home rule having already copied the database, since OPEN_READWRITE
        // does not create the file; emptying audio_category before show leaves the fragment with
        // no categories.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath(AppConstants.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("DELETE FROM audio_category");
        db.close();
        show();
        assertEquals(home.activity.getString(R.string.audio_error_db_empty), text(R.id.alertText));
    }
}
