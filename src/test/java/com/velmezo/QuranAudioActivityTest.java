/*
 * Opens the Quran audio screen against a local server that each test starts, waits for the reciter
 * list to load, and checks reciters, tracks and the playback of one track. It also checks that a
 * second opening with the server down shows the stored list along with a toast. setUp starts the
 * server, points the app's URLs at it and grants storage permission; tearDown stops it.
 */
package com.velmezo;

import static com.velmezo.OldScreens.await;
import static com.velmezo.OldScreens.count;
import static com.velmezo.OldScreens.open;
import static com.velmezo.OldScreens.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.LocalServer;

/** Quran audio: the reciters and recitations of the local server's list, played, and its cached copy. */
@RunWith(RobolectricTestRunner.class)
public class QuranAudioActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private String base;

    @Before
    public void setUp() throws Exception {
        base = OldScreens.serve();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    /**
     * The list arrives from the server off the main thread, so this waits until the reciter list
     * is visible, checks its two reciters and returns the track list.
     */
    private RecyclerView loaded(QuranAudioActivity audio) {
        RecyclerView reciters = audio.findViewById(R.id.rvQuran);
        await(() -> reciters.getVisibility() == View.VISIBLE);
        assertEquals(2, count(reciters));
        assertEquals("Second reciter", row(reciters, 1, R.id.tvTitle));
        return audio.findViewById(R.id.rvAudios);
    }

    @Test
    public void listsTheServersRecitationsAndPlaysOne() {
        String track = base + "audio/quran/112.mp3";
        // Registered for this exact URL: 65000 ms long with a 10 ms preparation delay; 65 seconds
        // is shown as "01:05".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track), new ShadowMediaPlayer.MediaInfo(65000, 10));
        QuranAudioActivity audio = open(QuranAudioActivity.class);
        RecyclerView tracks = loaded(audio);
        assertEquals(2, count(tracks));
        assertEquals("Al-Ikhlas", row(tracks, 1, R.id.tvAlt));

        tracks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ibPlay).performClick();
        // 50 ms of looper time passes the 10 ms preparation, so the player becomes visible.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        assertEquals(View.VISIBLE, audio.findViewById(R.id.containerPlayer).getVisibility());
        assertEquals("01:05", ((TextView) audio.findViewById(R.id.tvDuration)).getText().toString());
        ImageButton play = tracks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ibPlay);
        // While a track plays, its row's button shows the stop icon.
        assertEquals(R.drawable.ic_stop_black_24dp, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void fallsBackToTheCachedListWithTheServerDown() {
        // The first opening loads from the server and leaves a stored copy; the server is stopped
        // before the second.
        loaded(open(QuranAudioActivity.class));
        LocalServer.stop();
        RecyclerView tracks = loaded(open(QuranAudioActivity.class));
        assertEquals(2, count(tracks));
        // The toast tells the user that the stored list is in use.
        assertEquals(app.getString(R.string.use_old_db), ShadowToast.getTextOfLatestToast());
    }
}
